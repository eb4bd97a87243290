// Stand-in for Minecraft: a player's 36 main slots (0-8 hotbar), 4 armor slots and the off-hand.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

// A SimpleContainer here only to share its list handling; a player's slots hold what they are given.
public class Inventory extends SimpleContainer {
    public static final int INVENTORY_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;
    public final Player player;
    private int selected;

    public Inventory(Player player) {
        super(41);
        this.player = player;
    }

    public int getSelectedSlot() { return selected; }
    public void setSelectedSlot(int slot) { selected = slot; }
    public ItemStack getSelectedItem() { return getItem(selected); }

    @Override
    public void setItem(int slot, ItemStack stack) { getItems().set(slot, stack); }

    @Override
    public boolean stillValid(Player player) { return player.isAlive(); }

    public int getFreeSlot() {
        for (int i = 0; i < INVENTORY_SIZE; i++) {
            if (getItem(i).isEmpty()) return i;
        }
        return -1;
    }

    // Tops up matching stacks (held, off-hand, then 0-35), then fills free slots; shrinks the argument.
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        for (int i = -2; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
            ItemStack current = getItem(i == -2 ? selected : i == -1 ? SLOT_OFFHAND : i);
            if (!current.isEmpty() && ItemStack.isSameItemSameComponents(current, stack)) {
                int n = Math.min(stack.getCount(), getMaxStackSize(current) - current.getCount());
                if (n > 0) {
                    current.grow(n);
                    stack.shrink(n);
                }
            }
        }
        for (int slot; !stack.isEmpty() && (slot = getFreeSlot()) >= 0; ) setItem(slot, stack.split(getMaxStackSize(stack)));
        // A full inventory leaves the remainder in the argument even in creative, but the game
        // empties it and reports success for creative players.
        return stack.isEmpty();
    }

    public void placeItemBackInInventory(ItemStack stack) {
        if (!add(stack)) player.drop(stack, false);
    }

    public void dropAll() {
        for (int i = 0; i < getContainerSize(); i++) player.drop(removeItemNoUpdate(i), true, false);
    }

    public void replaceWith(Inventory other) {
        for (int i = 0; i < getContainerSize(); i++) setItem(i, other.getItem(i));
        selected = other.selected;
    }
}
