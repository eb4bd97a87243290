package dev.mivatec.storage;

import dev.mivatec.BackpackItem;
import dev.mivatec.ModComponents;
import dev.mivatec.Upgrade;
import dev.mivatec.menu.BackpackMenu;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * The item store of one backpack, backed by the backpack stack's
 * {@link ModComponents#CONTENTS} component. Every change is written back to
 * that component.
 */
public class BackpackContainer extends SimpleContainer {
    private final @Nullable ItemStack backpack;
    private final BooleanSupplier stackUpgrade;

    public BackpackContainer(int size, BooleanSupplier stackUpgrade, @Nullable ItemStack backpack) {
        super(size);
        this.backpack = backpack;
        this.stackUpgrade = stackUpgrade;
        if (backpack != null) {
            // A backpack that has never stored anything has no component, so the store starts with
            // all slots empty.
            backpack.getOrDefault(ModComponents.CONTENTS, BackpackContents.EMPTY).copyInto(getItems());
        }
    }

    /**
     * The store for {@code backpack}. While the backpack is open in the player's
     * open menu, that menu's own live store is reused, so both see the same
     * items.
     */
    public static BackpackContainer of(Player player, ItemStack backpack) {
        // The identity check matters: a second store on the same stack would write its own copy
        // back and overwrite the menu's changes.
        if (player.containerMenu instanceof BackpackMenu menu && menu.backpack() == backpack) {
            return menu.storage();
        }

        var item = (BackpackItem) backpack.getItem();

        // The upgrade check is a supplier, so adding or removing STACK changes the slot limit
        // without rebuilding the store.
        return new BackpackContainer(item.tier().size(), () -> BackpackItem.has(backpack, Upgrade.STACK), backpack);
    }

    /**
     * The items a backpack will hold: those that may go inside container items.
     */
    public static boolean canStore(ItemStack stack) {
        return stack.getItem().canFitInsideContainerItems();
    }

    @Override
    public int getMaxStackSize() {
        return 99;
    }

    @Override
    public int getMaxStackSize(ItemStack stack) {
        // With the upgrade, stackable items go up to 99 per slot, e.g. a 16-stack item reaches 99.
        // Items that stack to one keep a limit of one.
        return stackUpgrade.getAsBoolean() && stack.getMaxStackSize() > 1 ? 99 : stack.getMaxStackSize();
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        return canStore(stack);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // The stack is stored without capping its count, and every set is written straight back to
        // the backpack.
        getItems().set(slot, stack);
        setChanged();
    }

    @Override
    public void setChanged() {
        super.setChanged();
        save();
    }

    private void save() {
        // Without a backpack, or once its stack is gone, nothing is written.
        if (backpack == null || backpack.isEmpty()) {
            return;
        }

        BackpackContents contents = BackpackContents.of(getItems());

        // An all-empty store removes the component instead of storing an empty one.
        if (contents.isEmpty()) {
            backpack.remove(ModComponents.CONTENTS);
        } else {
            backpack.set(ModComponents.CONTENTS, contents);
        }
    }

    /**
     * Whether a stored stack is larger than its item's own maximum stack size.
     */
    public boolean hasOversizedStacks() {
        for (var stack : getItems()) {
            // This is true only for counts above the item's own maximum, which the STACK upgrade
            // allows.
            if (stack.getCount() > stack.getMaxStackSize()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the backpack holds any stack that matches the given one.
     */
    public boolean containsMatching(ItemStack stack) {
        for (var existing : getItems()) {
            if (!existing.isEmpty() && ItemStack.isSameItemSameComponents(existing, stack)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts everything stored that matches the predicate, summing across
     * separate stacks.
     */
    public int count(Predicate<ItemStack> filter) {
        int total = 0;

        for (var existing : getItems()) {
            if (!existing.isEmpty() && filter.test(existing)) {
                total += existing.getCount();
            }
        }

        return total;
    }

    /**
     * Tries to store as much as fits of the given stack and returns the
     * remainder.
     */
    public ItemStack insert(ItemStack stack) {
        ItemStack remaining = stack.copy();

        if (remaining.isEmpty() || !canStore(remaining)) {
            return remaining;
        }

        var items = getItems();
        boolean changed = false;

        // The first pass tops up existing matching stacks. The second pass fills empty slots.
        if (remaining.isStackable()) {
            for (int i = 0; i < items.size() && !remaining.isEmpty(); i++) {
                var existing = items.get(i);

                if (!existing.isEmpty() && ItemStack.isSameItemSameComponents(existing, remaining)) {
                    int space = getMaxStackSize(existing) - existing.getCount();

                    if (space > 0) {
                        int moved = Math.min(space, remaining.getCount());
                        existing.grow(moved);
                        remaining.shrink(moved);
                        changed = true;
                    }
                }
            }
        }

        for (int i = 0; i < items.size() && !remaining.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                // Each empty slot takes at most one slot's limit, so 150 of an item with a 99
                // limit fills 99 and then 51.
                items.set(i, remaining.split(Math.min(remaining.getCount(), getMaxStackSize(remaining))));
                changed = true;
            }
        }

        // The backpack is written once, and only if something moved.
        if (changed) {
            setChanged();
        }

        return remaining;
    }

    /**
     * Whether the whole stack would fit in, unmodified.
     */
    public boolean canFit(ItemStack stack) {
        int remaining = stack.getCount();
        int limit = getMaxStackSize(stack);

        for (var existing : getItems()) {
            if (existing.isEmpty()) {
                // An empty slot is counted as a full limit even though nothing is placed, e.g. 130
                // with a limit of 99 needs two empty slots.
                remaining -= limit;
            } else if (stack.isStackable() && ItemStack.isSameItemSameComponents(existing, stack)) {
                // A non-stackable item never counts space in partly filled slots, matching what
                // insert does.
                remaining -= Math.max(0, limit - existing.getCount());
            }

            if (remaining <= 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Merges partial stacks and groups the store by item, fuller stacks first.
     */
    public void sort() {
        var merged = new ArrayList<ItemStack>();

        for (var stack : getItems()) {
            if (stack.isEmpty()) {
                continue;
            }

            // Pour into existing stacks, then keep whatever did not fit as a new one.
            var remaining = stack.copy();
            for (var existing : merged) {
                if (remaining.isEmpty()) {
                    break;
                }
                if (ItemStack.isSameItemSameComponents(existing, remaining)) {
                    // Stacks are topped up in place, so a merged stack only grows up to the slot
                    // limit.
                    int moved = Math.min(getMaxStackSize(existing) - existing.getCount(), remaining.getCount());
                    if (moved > 0) {
                        existing.grow(moved);
                        remaining.shrink(moved);
                    }
                }
            }
            if (!remaining.isEmpty()) {
                merged.add(remaining);
            }
        }

        // Stacks are ordered by registry id, then by count with larger first. Ties keep their
        // merged order.
        merged.sort(Comparator
                .comparing((ItemStack s) -> BuiltInRegistries.ITEM.getKey(s.getItem()).toString())
                .thenComparing(ItemStack::getCount, Comparator.reverseOrder()));

        var items = getItems();
        for (int i = 0; i < items.size(); i++) {
            // Slots after the merged stacks are cleared, since merging can leave fewer stacks than
            // before.
            items.set(i, i < merged.size() ? merged.get(i) : ItemStack.EMPTY);
        }

        setChanged();
    }

    /**
     * Removes and returns up to {@code max} items matching the predicate, as one
     * same-item, same-components stack. If the first match cannot stack, only
     * that one is taken.
     */
    public ItemStack take(Predicate<ItemStack> filter, int max) {
        var items = getItems();
        var taken = ItemStack.EMPTY;

        // The loop stops once max is reached. Later matches must be the same item and components
        // as the first taken stack.
        for (int i = 0; i < items.size() && taken.getCount() < max; i++) {
            var existing = items.get(i);

            if (!existing.isEmpty() && filter.test(existing)) {
                if (taken.isEmpty()) {
                    // split takes the items out of the slot, so the slot may be left with a count
                    // of zero.
                    taken = existing.split(Math.min(max, existing.getCount()));
                    if (!taken.isStackable()) {
                        break;
                    }
                } else if (ItemStack.isSameItemSameComponents(existing, taken)) {
                    int moved = Math.min(max - taken.getCount(), existing.getCount());
                    existing.shrink(moved);
                    taken.grow(moved);
                }
            }
        }

        if (!taken.isEmpty()) {
            // Slots that were emptied are replaced with the shared EMPTY stack.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isEmpty()) {
                    items.set(i, ItemStack.EMPTY);
                }
            }
            setChanged();
        }

        return taken;
    }
}
