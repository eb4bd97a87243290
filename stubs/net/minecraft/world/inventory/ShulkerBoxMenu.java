// Stand-in for Minecraft: the shulker box menu; it refuses items that can't go inside container items.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class ShulkerBoxMenu extends ChestMenu {
    public ShulkerBoxMenu(int containerId, Inventory inventory, Container container) {
        super(MenuType.SHULKER_BOX, containerId, inventory, container, 3);
    }

    @Override
    protected Slot slot(Container container, int index, int x, int y) {
        return new Slot(container, index, x, y) {
            public boolean mayPlace(ItemStack stack) { return stack.getItem().canFitInsideContainerItems(); }
        };
    }
}
