// Stand-in for Minecraft: a kind of statistic over values (one Stat per value).
package net.minecraft.stats;

public class StatType<T> {
    public Stat<T> get(T value) {
        return new Stat<>(this, value);
    }
}
