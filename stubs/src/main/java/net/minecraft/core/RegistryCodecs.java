// Stand-in for net.minecraft.core.RegistryCodecs (Minecraft 1.21.1): codecs for sets of registry entries.
package net.minecraft.core;

import com.google.gson.*;
import com.mojang.serialization.Codec;
import java.util.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.*;
import net.minecraft.tags.TagKey;

public final class RegistryCodecs {
    // Reads "#ns:tag", one id, or a list of ids.
    public static <E> Codec<HolderSet<E>> homogeneousList(ResourceKey<? extends Registry<E>> key) {
        return Codec.ofJson(j -> {
            Registry<E> reg = BuiltInRegistries.lookup(key);
            if (j == null) throw new IllegalStateException("Missing holder set");
            if (j.isJsonPrimitive() && j.getAsString().startsWith("#"))
                return reg.getOrCreateTag(TagKey.create(key, ResourceLocation.parse(j.getAsString().substring(1))));
            List<Holder<E>> out = new ArrayList<>();
            for (JsonElement e : j.isJsonArray() ? j.getAsJsonArray() : List.of(j)) out.add(reg.holderByNameCodec().decodeJson(e));
            return HolderSet.direct(out);
        }, set -> {
            if (set.unwrapKey().isPresent()) return new JsonPrimitive("#" + set.unwrapKey().get().location());
            Codec<Holder<E>> c = BuiltInRegistries.lookup(key).holderByNameCodec();
            if (set.size() == 1) return c.encodeJson(set.get(0));
            JsonArray a = new JsonArray();
            set.forEach(h -> a.add(c.encodeJson(h)));
            return a;
        });
    }
}
