// Stand-in for Minecraft: the anvil's logic, renaming only (the mod shows its slots); the cost is paid in levels on take.
package net.minecraft.world.inventory;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class AnvilMenu extends AbstractContainerMenu {
    protected final Container inputSlots = new SimpleContainer(2) {
        @Override
        public void setChanged() { slotsChanged(this); }
    };
    protected final Container resultSlots = new ResultContainer();
    protected final ContainerLevelAccess access;
    private final DataSlot cost = DataSlot.standalone();
    private String itemName = "";

    public AnvilMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(null, containerId);
        this.access = access;
    }

    @Override
    public boolean stillValid(Player player) {
        return access.evaluate((level, pos) -> player.isWithinBlockInteractionRange(pos, 4.0)).orElse(true);
    }

    @Override
    public void slotsChanged(Container container) {
        if (container == inputSlots) createResult();
    }

    protected boolean mayPickup(Player player, boolean hasStack) {
        return (player.hasInfiniteMaterials() || player.experienceLevel >= cost.get()) && cost.get() > 0;
    }

    protected void onTake(Player player, ItemStack stack) {
        if (!player.hasInfiniteMaterials()) player.giveExperienceLevels(-cost.get());
        cost.set(0);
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
        cost.set(ok ? 1 : 0);
    }

    public int getCost() { return cost.get(); }

    public boolean setItemName(String name) {
        if (name.length() > 50 || name.chars().anyMatch(c -> c < 32 || c == 127)) return false;
        itemName = name;
        createResult();
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }

    @Override
    public void removed(Player player) {
        super.removed(player);
        access.execute((level, pos) -> clearContainer(player, inputSlots));
    }
}
