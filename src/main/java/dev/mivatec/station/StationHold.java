package dev.mivatec.station;

import dev.mivatec.equip.Equipment;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Holds which backpack a station menu is operating on, and re-verifies that the exact backpack stack
 * is still where the menu was opened from.
 */
public record StationHold(Player player, BackpackRef ref, ItemStack backpack) {
    public boolean isValid(Player player) {
        // The stack must be the same object found at the reference, not just an equal one, so a
        // moved or replaced backpack closes the menu.
        return player == this.player && player.isAlive() && !backpack.isEmpty()
            && ref.resolve(player) == backpack;
    }

    /** Tells the level that a placed backpack's block entity changed, so it gets saved. */
    public void markChanged() {
        // Only placed backpacks have a block entity to flag; inventory and equipped backpacks do
        // nothing here.
        if (ref.pos() != null) player.level().blockEntityChanged(ref.pos());
    }

    /** The menu closed: persist a placed backpack's changes and push an equipped one back to the client. */
    public void onClose() {
        markChanged();
        // The equipped stack is only resynced while it is still in place, so a removed backpack is
        // never pushed back.
        if (ref.slot() == BackpackRef.EQUIPPED_SLOT && isValid(player)) Equipment.resync(player);
    }

    /** Should this click on {@code slotIndex} be swallowed? See {@link #blocksBackpackSlot}. */
    public boolean blocksClick(AbstractContainerMenu menu, int slotIndex, int buttonNum, ContainerInput type) {
        return blocksBackpackSlot(menu, player, ref.slot(), slotIndex, buttonNum, type);
    }

    /** Whether a click would move the backpack out of its inventory slot, either directly or by a
     *  number-key swap with that slot. */
    public static boolean blocksBackpackSlot(
        AbstractContainerMenu menu, Player player, int backpackSlot,
        int slotIndex, int buttonNum, ContainerInput type
    ) {
        if (backpackSlot < 0) return false;                 // equipped or placed: no inventory slot to guard
        // A number-key swap names its hotbar slot in buttonNum, so pressing the key of the
        // backpack's slot is blocked whatever slot was clicked.
        if (type == ContainerInput.SWAP && buttonNum == backpackSlot) return true;
        // Out-of-range indices, such as clicks outside the window, are left to the menu.
        if (slotIndex < 0 || slotIndex >= menu.slots.size()) return false;
        Slot slot = menu.slots.get(slotIndex);
        return slot.container == player.getInventory() && slot.getContainerSlot() == backpackSlot;
    }
}
