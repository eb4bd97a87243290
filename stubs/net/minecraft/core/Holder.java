// Stand-in for Minecraft: reference to a registered value with its key and tags.
package net.minecraft.core;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    Optional<ResourceKey<T>> unwrapKey();

    boolean is(TagKey<T> tag);

    // One per registry entry, so compared by identity.
    final class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;
        final int id;
        final Set<TagKey<T>> tags = new HashSet<>();

        Reference(ResourceKey<T> key, T value, int id) {
            this.key = key;
            this.value = value;
            this.id = id;
        }

        public ResourceKey<T> key() { return key; }
        public T value() { return value; }
        public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }
        public boolean is(TagKey<T> tag) { return tags.contains(tag); }

        @Override
        public String toString() {
            return "Reference{" + key + "=" + value + "}";
        }
    }
}
