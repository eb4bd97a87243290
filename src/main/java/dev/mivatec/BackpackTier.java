/*
 * Backpack tiers, each fixing a row count and a magnet range; capacity comes from the rows, and
 * upgrade slots come from the tier's position in the enum.
 */
package dev.mivatec;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

public enum BackpackTier implements StringRepresentable {
    LEATHER("leather", 3, 4),
    IRON("iron", 4, 5),
    DIAMOND("diamond", 5, 6),
    NETHERITE("netherite", 6, 8);

    public static final Codec<BackpackTier> CODEC = StringRepresentable.fromEnum(BackpackTier::values);

    private final String name;

    public final int rows;

    public final double magnetRange;

    BackpackTier(String name, int rows, double magnetRange) {
        this.name = name;
        this.rows = rows;
        this.magnetRange = magnetRange;
    }

    @Override
    public String getSerializedName() {
        return this.name;
    }

    public int size() {
        return this.rows * 9;
    }

    public int upgradeSlots() {
        // With fifteen upgrades and NETHERITE at ordinal 3, leather gets 15 - 3 = 12 slots and
        // netherite gets all 15; adding an upgrade raises every tier.
        return Upgrade.values().length - (NETHERITE.ordinal() - this.ordinal());
    }
}
