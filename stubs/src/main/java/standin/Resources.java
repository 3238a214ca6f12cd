// Stand-in helper (no real counterpart): reads <kind>/<namespace>/<folder>/**.json from every classpath root, directory or jar.
package standin;

import com.google.gson.*;
import java.net.URL;
import java.nio.file.*;
import java.util.*;
import net.minecraft.resources.ResourceLocation;

public final class Resources {
    // Ids sorted; when several roots hold one id the last found wins, except that tag files ("tags/...") merge their values.
    public static Map<ResourceLocation, JsonElement> load(String kind, String folder) {
        Map<ResourceLocation, JsonElement> out = new TreeMap<>(Comparator.comparing(ResourceLocation::toString));
        try {
            for (URL url : Collections.list(Resources.class.getClassLoader().getResources(kind))) {
                String jar = url.getProtocol().equals("jar") ? url.getPath().substring(5, url.getPath().indexOf('!')) : null;
                try (FileSystem fs = jar != null ? FileSystems.newFileSystem(Paths.get(new URL("file:" + jar).toURI())) : null) {
                    Path root = fs != null ? fs.getPath(kind) : Paths.get(url.toURI());
                    for (Path p : Files.walk(root).sorted().filter(f -> f.toString().endsWith(".json")).toList()) {
                        String path = root.relativize(p).toString().replace('\\', '/');
                        int slash = path.indexOf('/');
                        if (slash > 0 && path.startsWith(folder + "/", slash + 1))
                            add(out, ResourceLocation.fromNamespaceAndPath(path.substring(0, slash), path.substring(slash + folder.length() + 2, path.length() - 5)), folder, p);
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + kind + "/*/" + folder, e);
        }
        return out;
    }

    private static void add(Map<ResourceLocation, JsonElement> out, ResourceLocation id, String folder, Path file) throws Exception {
        JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        JsonElement old = out.put(id, json);
        if (old != null && folder.startsWith("tags/") && !(json.has("replace") && json.get("replace").getAsBoolean())) {
            JsonArray values = old.getAsJsonObject().getAsJsonArray("values").deepCopy();
            values.addAll(json.getAsJsonArray("values"));
            json.add("values", values);
        }
    }
}
