// Stand-in for Minecraft: two-way map between values and int ids.
package net.minecraft.core;

import org.jspecify.annotations.Nullable;

public interface IdMap<T> {
    int DEFAULT = -1;

    int getId(T value);

    @Nullable T byId(int id);

    default int getIdOrThrow(T value) {
        int id = getId(value);
        if (id == DEFAULT) throw new IllegalArgumentException("No id for " + value);
        return id;
    }

    default T byIdOrThrow(int id) {
        T value = byId(id);
        if (value == null) throw new IllegalArgumentException("No value with id " + id);
        return value;
    }
}
