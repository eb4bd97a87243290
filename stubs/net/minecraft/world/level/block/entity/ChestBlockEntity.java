// Stand-in for Minecraft: the 27 slots of a chest or shulker box; removing the block drops them.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ShulkerBoxMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * These slots are neither saved nor loaded, since saveAdditional and loadAdditional are left
     * as they are; Minecraft's chest saves its items and is itself the container.
     */
    private final SimpleContainer container = new SimpleContainer(27) {
        @Override
        public boolean stillValid(Player player) { return !isRemoved() && player.isWithinBlockInteractionRange(worldPosition, 4.0); }

        @Override
        public boolean canPlaceItem(int slot, ItemStack stack) { return !isShulkerBox() || stack.getItem().canFitInsideContainerItems(); }
    };

    public ChestBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.CHEST, pos, state);
    }

    public Container container() { return container; }
    private boolean isShulkerBox() { return getBlockState().is(Blocks.SHULKER_BOX); }

    @Override
    public Component getDisplayName() { return Component.translatable(isShulkerBox() ? "container.shulkerBox" : "container.chest"); }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return isShulkerBox() ? new ShulkerBoxMenu(containerId, inventory, container) : ChestMenu.threeRows(containerId, inventory, container);
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        if (level != null) Containers.dropContents(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, container);
    }
}
