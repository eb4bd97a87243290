// Stand-in for Minecraft: reference to a registered value with its key.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    T value();

    // One per registry entry, so compared by identity.
    final class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;
        final int id;

        Reference(ResourceKey<T> key, T value, int id) {
            this.key = key;
            this.value = value;
            this.id = id;
        }

        public ResourceKey<T> key() { return key; }
        public T value() { return value; }
    }
}
