// Stand-in for Minecraft: a menu provider made of a factory and a title.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public record SimpleMenuProvider(Factory factory, Component title) implements MenuProvider {
    public interface Factory {
        AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player);
    }

    @Override
    public Component getDisplayName() { return title; }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return factory.createMenu(containerId, inventory, player);
    }
}
