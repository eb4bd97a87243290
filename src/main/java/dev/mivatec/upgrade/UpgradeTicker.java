package dev.mivatec.upgrade;

import dev.mivatec.BackpackItem;
import dev.mivatec.Upgrade;
import dev.mivatec.UpgradeItem;
import dev.mivatec.station.SmeltingStorage;
import dev.mivatec.storage.BackpackContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Per-tick behaviour for the always-on upgrades of a player's active
 * backpacks: magnet attraction, lantern, smelting, hotbar refill,
 * auto-feeding and compacting. Magnet range comes from the backpack's tier;
 * the magnet filter is read from the installed upgrade stack.
 */
public final class UpgradeTicker {

    /** Feed check cadence, in ticks. */
    private static final int FEED_INTERVAL = 20;

    /** Compact check cadence, in ticks. */
    private static final int COMPACT_INTERVAL = 10;

    /** At or below this food level (3 icons) an overflowing food is eaten when nothing fits. */
    private static final int STARVING_FOOD_LEVEL = 6;

    /** Runtime refill bookkeeping: the hotbar as of the last refilling tick. */
    private static final Map<UUID, ItemStack[]> LAST_HOTBAR = new HashMap<>();

    /**
     * Called once per player per tick; a dead or spectating player loses the refill snapshot so a
     * stale hotbar cannot trigger a refill later, and loses the lantern light.
     */
    public static void tick(ServerPlayer player) {
        if (!player.isAlive() || player.isSpectator()) {
            LAST_HOTBAR.remove(player.getUUID());
            LanternLight.clear(player);
            return;
        }
        ServerLevel level = player.level();
        boolean lantern = false;
        var magnets = new ArrayList<ItemStack>();
        var feeders = new ArrayList<ItemStack>();
        var refillers = new ArrayList<ItemStack>();
        var compactors = new ArrayList<ItemStack>();
        for (ItemStack backpack : BackpackItem.all(player)) {
            if (BackpackItem.isActive(backpack, Upgrade.MAGNET)) {
                magnets.add(backpack);
            }
            if (BackpackItem.isActive(backpack, Upgrade.FEEDING)) {
                feeders.add(backpack);
            }
            if (BackpackItem.isActive(backpack, Upgrade.REFILL)) {
                refillers.add(backpack);
            }
            if (BackpackItem.isActive(backpack, Upgrade.COMPACTING)) {
                compactors.add(backpack);
            }
            // one active lantern upgrade is enough to light the player
            lantern |= BackpackItem.isActive(backpack, Upgrade.LANTERN);
            // Smelting only needs the upgrade installed, not active, and ticks even when no other
            // upgrade is on.
            if (BackpackItem.has(backpack, Upgrade.SMELTING)) {
                SmeltingStorage storage = SmeltingStorage.active(backpack, level);
                if (storage != null) {
                    storage.tick(level, player, player.position());
                }
            }
        }
        LanternLight.update(player, lantern);
        if (!magnets.isEmpty()) {
            pullNearby(player, magnets);
        }
        // the snapshot is tracked every tick while refill is installed, and
        // dropped as soon as it isn't
        if (refillers.isEmpty()) {
            LAST_HOTBAR.remove(player.getUUID());
        } else {
            refillHotbar(player, refillers);
        }
        // offset by the entity id so players don't all run on the same tick
        long tick = level.getGameTime() + player.getId();
        if (!feeders.isEmpty() && tick % FEED_INTERVAL == 0) {
            feed(player, feeders);
        }
        if (!compactors.isEmpty() && tick % COMPACT_INTERVAL == 0) {
            for (ItemStack backpack : compactors) {
                Compacting.compact(player, backpack);
            }
        }
    }

    /** Drops the player's hotbar snapshot. */
    public static void forget(ServerPlayer player) {
        LAST_HOTBAR.remove(player.getUUID());
    }

    // --- magnet ---------------------------------------------------------

    private static void pullNearby(ServerPlayer player, List<ItemStack> magnets) {
        // The search box uses the largest tier range; attracts then checks each magnet against its
        // own range.
        double radius = 0;
        for (ItemStack backpack : magnets) {
            radius = Math.max(radius, ((BackpackItem) backpack.getItem()).tier().magnetRange);
        }
        ServerLevel level = player.level();
        AABB area = player.getBoundingBox().inflate(radius);
        // aim at the middle of the player's body
        Vec3 target = player.position().add(0, player.getBbHeight() * 0.5, 0);
        for (ItemEntity item : level.getEntitiesOfClass(ItemEntity.class, area, Entity::isAlive)) {
            // never pull back a stack the player just threw
            if (item.getOwner() == player && item.hasPickUpDelay()) {
                continue;
            }
            if (attracts(player, magnets, item)) {
                pull(item, target);
            }
        }
        // Experience orbs ignore the filter and are pulled by any magnet in range.
        for (ExperienceOrb orb : level.getEntitiesOfClass(ExperienceOrb.class, area, Entity::isAlive)) {
            pull(orb, target);
        }
    }

