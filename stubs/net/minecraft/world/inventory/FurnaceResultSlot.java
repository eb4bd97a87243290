// Stand-in for Minecraft: a furnace output slot.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class FurnaceResultSlot extends Slot {
    protected final Player player;
    protected int removeCount;

    public FurnaceResultSlot(Player player, Container container, int slot, int x, int y) {
        super(container, slot, x, y);
        this.player = player;
    }

    @Override
    public boolean mayPlace(ItemStack stack) { return false; }

    @Override
    public ItemStack remove(int count) {
        if (hasItem()) removeCount += Math.min(count, getItem().getCount());
        return super.remove(count);
    }

    @Override
    protected void onQuickCraft(ItemStack stack, int amount) { removeCount += amount; }

    @Override
    public void onTake(Player player, ItemStack stack) {
        removeCount = 0;
        super.onTake(player, stack);
    }
}
