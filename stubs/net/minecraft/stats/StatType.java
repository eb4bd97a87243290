// Stand-in for Minecraft: a kind of statistic over values (one Stat per value).
package net.minecraft.stats;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StatType<T> {
    private final Map<T, Stat<T>> stats = new ConcurrentHashMap<>();

    public Stat<T> get(T value) {
        return stats.computeIfAbsent(value, v -> new Stat<>(this, v));
    }
}
