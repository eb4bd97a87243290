// Stand-in for Minecraft: int id to value lookup with an out-of-range rule.
package net.minecraft.util;

import java.util.function.IntFunction;
import java.util.function.ToIntFunction;

public final class ByIdMap {
    public enum OutOfBoundsStrategy { ZERO }

    @SuppressWarnings("unchecked")
    public static <T> IntFunction<T> continuous(ToIntFunction<T> keyExtractor, T[] values, OutOfBoundsStrategy strategy) {
        Object[] byId = new Object[values.length];
        for (T v : values) byId[keyExtractor.applyAsInt(v)] = v;
        return id -> (T) byId[id >= 0 && id < byId.length ? id : 0];
    }

    private ByIdMap() {
    }
}
