// Stand-in for net.minecraft.core.component.DataComponentPatch (Minecraft 1.21.1): components added or removed against a prototype.
package net.minecraft.core.component;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import java.util.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.*;
import net.minecraft.resources.ResourceLocation;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class DataComponentPatch {
    public static final DataComponentPatch EMPTY = new DataComponentPatch(Map.of());
    // JSON: {"ns:type": value, "!ns:type": {}}, "!" marking a removed component.
    public static final Codec<DataComponentPatch> CODEC = Codec.ofJson(j -> {
        Builder b = builder();
        j.getAsJsonObject().entrySet().forEach(e -> {
            boolean removed = e.getKey().startsWith("!");
            DataComponentType t = type(e.getKey().substring(removed ? 1 : 0));
            b.map.put(t, removed ? Optional.empty() : Optional.of(t.codec().decodeJson(e.getValue())));
        });
        return b.build();
    }, p -> {
        JsonObject o = new JsonObject();
        p.map.forEach((t, v) -> {
            String id = String.valueOf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(t));
            if (v.isEmpty()) o.add("!" + id, new JsonObject());
            else if (!t.isTransient()) o.add(id, ((Codec) t.codec()).encodeJson(v.get()));
        });
        return o;
    });
    // The patch goes through its JSON codec, so components without a persistent codec are dropped;
    // Minecraft writes each type's id and value with that type's own stream codec.
    public static final StreamCodec<RegistryFriendlyByteBuf, DataComponentPatch> STREAM_CODEC = ByteBufCodecs.fromCodecWithRegistries(CODEC);
    private final Map<DataComponentType<?>, Optional<?>> map;

    private DataComponentPatch(Map<DataComponentType<?>, Optional<?>> map) { this.map = map; }

    private static DataComponentType<?> type(String id) {
        DataComponentType<?> t = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(id));
        if (t == null) throw new IllegalStateException("Unknown component type: " + id);
        return t;
    }

    public static Builder builder() { return new Builder(); }

    public Set<Map.Entry<DataComponentType<?>, Optional<?>>> entrySet() { return map.entrySet(); }

    public boolean isEmpty() { return map.isEmpty(); }

    @Override
    public boolean equals(Object o) { return o instanceof DataComponentPatch p && p.map.equals(map); }

    @Override
    public int hashCode() { return map.hashCode(); }

    @Override
    public String toString() { return "DataComponentPatch" + map; }

    public static class Builder {
        private final Map<DataComponentType<?>, Optional<?>> map = new LinkedHashMap<>();

        public <T> Builder set(DataComponentType<T> type, T value) {
            map.put(type, Optional.of(value));
            return this;
        }

        public <T> Builder remove(DataComponentType<T> type) {
            map.put(type, Optional.empty());
            return this;
        }

        public DataComponentPatch build() { return map.isEmpty() ? EMPTY : new DataComponentPatch(new LinkedHashMap<>(map)); }
    }
}
