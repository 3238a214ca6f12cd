// Stand-in for net.minecraft.core.Holder (Minecraft 1.21.1): a value, registered (Reference) or direct.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    Optional<ResourceKey<T>> unwrapKey();

    default boolean is(TagKey<T> tag) { return false; }

    static <T> Holder<T> direct(T value) { return new Direct<>(value); }

    record Direct<T>(T value) implements Holder<T> {
        public Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }
    }

    record Reference<T>(Registry<T> owner, ResourceKey<T> key, T value) implements Holder<T> {
        public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }

        @Override
        public boolean is(TagKey<T> tag) { return owner.tag(tag.location()).contains(this); }
    }
}
