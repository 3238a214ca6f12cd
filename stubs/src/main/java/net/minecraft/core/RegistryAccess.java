// Stand-in for net.minecraft.core.RegistryAccess (Minecraft 1.21.1): access to registries by key.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
    <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key);

    interface Frozen extends RegistryAccess {
    }

    static Frozen fromRegistryOfRegistries(Registry<? extends Registry<?>> root) {
        return new Frozen() {
            @SuppressWarnings("unchecked")
            public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
                return Optional.ofNullable((Registry<E>) root.get(key.location()));
            }
        };
    }
}
