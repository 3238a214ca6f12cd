// Stand-in for net.minecraft.core.HolderSet (Minecraft 1.21.1): a list of holders, given directly or by a tag.
package net.minecraft.core;

import java.util.*;
import java.util.stream.Stream;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    List<Holder<T>> contents();

    Optional<TagKey<T>> unwrapKey();

    default Stream<Holder<T>> stream() { return contents().stream(); }

    default int size() { return contents().size(); }

    default Holder<T> get(int index) { return contents().get(index); }

    default Iterator<Holder<T>> iterator() { return contents().iterator(); }

    default Optional<Holder<T>> getRandomElement(RandomSource random) {
        List<Holder<T>> c = contents();
        return c.isEmpty() ? Optional.empty() : Optional.of(c.get(random.nextInt(c.size())));
    }

    static <T> Direct<T> direct(List<? extends Holder<T>> holders) { return new Direct<>(List.copyOf(holders)); }

    record Direct<T>(List<Holder<T>> contents) implements HolderSet<T> {
        public Optional<TagKey<T>> unwrapKey() { return Optional.empty(); }
    }

    // A tag's entries, looked up each time from the registry's data-driven tags.
    record Named<T>(Registry<T> owner, TagKey<T> key) implements HolderSet<T> {
        public List<Holder<T>> contents() { return List.copyOf(owner.tag(key.location())); }

        public Optional<TagKey<T>> unwrapKey() { return Optional.of(key); }
    }
}
