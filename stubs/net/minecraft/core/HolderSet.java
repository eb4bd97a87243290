// Stand-in for Minecraft: ordered holders, e.g. the members of a tag.
package net.minecraft.core;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.tags.TagKey;

public interface HolderSet<T> {
    List<Holder<T>> contents();

    default Stream<Holder<T>> stream() {
        return contents().stream();
    }

    default int size() {
        return contents().size();
    }

    final class Named<T> implements HolderSet<T> {
        private final TagKey<T> key;
        List<Holder<T>> contents = List.of();

        Named(TagKey<T> key) {
            this.key = key;
        }

        public TagKey<T> key() { return key; }
        public List<Holder<T>> contents() { return contents; }
    }
}
