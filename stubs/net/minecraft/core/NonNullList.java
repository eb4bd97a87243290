// Stand-in for Minecraft: fixed-size list without nulls, filled with a default.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.Objects;

/**
 * Only the fixed-size form exists here, whereas the game's NonNullList.create() also gives a list
 * that can grow.
 */
public final class NonNullList<E> extends AbstractList<E> {
    private final Object[] items;

    private NonNullList(int size, E defaultValue) {
        items = new Object[size];
        Arrays.fill(items, Objects.requireNonNull(defaultValue));
    }

    public static <E> NonNullList<E> withSize(int size, E defaultValue) {
        return new NonNullList<>(size, defaultValue);
    }

    @SuppressWarnings("unchecked")
    @Override
    public E get(int index) {
        return (E) items[Objects.checkIndex(index, items.length)];
    }

    @Override
    public E set(int index, E value) {
        E old = get(index);
        items[index] = Objects.requireNonNull(value);
        return old;
    }

    @Override
    public int size() {
        return items.length;
    }
}
