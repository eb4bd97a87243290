// Stand-in for Minecraft: a set of enabled feature flags (a bit mask).
package net.minecraft.world.flag;

public record FeatureFlagSet(long mask) {
    public boolean isSubsetOf(FeatureFlagSet other) {
        return (mask & ~other.mask) == 0;
    }
}
