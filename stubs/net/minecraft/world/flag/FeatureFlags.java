// Stand-in for Minecraft: the feature flags the game starts with (vanilla only).
package net.minecraft.world.flag;

public final class FeatureFlags {
    public static final FeatureFlagSet DEFAULT_FLAGS = new FeatureFlagSet(1);

    private FeatureFlags() {
    }
}
