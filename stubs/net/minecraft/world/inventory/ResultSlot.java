// Stand-in for Minecraft: the crafting result slot; taking uses up one craft's ingredients.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;

public class ResultSlot extends Slot {
    private final CraftingContainer craftSlots;
    private int removeCount;

    public ResultSlot(Player player, CraftingContainer craftSlots, Container container, int slot, int x, int y) {
        super(container, slot, x, y);
        this.craftSlots = craftSlots;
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

    /**
     * Minecraft asks the current recipe for its leftovers and records the recipes used, but this
     * takes each slot's item remainder and records nothing.
     */
    @Override
    public void onTake(Player player, ItemStack stack) {
        if (removeCount > 0) stack.getItem().onCraftedBy(stack, player);
        removeCount = 0;
        for (int i = 0; i < craftSlots.getContainerSize(); i++) {
            ItemStack input = craftSlots.getItem(i);
            if (input.isEmpty()) continue;
            ItemStackTemplate remainder = input.getItem().getCraftingRemainder();
            craftSlots.removeItem(i, 1);
            if (remainder == null) continue;
            ItemStack left = remainder.create();
            if (craftSlots.getItem(i).isEmpty()) craftSlots.setItem(i, left);
            else player.getInventory().placeItemBackInInventory(left);
        }
    }
}
