/*
 * Keeps the backpack ItemStack of one placed backpack block, saves and loads it under the
 * "backpack" key, and drops it into the world when the block is removed. setBackpack and
 * takeBackpack are package-private, so only the block package swaps the stored stack, and both
 * mark the entity changed so the new contents are saved. On the server, serverTick runs the
 * smelting storage of the stored stack when that stack has the smelting upgrade.
 */
package dev.mivatec.block;

import dev.mivatec.BackpackItem;
import dev.mivatec.Upgrade;
import dev.mivatec.station.SmeltingStorage;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/** Holds the backpack ItemStack while placed in the world. */
public class BackpackBlockEntity extends BlockEntity {
    /**
     * Starts as EMPTY rather than null; an empty stack means no backpack is stored.
     */
    private ItemStack backpack = ItemStack.EMPTY;

    public BackpackBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlocks.BACKPACK_ENTITY, pos, state);
    }

    public ItemStack backpack() {
        return backpack;
    }

    void setBackpack(ItemStack stack) {
        backpack = stack;
        setChanged();
    }

    ItemStack takeBackpack() {
        ItemStack taken = backpack;
        // The field is cleared before the stack is returned, so a second call yields EMPTY and the
        // same backpack is never handed out twice.
        backpack = ItemStack.EMPTY;
        setChanged();
        return taken;
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A missing "backpack" entry loads as EMPTY, which matches saveAdditional writing nothing
        // for an empty stack.
        backpack = input.read("backpack", ItemStack.CODEC).orElse(ItemStack.EMPTY);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        if (!backpack.isEmpty()) output.store("backpack", ItemStack.CODEC, backpack);
    }

    // Drops the stored backpack when the block is removed.
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        if (level != null && !backpack.isEmpty()) {
            // The drop spawns at the horizontal centre of the block, 0.3 above its base;
            // takeBackpack empties the field, so a repeated call drops nothing more.
            Containers.dropItemStack(level, pos.getX() + 0.5, pos.getY() + 0.3, pos.getZ() + 0.5, takeBackpack());
        }
    }

    /** Runs the smelting upgrade of a placed backpack. */
    static void serverTick(Level level, BlockPos pos, BlockState state, BackpackBlockEntity be) {
        // Client-side levels and backpacks without the smelting upgrade return before any storage
        // is looked up.
        if (!(level instanceof ServerLevel server) || !BackpackItem.has(be.backpack, Upgrade.SMELTING)) return;
        SmeltingStorage storage = SmeltingStorage.active(be.backpack, server);
        // active may return null, which skips the tick; the entity is marked changed only when
        // tick reports true, and it gets no player, only the block centre as its position.
        if (storage != null && storage.tick(server, null, Vec3.atCenterOf(pos))) {
            be.setChanged();
        }
    }
}
