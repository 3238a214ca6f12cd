// Stand-in for net.minecraft.locale.Language (Minecraft 1.21.1): en_us translations read from every assets/*/lang/en_us.json.
package net.minecraft.locale;

import java.util.*;
import standin.Resources;

public class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
            Resources.load("assets", "lang").forEach((id, json) -> {
                if (id.getPath().equals("en_us")) json.getAsJsonObject().entrySet().forEach(e -> instance.entries.put(e.getKey(), e.getValue().getAsString()));
            });
        }
        return instance;
    }

    public String getOrDefault(String key) { return entries.getOrDefault(key, key); }
}