    /** True if any magnet, in its own range, accepts this item (an empty filter accepts all). */
    private static boolean attracts(ServerPlayer player, List<ItemStack> magnets, ItemEntity item) {
        for (ItemStack backpack : magnets) {
            double radius = ((BackpackItem) backpack.getItem()).tier().magnetRange;
            if (!player.getBoundingBox().inflate(radius).intersects(item.getBoundingBox())) {
                continue;
            }
            ItemStack magnet = BackpackItem.upgrade(backpack, Upgrade.MAGNET);
            if (UpgradeItem.filter(magnet).isEmpty() || UpgradeItem.filterContains(magnet, item.getItem())) {
                return true;
            }
        }
        return false;
    }

    private static void pull(Entity entity, Vec3 target) {
        Vec3 delta = target.subtract(entity.position());
        double distance = delta.length();
        if (distance < 1) {
            return; // already close enough
        }
        // move toward the target at 0.15 of the distance per tick, capped at 0.5
        entity.setDeltaMovement(delta.scale(Math.min(0.5, distance * 0.15) / distance));
        entity.hurtMarked = true; // velocity isn't synced unless flagged
    }

    // --- hotbar refill --------------------------------------------------

    private static void refillHotbar(ServerPlayer player, List<ItemStack> backpacks) {
        Inventory inventory = player.getInventory();
        // A new snapshot starts all empty, so the first tick after installing refill never
        // refills.
        ItemStack[] last = LAST_HOTBAR.computeIfAbsent(player.getUUID(), id -> {
            ItemStack[] snapshot = new ItemStack[9];
            Arrays.fill(snapshot, ItemStack.EMPTY);
            return snapshot;
        });
        for (int slot = 0; slot < 9; slot++) {
            ItemStack current = inventory.getItem(slot);
            ItemStack previous = last[slot];
            // refill only when the last item of a stack was used up since the
            // previous tick, and only while no other container is open
            if (current.isEmpty() && previous.getCount() == 1
                    && player.containerMenu == player.inventoryMenu) {
                // damageable items match by item alone, others by item and components
                for (ItemStack backpack : backpacks) {
                    ItemStack refill = BackpackContainer.of(player, backpack).take(
                        stack -> previous.isDamageableItem()
                            ? ItemStack.isSameItem(stack, previous)
                            : ItemStack.isSameItemSameComponents(stack, previous),
                        previous.getMaxStackSize());
                    if (!refill.isEmpty()) {
                        inventory.setItem(slot, refill);
                        current = refill;
                        break;
                    }
                }
            }
            // The copy keeps the snapshot separate from the live stack, which would otherwise
            // change before the next compare.
            last[slot] = current.copy();
        }
    }

    // --- auto-feeding ---------------------------------------------------

    private static void feed(ServerPlayer player, List<ItemStack> backpacks) {
        FoodData food = player.getFoodData();
        if (!food.needsFood()) {
            return;
        }
        // Food level tops out at 20, so needed is the room left; example: level 14 leaves 6.
        int needed = 20 - food.getFoodLevel();
        BackpackContainer bestStorage = null;
        int bestSlot = -1;
        int bestNutrition = 0;
        boolean bestFits = false;
        for (ItemStack backpack : backpacks) {
            BackpackContainer storage = BackpackContainer.of(player, backpack);
            for (int i = 0; i < storage.getContainerSize(); i++) {
                ItemStack stack = storage.getItem(i);
                FoodProperties nutrition = stack.get(DataComponents.FOOD);
                // anything with consume effects is never auto-picked
                Consumable consumable = stack.get(DataComponents.CONSUMABLE);
                if (nutrition == null || consumable == null || !consumable.onConsumeEffects().isEmpty()) {
                    continue;
                }
                // Fitting means none of the food's nutrition is wasted.
                boolean fits = nutrition.nutrition() <= needed;
                boolean better = bestSlot < 0
                    // anything beats nothing
                    || (fits && !bestFits)
                    // fitting beats overflowing; among fits take the greatest,
                    // among overflowing ones the smallest
                    || (fits == bestFits
                        && (fits ? nutrition.nutrition() > bestNutrition : nutrition.nutrition() < bestNutrition));
                if (better) {
                    bestStorage = storage;
                    bestSlot = i;
                    bestNutrition = nutrition.nutrition();
                    bestFits = fits;
                }
            }
        }
        // an overflowing pick is only eaten while starving
        if (bestSlot < 0 || (!bestFits && food.getFoodLevel() > STARVING_FOOD_LEVEL)) {
            return;
        }
        // Splits one item off the stored stack; setChanged makes the container record the smaller
        // count.
        ItemStack meal = bestStorage.getItem(bestSlot).split(1);
        bestStorage.setChanged();
        // finishUsingItem applies the food and returns what is left, such as a bowl.
        ItemStack leftover = meal.finishUsingItem(player.level(), player);
        if (!leftover.isEmpty()) { // e.g. bowls
            ItemStack notStored = bestStorage.insert(leftover);
            if (!notStored.isEmpty()) {
                // Anything that fits in neither the backpack nor the inventory is left to
                // placeItemBackInInventory to deal with.
                player.getInventory().placeItemBackInInventory(notStored);
            }
        }
    }

    private UpgradeTicker() {}
}
