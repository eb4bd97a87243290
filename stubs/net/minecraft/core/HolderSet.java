// Stand-in for Minecraft: ordered holders, e.g. the members of a tag.
package net.minecraft.core;

import java.util.List;
import java.util.stream.Stream;

public interface HolderSet<T> {
    Stream<Holder<T>> stream();

    record Named<T>(List<Holder<T>> contents) implements HolderSet<T> {
        public Stream<Holder<T>> stream() {
            return contents.stream();
        }
    }
}
