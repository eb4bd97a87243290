/*
 * Presents one of a backpack's two furnaces as a three-slot container with four data values,
 * choosing the blasting or smelting one by the blastFurnace flag. Every call fetches the shared
 * storage again through SmeltingStorage.get, which also refreshes its last-used tick and level. As
 * a result, a storage keeps being marked as used while this view is read, and one rebuilt from the
 * stack is picked up.
 */
package dev.mivatec.station;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;

/**
 * Routes the furnace slots and data for one station onto the backpack's shared
 * {@link SmeltingStorage}, looked up on every access.
 */
public final class SmeltingView implements Container, ContainerData {
    private final ItemStack backpack;
    private final ServerLevel level;
    private final boolean blastFurnace;

    public SmeltingView(ItemStack backpack, ServerLevel level, boolean blastFurnace) {
        this.backpack = backpack;
        this.level = level;
        this.blastFurnace = blastFurnace;
    }

    /**
     * Nothing is cached here, so a dropped storage is recreated from the backpack's components.
     */
    private BackpackFurnace furnace() {
        SmeltingStorage storage = SmeltingStorage.get(backpack, level);
        return blastFurnace ? storage.blastFurnace : storage.furnace;
    }

    @Override public int getContainerSize() { return 3; }
    @Override public boolean isEmpty() { return furnace().isEmpty(); }
    @Override public ItemStack getItem(int slot) { return furnace().getItem(slot); }
    @Override public ItemStack removeItem(int slot, int count) { return furnace().removeItem(slot, count); }
    @Override public ItemStack removeItemNoUpdate(int slot) { return furnace().removeItemNoUpdate(slot); }
    @Override public void setItem(int slot, ItemStack stack) { furnace().setItem(slot, stack); }
    @Override public void setChanged() { furnace().setChanged(); }
    /**
     * Always true, so this view never closes a menu by itself.
     */
    @Override public boolean stillValid(Player player) { return true; }
    @Override public void clearContent() { furnace().clearContent(); }

    @Override public int get(int dataSlot) { return furnace().get(dataSlot); }
    @Override public void set(int dataSlot, int value) { furnace().set(dataSlot, value); }
    /**
     * Matches the four timer indexes exposed by BackpackFurnace.
     */
    @Override public int getCount() { return 4; }
}
