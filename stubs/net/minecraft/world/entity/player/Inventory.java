// Stand-in for Minecraft: a player's 36 main slots (0-8 hotbar), 4 armor slots and the off-hand.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;
    public final Player player;
    private final NonNullList<ItemStack> items = NonNullList.withSize(41, ItemStack.EMPTY);
    private int selected;

    public Inventory(Player player) { this.player = player; }
    public int getSelectedSlot() { return selected; }
    public void setSelectedSlot(int slot) { selected = slot; }
    public ItemStack getSelectedItem() { return items.get(selected); }

    @Override
    public int getContainerSize() { return items.size(); }

    @Override
    public boolean isEmpty() { return items.stream().allMatch(ItemStack::isEmpty); }

    @Override
    public ItemStack getItem(int slot) { return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY; }

    @Override
    public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }

    @Override
    public ItemStack removeItem(int slot, int count) {
        ItemStack stack = getItem(slot);
        if (stack.isEmpty() || count <= 0) return ItemStack.EMPTY;
        ItemStack taken = stack.split(count);
        if (stack.isEmpty()) items.set(slot, ItemStack.EMPTY);
        return taken;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = getItem(slot);
        items.set(slot, ItemStack.EMPTY);
        return stack;
    }

    @Override
    public void setChanged() {
    }

    @Override
    public boolean stillValid(Player player) { return player.isAlive(); }

    @Override
    public void clearContent() {
        for (int i = 0; i < items.size(); i++) items.set(i, ItemStack.EMPTY);
    }

    public int getFreeSlot() {
        for (int i = 0; i < INVENTORY_SIZE; i++) {
            if (items.get(i).isEmpty()) return i;
        }
        return -1;
    }

    // Tops up matching stacks (held, off-hand, then 0-35), then fills free slots; shrinks the argument.
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        for (int i = -2; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
            ItemStack current = items.get(i == -2 ? selected : i == -1 ? SLOT_OFFHAND : i);
            if (!current.isEmpty() && ItemStack.isSameItemSameComponents(current, stack)) {
                int n = Math.min(stack.getCount(), getMaxStackSize(current) - current.getCount());
                if (n > 0) {
                    current.grow(n);
                    stack.shrink(n);
                }
            }
        }
        for (int slot; !stack.isEmpty() && (slot = getFreeSlot()) >= 0; ) items.set(slot, stack.split(getMaxStackSize(stack)));
        return stack.isEmpty();
    }

    public void placeItemBackInInventory(ItemStack stack) {
        if (!add(stack) && !stack.isEmpty()) player.drop(stack, false);
    }

    public void dropAll() {
        for (int i = 0; i < items.size(); i++) {
            ItemStack stack = items.get(i);
            if (stack.isEmpty()) continue;
            items.set(i, ItemStack.EMPTY);
            player.drop(stack, true, false);
        }
    }

    public void replaceWith(Inventory other) {
        for (int i = 0; i < items.size(); i++) items.set(i, other.getItem(i));
        selected = other.selected;
    }
}
