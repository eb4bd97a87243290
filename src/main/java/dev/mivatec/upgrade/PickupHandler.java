package dev.mivatec.upgrade;

import dev.mivatec.BackpackItem;
import dev.mivatec.Upgrade;
import dev.mivatec.UpgradeItem;
import dev.mivatec.storage.BackpackContainer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.entity.item.ItemEntity;

/**
 * Backpack upgrades that act when the player touches an item on the ground.
 */
public final class PickupHandler {
    private PickupHandler() {
    }

    /**
     * Handles an item entity touching the player: a backpack with an active VOID
     * upgrade whose filter matches destroys the item, and enabled PICKUP
     * upgrades store what their filters accept.
     *
     * <p>Returns whether the entity was fully consumed.
     */
    public static boolean onTouch(ServerPlayer player, ItemEntity entity) {
        var stack = entity.getItem();

        if (stack.isEmpty() || player.isSpectator()) {
            return false;
        }

        var backpacks = BackpackItem.all(player);

        if (backpacks.isEmpty()) {
            return false;
        }

        for (var backpack : backpacks) {
            // VOID is checked first for all backpacks, so a matching filter destroys the item even
            // if another backpack could store it.
            if (BackpackItem.isActive(backpack, Upgrade.VOID)
                    && UpgradeItem.filterContains(BackpackItem.upgrade(backpack, Upgrade.VOID), stack)) {
                // Calling take before discarding still plays the pickup for nearby clients.
                player.take(entity, stack.getCount());
                entity.discard();
                return true;
            }
        }

        var item = stack.getItem();
        int originalCount = stack.getCount();
        // Each backpack gets what earlier backpacks could not hold.
        var remaining = stack.copy();

        for (var backpack : backpacks) {
            var pickup = BackpackItem.upgrade(backpack, Upgrade.PICKUP);

            if (pickup.isEmpty() || !UpgradeItem.isEnabled(pickup)) {
                continue;
            }

            // An empty filter accepts everything.
            if (!UpgradeItem.filter(pickup).isEmpty() && !UpgradeItem.filterContains(pickup, remaining)) {
                continue;
            }

            remaining = BackpackContainer.of(player, backpack).insert(remaining);

            if (remaining.isEmpty()) {
                break;
            }
        }

        int handled = originalCount - remaining.getCount();

        if (handled == 0) {
            return false;
        }

        player.take(entity, handled);
        // Only the stored part counts toward the statistic.
        player.awardStat(Stats.ITEM_PICKED_UP.get(item), handled);

        if (remaining.isEmpty()) {
            player.onItemPickup(entity);
            entity.discard();
            return true;
        }

        // The entity keeps only what is left, so the normal pickup sees the reduced count.
        entity.setItem(remaining);

        // What did not fit stays on the ground for the regular pickup.
        return false;
    }
}
