/*
 * Lists every upgrade kind a backpack can hold, each with a serialized name, a toggle flag and a
 * filter flag, plus codecs for saving and for the network. Saved data uses the names while network
 * data uses ordinals, and the number of constants feeds BackpackTier.upgradeSlots().
 */
package dev.mivatec;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.function.IntFunction;

import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.ByIdMap;
import net.minecraft.util.StringRepresentable;

public enum Upgrade implements StringRepresentable {
    /**
     * Adding, removing or reordering constants changes the ordinal network ids, and any change in
     * their number changes every tier's upgrade capacity.
     */
    MAGNET("magnet", true, true),

    PICKUP("pickup", true, true),

    /** Keeps the player fed from the backpack's food. */
    FEEDING("feeding", true, false),

    REFILL("refill", true, false),

    VOID("void", true, true),

    COMPACTING("compacting", true, false),

    SOULBOUND("soulbound", false, false),

    DEPOSIT("deposit", true, false),

    STACK("stack", false, false),

    TOOL_SWAP("tool_swap", true, false),

    LANTERN("lantern", true, false),

    CRAFTING("crafting", false, false),

    SMELTING("smelting", false, false),

    ANVIL("anvil", false, false),

    ENCHANTING("enchanting", false, false);

    public static final Codec<Upgrade> CODEC = StringRepresentable.fromEnum(Upgrade::values);

    private static final IntFunction<Upgrade> BY_ID =
            ByIdMap.continuous(Enum::ordinal, values(), ByIdMap.OutOfBoundsStrategy.ZERO);

    public static final StreamCodec<ByteBuf, Upgrade> STREAM_CODEC =
            ByteBufCodecs.idMapper(BY_ID, Enum::ordinal);

    private final String name;

    /** Can be switched off while installed. */
    private final boolean toggleable;

    /** Has an item filter. */
    private final boolean filterable;

    Upgrade(String name, boolean toggleable, boolean filterable) {
        this.name = name;
        this.toggleable = toggleable;
        this.filterable = filterable;
    }

    @Override
    public String getSerializedName() {
        return this.name;
    }

    public boolean toggleable() {
        return this.toggleable;
    }

    public boolean filterable() {
        return this.filterable;
    }

    public Component displayName() {
        // Translation keys are "mivatec.upgrade.<name>" and, for descriptions, the same key plus
        // ".desc".
        return Component.translatable("mivatec.upgrade." + this.name);
    }

    public Component description() {
        return Component.translatable("mivatec.upgrade." + this.name + ".desc");
    }
}
