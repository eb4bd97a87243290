// Stand-in for Minecraft: the anvil's logic, renaming only (the mod shows its slots); the cost is paid in levels on take.
package net.minecraft.world.inventory;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

// Abstract here: the mod's workbench is its one subclass and never opens it as a menu of its own,
// so nothing asks whether it is still valid or closes it.
public abstract class AnvilMenu extends AbstractContainerMenu {
    protected final Container inputSlots = new SimpleContainer(2) {
        @Override
        public void setChanged() { createResult(); }
    };
    protected final Container resultSlots = new ResultContainer();
    private final DataSlot cost = DataSlot.standalone();
    private String itemName = "";

    public AnvilMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(null, containerId);
    }

    protected boolean mayPickup(Player player, boolean hasStack) {
        return (player.hasInfiniteMaterials() || player.experienceLevel >= cost.get()) && cost.get() > 0;
    }

    protected void onTake(Player player, ItemStack stack) {
        // Unlike Minecraft, taking the result never damages the anvil.
        if (!player.hasInfiniteMaterials()) player.giveExperienceLevels(-cost.get());
        inputSlots.setItem(0, ItemStack.EMPTY);
    }

    public void createResult() {
        ItemStack left = inputSlots.getItem(0);
        ItemStack result = left.copy();
        boolean renamed;
        if (itemName.isBlank()) {
            renamed = left.has(DataComponents.CUSTOM_NAME);
            result.remove(DataComponents.CUSTOM_NAME);
        } else {
            renamed = !itemName.equals(left.getHoverName().getString());
            result.set(DataComponents.CUSTOM_NAME, Component.literal(itemName));
        }
        boolean ok = !left.isEmpty() && inputSlots.getItem(1).isEmpty() && renamed;
        resultSlots.setItem(0, ok ? result : ItemStack.EMPTY);
        // Unlike Minecraft, a rename always costs 1 level, with no prior-work penalty added.
        cost.set(ok ? 1 : 0);
    }

    public int getCost() { return cost.get(); }

    public boolean setItemName(String name) {
        if (name.length() > 50 || name.chars().anyMatch(c -> c < 32 || c == 127)) return false;
        itemName = name;
        createResult();
        return true;
    }

    // The workbench moves stacks through its own menu, never this one.
    @Override
    public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }
}
