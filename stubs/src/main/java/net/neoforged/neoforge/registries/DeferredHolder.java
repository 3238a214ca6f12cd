// Stand-in for net.neoforged.neoforge.registries.DeferredHolder (NeoForge 21.1): a registry entry by id, bound once it is registered.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.*;

/**
 * Equality is identity and there is no isBound, while NeoForge's holder compares by key.
 */
public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<R> key;
    private Holder<R> holder;

    protected DeferredHolder(ResourceKey<R> key) { this.key = key; }

    @SuppressWarnings("unchecked")
    public T get() {
        if (holder == null) holder = BuiltInRegistries.<R>lookup(ResourceKey.createRegistryKey(key.registry())).getHolder(key.location()).orElse(null);
        if (holder == null) throw new NullPointerException("Trying to access unbound value: " + key);
        return (T) holder.value();
    }

    public R value() { return get(); }

    public ResourceLocation getId() { return key.location(); }

    public ResourceKey<R> getKey() { return key; }

    public Optional<ResourceKey<R>> unwrapKey() { return Optional.of(key); }
}
