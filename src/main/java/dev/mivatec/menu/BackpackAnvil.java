package dev.mivatec.menu;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;

/**
 * The stock anvil logic for a backpack workbench.
 *
 * Subclassing {@link AnvilMenu} and exposing the inherited slot
 * containers and take helpers lets the workbench reuse the vanilla
 * anvil logic unchanged instead of re-implementing it.
 */
final class BackpackAnvil extends AnvilMenu {
    BackpackAnvil(Inventory inventory, ContainerLevelAccess access) {
        // Window id -1 marks this as an internal helper menu, never sent to the client as its own
        // window.
        super(-1, inventory, access);
    }

    /** The anvil's input slots. */
    Container inputs() {
        return inputSlots;
    }

    /** The single result slot. */
    Container results() {
        return resultSlots;
    }

    boolean canTake(Player player) {
        // Passes true as the stack-present flag that the anvil's pickup check expects.
        return mayPickup(player, true);
    }

    void take(Player player, ItemStack carried) {
        onTake(player, carried);
    }

    @Override
    public boolean stillValid(Player player) {
        // The backpack opens with no block behind it, so there is no
        // world state to re-validate.
        return true;
    }
}
