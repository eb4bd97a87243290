// Stand-in for Minecraft: one slot of a menu, a view of a container index.
package net.minecraft.world.inventory;

import net.minecraft.resources.Identifier;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import org.jspecify.annotations.Nullable;

public class Slot {
    private final int slot;
    public final Container container;
    public int index;
    public final int x;
    public final int y;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
        this.x = x;
        this.y = y;
    }

    public int getContainerSlot() { return slot; }
    public ItemStack getItem() { return container.getItem(slot); }
    public boolean hasItem() { return !getItem().isEmpty(); }

    public void set(ItemStack stack) {
        container.setItem(slot, stack);
        setChanged();
    }

    public void setByPlayer(ItemStack stack) { set(stack); }
    public void setChanged() { container.setChanged(); }
    public ItemStack remove(int count) { return container.removeItem(slot, count); }

    public void onQuickCraft(ItemStack now, ItemStack before) {
        int n = before.getCount() - now.getCount();
        if (n > 0) onQuickCraft(before, n);
    }

    protected void onQuickCraft(ItemStack stack, int amount) {
    }

    public void onTake(Player player, ItemStack stack) { setChanged(); }
    public boolean mayPlace(ItemStack stack) { return true; }
    public boolean mayPickup(Player player) { return true; }
    public boolean isActive() { return true; }
    public int getMaxStackSize() { return container.getMaxStackSize(); }
    public int getMaxStackSize(ItemStack stack) { return Math.min(getMaxStackSize(), stack.getMaxStackSize()); }
    public @Nullable Identifier getNoItemIcon() { return null; }

    public ItemStack safeTake(int count, int limit, Player player) {
        // A slot that cannot take the stack back (a result) only gives up whole stacks.
        if (!mayPickup(player) || !mayPlace(getItem()) && limit < getItem().getCount()) return ItemStack.EMPTY;
        ItemStack taken = remove(Math.min(count, limit));
        if (!taken.isEmpty()) onTake(player, taken);
        return taken;
    }

    public ItemStack safeInsert(ItemStack stack, int count) {
        if (stack.isEmpty() || !mayPlace(stack)) return stack;
        ItemStack current = getItem();
        int n = Math.min(Math.min(count, stack.getCount()), getMaxStackSize(stack) - current.getCount());
        if (n <= 0) return stack;
        if (current.isEmpty()) {
            setByPlayer(stack.split(n));
        } else if (ItemStack.isSameItemSameComponents(current, stack)) {
            stack.shrink(n);
            current.grow(n);
            setByPlayer(current);
        }
        return stack;
    }
}
