// Stand-in for Minecraft: int id to value lookup with an out-of-range rule.
package net.minecraft.util;

import java.util.function.IntFunction;
import java.util.function.ToIntFunction;

public final class ByIdMap {
    public enum OutOfBoundsStrategy { ZERO, WRAP, CLAMP }

    @SuppressWarnings("unchecked")
    public static <T> IntFunction<T> continuous(ToIntFunction<T> keyExtractor, T[] values, OutOfBoundsStrategy strategy) {
        int n = values.length;
        Object[] byId = new Object[n];
        for (T v : values) byId[keyExtractor.applyAsInt(v)] = v;
        return id -> (T) byId[id >= 0 && id < n ? id : switch (strategy) {
            case ZERO -> 0;
            case WRAP -> Math.floorMod(id, n);
            case CLAMP -> id < 0 ? 0 : n - 1;
        }];
    }

    private ByIdMap() {
    }
}
