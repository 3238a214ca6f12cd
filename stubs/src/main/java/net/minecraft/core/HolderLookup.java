// Stand-in for net.minecraft.core.HolderLookup (Minecraft 1.21.1): registry lookups; only Provider is used, as a parameter type.
package net.minecraft.core;

public interface HolderLookup<T> {
    interface Provider {
    }
}
