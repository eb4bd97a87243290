package dev.mivatec.station;

import dev.mivatec.block.BackpackBlockEntity;
import dev.mivatec.equip.Equipment;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * Where a station's backpack lives - the player's equipped back slot, an inventory slot, or a placed
 * backpack block.
 *
 * <p>It resolves back to the live stack on every access rather than caching the item.
 */
public record BackpackRef(int slot, @Nullable BlockPos pos) {
    public static final int EQUIPPED_SLOT = -1;
    public static final int PLACED_SLOT = -2;
    /**
     * The equipped slot has no position; only placed() sets one.
     */
    public static final BackpackRef EQUIPPED = new BackpackRef(EQUIPPED_SLOT);

    public BackpackRef(int slot) { this(slot, null); }

    public static BackpackRef placed(BlockPos pos) { return new BackpackRef(PLACED_SLOT, pos.immutable()); }

    public ItemStack resolve(Player player) {
        if (pos != null) {
            // A placed backpack resolves only while the player is within block reach plus one;
            // otherwise the empty stack makes the reference invalid.
            return player.isWithinBlockInteractionRange(pos, 1.0)
                && player.level().getBlockEntity(pos) instanceof BackpackBlockEntity placed
                ? placed.backpack()
                : ItemStack.EMPTY;
        }
        // Any slot other than EQUIPPED_SLOT is read as an inventory index, so PLACED_SLOT must
        // always come with a position.
        return slot == EQUIPPED_SLOT ? Equipment.get(player) : player.getInventory().getItem(slot);
    }
}
