// Stand-in for Minecraft: a chest-style menu of rows of 9 over a container.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Minecraft's chest menu also checks the container's size and tells the container when a player
 * opens and closes it, and this does neither.
 */
public class ChestMenu extends AbstractContainerMenu {
    private final Container container;

    public ChestMenu(MenuType<?> type, int containerId, Inventory inventory, Container container, int rows) {
        super(type, containerId);
        this.container = container;
        for (int i = 0; i < rows * 9; i++) addSlot(slot(container, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
        addStandardInventorySlots(inventory, 8, 31 + rows * 18);
    }

    protected Slot slot(Container container, int index, int x, int y) { return new Slot(container, index, x, y); }

    public static ChestMenu threeRows(int containerId, Inventory inventory) {
        return threeRows(containerId, inventory, new SimpleContainer(27));
    }

    public static ChestMenu threeRows(int containerId, Inventory inventory, Container container) {
        return new ChestMenu(MenuType.GENERIC_9x3, containerId, inventory, container, 3);
    }

    @Override
    public boolean stillValid(Player player) { return container.stillValid(player); }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        int n = container.getContainerSize();
        return index < n ? moveSlotStack(index, n, slots.size(), true) : moveSlotStack(index, 0, n, false);
    }
}
