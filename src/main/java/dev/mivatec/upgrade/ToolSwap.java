package dev.mivatec.upgrade;

import dev.mivatec.BackpackItem;
import dev.mivatec.Upgrade;
import dev.mivatec.storage.BackpackContainer;

import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Tool Swap: when a carried backpack holds a tool that mines the block being
 * started better than the one in hand, wield it instead. Tools are compared
 * by whether they harvest the block and by their dig speed, and the tool
 * previously in hand is stored back in the backpack slot.
 *
 * <p>The swap happens when the player begins mining a block.
 */
public final class ToolSwap {

    public static void init() {
        AttackBlockCallback.EVENT.register((player, level, hand, pos, direction) -> {
            // Off-hand clicks and client-side calls are ignored, so only the authoritative server
            // inventory changes.
            if (player instanceof ServerPlayer serverPlayer && hand == InteractionHand.MAIN_HAND) {
                swap(serverPlayer, level, pos);
            }
            return InteractionResult.PASS; // observes only; never cancels the click
        });
    }

    /** Puts the best tool from an active backpack in {@code player}'s hand, if it beats the held one. */
    public static void swap(ServerPlayer player, Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Zero or negative destroy speed marks unbreakable blocks such as bedrock.
        if (player.isSpectator() || player.isCreative() || state.isAir()
                || state.getDestroySpeed(level, pos) <= 0) {
            return; // nothing sensible to pick for creative mode or unbreakables
        }
        ItemStack held = player.getMainHandItem();
        if (!held.isEmpty() && !isTool(held)) {
            return; // a block or other item in hand; not ours to second-guess
        }
        // The held item sets the bar; an empty hand still has a base dig speed, so a backpack tool
        // must beat bare hands.
        float bestSpeed = held.getDestroySpeed(state);
        boolean bestHarvests = harvests(held, state);
        BackpackContainer bestStorage = null;
        int bestSlot = -1;

        for (ItemStack backpack : BackpackItem.all(player)) {
            if (!BackpackItem.isActive(backpack, Upgrade.TOOL_SWAP)) {
                continue;
            }
            BackpackContainer storage = BackpackContainer.of(player, backpack);
            for (int i = 0; i < storage.getContainerSize(); i++) {
                ItemStack tool = storage.getItem(i);
                // leave nearly-broken tools alone
                if (tool.isEmpty() || !tool.has(DataComponents.TOOL) || aboutToBreak(tool)) {
                    continue;
                }
                float speed = tool.getDestroySpeed(state);
                boolean harvests = harvests(tool, state);
                // correct-for-drops beats faster-but-wrong; otherwise faster wins
                if (harvests && !bestHarvests || (harvests == bestHarvests && speed > bestSpeed)) {
                    bestSpeed = speed;
                    bestHarvests = harvests;
                    // Remembers the storage object itself, so the write-back goes to the same
                    // container that was scanned.
                    bestStorage = storage;
                    bestSlot = i;
                }
            }
        }
        if (bestStorage == null) {
            return;
        }
        ItemStack tool = bestStorage.getItem(bestSlot);
        // The held item takes the tool's slot, so the swap never needs a free slot and never loses
        // the held item.
        bestStorage.setItem(bestSlot, held.isEmpty() ? ItemStack.EMPTY : held.copy());
        player.setItemInHand(InteractionHand.MAIN_HAND, tool);
    }

    private static boolean isTool(ItemStack stack) {
        // tools, weapons and any damageable gear
        return stack.has(DataComponents.TOOL) || stack.has(DataComponents.WEAPON)
                || stack.isDamageableItem();
    }

    private static boolean harvests(ItemStack stack, BlockState state) {
        return !state.requiresCorrectToolForDrops() || stack.isCorrectToolForDrops(state);
    }

    private static boolean aboutToBreak(ItemStack stack) {
        // At one durability left, the next use would break the tool; example: max 250, damage 249
        // gives 1, so it is skipped.
        return stack.isDamageableItem() && stack.getMaxDamage() - stack.getDamageValue() <= 1;
    }

    private ToolSwap() {}
}
