// Stand-in for net.minecraft.core.Registry (Minecraft 1.21.1): a concrete id <-> value registry with int ids and data-driven tags.
package net.minecraft.core;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import java.util.*;
import java.util.stream.Stream;
import javax.annotation.Nullable;
import net.minecraft.resources.*;
import net.minecraft.tags.TagKey;
import standin.Resources;

public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final List<Holder.Reference<T>> byInt = new ArrayList<>();
    // Like a DefaultedRegistry, a registry with a default id answers unknown ids and values with that entry.
    private final ResourceLocation defaultId;
    private Map<ResourceLocation, Set<Holder<T>>> tags;

    public Registry(ResourceKey<? extends Registry<T>> key, @Nullable ResourceLocation defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    /**
     * Registration is accepted at any time and clears the cached tags, whereas Minecraft throws
     * once a registry is frozen.
     */
    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        if (registry.byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + registry.key.location());
        Holder.Reference<V> ref = new Holder.Reference<>(registry, ResourceKey.create(registry.key, id), value);
        registry.byId.put(id, ref);
        registry.byValue.put(value, ref);
        registry.byInt.add(ref);
        registry.tags = null;
        return value;
    }

    @Nullable
    public T get(@Nullable ResourceLocation id) { return getOptional(id).or(() -> getOptional(defaultId)).orElse(null); }

    public Optional<T> getOptional(@Nullable ResourceLocation id) { return getHolder(id).map(Holder::value); }

    public Optional<Holder.Reference<T>> getHolder(@Nullable ResourceLocation id) { return Optional.ofNullable(byId.get(id)); }

    @Nullable
    public ResourceLocation getKey(T value) {
        Holder.Reference<T> r = byValue.get(value);
        return r == null ? defaultId : r.key().location();
    }

    /**
     * An unknown value gives -1 even when a default id is set; Minecraft's defaulted registry
     * answers with the default entry's id.
     */
    public int getId(@Nullable T value) { return byInt.indexOf(wrapAsHolder(value)); }

    /**
     * Out-of-range ids give null even when a default id is set; Minecraft's defaulted registry
     * returns the default value.
     */
    @Nullable
    public T byId(int id) { return id >= 0 && id < byInt.size() ? byInt.get(id).value() : null; }

    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }

    public Set<ResourceLocation> keySet() { return byId.keySet(); }

    public Stream<T> stream() { return byId.values().stream().map(Holder.Reference::value); }

    public Iterator<T> iterator() { return stream().iterator(); }

    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> r = byValue.get(value);
        return r != null ? r : Holder.direct(value);
    }

    public HolderSet.Named<T> getOrCreateTag(TagKey<T> tag) { return new HolderSet.Named<>(this, tag); }

    public Codec<T> byNameCodec() {
        return ResourceLocation.CODEC.xmap(id -> getOptional(id).orElseThrow(() -> new IllegalStateException("Unknown " + key.location() + ": " + id)), this::getKey);
    }

    public Codec<Holder<T>> holderByNameCodec() { return byNameCodec().xmap(this::wrapAsHolder, Holder::value); }

    // Tags come from data/<ns>/tags/<registry path>/**.json on the classpath; "#id" entries include other tags.
    Set<Holder<T>> tag(ResourceLocation id) {
        if (tags == null) {
            Map<ResourceLocation, JsonElement> raw = Resources.load("data", "tags/" + key.location().getPath());
            Map<ResourceLocation, Set<Holder<T>>> out = new HashMap<>();
            raw.keySet().forEach(t -> resolve(t, raw, out));
            tags = out;
        }
        return tags.getOrDefault(id, Set.of());
    }

    private Set<Holder<T>> resolve(ResourceLocation id, Map<ResourceLocation, JsonElement> raw, Map<ResourceLocation, Set<Holder<T>>> out) {
        if (out.containsKey(id) || !raw.containsKey(id)) return out.getOrDefault(id, Set.of());
        Set<Holder<T>> set = new LinkedHashSet<>();
        out.put(id, set);
        for (JsonElement v : raw.get(id).getAsJsonObject().getAsJsonArray("values")) {
            String s = v.isJsonObject() ? v.getAsJsonObject().get("id").getAsString() : v.getAsString();
            if (s.startsWith("#")) set.addAll(resolve(ResourceLocation.parse(s.substring(1)), raw, out));
            else getHolder(ResourceLocation.parse(s)).ifPresent(set::add);
        }
        return set;
    }
}
