// Stand-in for Minecraft: a menu of slots and data slots with click handling and sync.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import org.jspecify.annotations.Nullable;

/**
 * Unlike Minecraft's menu, this has no drag-splitting or clone clicks, no slot listeners and no
 * item-specific click behaviour such as bundles.
 */
public abstract class AbstractContainerMenu {
    public static final int SLOT_CLICKED_OUTSIDE = -999;
    private final @Nullable MenuType<?> menuType;
    public final int containerId;
    public final List<Slot> slots = new ArrayList<>();
    private final List<ItemStack> remoteSlots = new ArrayList<>();
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private final List<Integer> remoteData = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;
    private ItemStack remoteCarried = ItemStack.EMPTY;
    private int stateId;
    private @Nullable ContainerSynchronizer synchronizer;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() { return menuType; }
    public Slot getSlot(int index) { return slots.get(index); }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        remoteSlots.add(ItemStack.EMPTY);
        return slot;
    }

    protected DataSlot addDataSlot(DataSlot slot) {
        dataSlots.add(slot);
        remoteData.add(0);
        return slot;
    }

    protected void addDataSlots(ContainerData data) {
        for (int i = 0; i < data.getCount(); i++) addDataSlot(DataSlot.forContainer(data, i));
    }

    // The 27 main slots in three rows, then the hotbar below them.
    protected void addStandardInventorySlots(Container inventory, int left, int top) {
        for (int i = 0; i < 36; i++) addSlot(new Slot(inventory, (9 + i) % 36, left + i % 9 * 18, i < 27 ? top + i / 9 * 18 : top + 58));
    }

    public abstract boolean stillValid(Player player);

    public abstract ItemStack quickMoveStack(Player player, int index);

    public boolean clickMenuButton(Player player, int id) { return false; }
    public void slotsChanged(Container container) { broadcastChanges(); }
    public boolean canDragTo(Slot slot) { return true; }
    public boolean canTakeItemForPickAll(ItemStack carried, Slot slot) { return true; }
    public ItemStack getCarried() { return carried; }
    public void setCarried(ItemStack stack) { carried = stack; }
    public int incrementStateId() { return stateId = stateId + 1 & 32767; }

    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
        sendAllDataToRemote();
    }

    public void setRemoteSlot(int slot, ItemStack stack) { remoteSlots.set(slot, stack.copy()); }
    public void broadcastChanges() { sync(false); }
    /**
     * Minecraft sends this full state as one initial message that carries the state id, while this
     * sends each slot, the carried stack and each value one by one.
     */
    public void sendAllDataToRemote() { sync(true); }

    // Sends what differs from what the client was last sent (everything when all is set); client menus send nothing.
    private void sync(boolean all) {
        if (synchronizer == null) return;
        for (int i = 0; i < slots.size(); i++) {
            ItemStack stack = slots.get(i).getItem();
            if (all || !ItemStack.matches(remoteSlots.get(i), stack)) {
                remoteSlots.set(i, stack.copy());
                synchronizer.sendSlotChange(this, i, stack.copy());
            }
        }
        if (all || !ItemStack.matches(remoteCarried, carried)) {
            remoteCarried = carried.copy();
            synchronizer.sendCarriedChange(this, carried.copy());
        }
        for (int i = 0; i < dataSlots.size(); i++) {
            int value = dataSlots.get(i).get();
            if (all || remoteData.get(i) != value) {
                remoteData.set(i, value);
                synchronizer.sendDataChange(this, i, value);
            }
        }
    }

    // Client side: what the server sent.
    public void setItem(int slot, int stateId, ItemStack stack) {
        getSlot(slot).set(stack);
        this.stateId = stateId;
    }

    public void setData(int id, int value) { dataSlots.get(id).set(value); }

    /**
     * Minecraft drops the carried stack instead when the player is dead or has left, but this
     * always puts it back in the inventory.
     */
    public void removed(Player player) {
        player.getInventory().placeItemBackInInventory(carried);
        carried = ItemStack.EMPTY;
    }

    /**
     * As with removed, Minecraft drops these items for a dead or departed player, but here they
     * always go back to the inventory.
     */
    protected void clearContainer(Player player, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) player.getInventory().placeItemBackInInventory(container.removeItemNoUpdate(i));
    }

    // Tops up matching stacks first, then fills empty slots that accept the stack, each within its slot's limit.
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2; pass++) {
            for (int k = 0; k < end - start && !stack.isEmpty(); k++) {
                Slot slot = slots.get(reverse ? end - 1 - k : start + k);
                ItemStack current = slot.getItem();
                if (pass == 0 && !current.isEmpty() && ItemStack.isSameItemSameComponents(stack, current)) {
                    int n = Math.min(stack.getCount(), slot.getMaxStackSize(current) - current.getCount());
                    if (n > 0) {
                        current.grow(n);
                        stack.shrink(n);
                        slot.setChanged();
                        moved = true;
                    }
                } else if (pass == 1 && current.isEmpty() && slot.mayPlace(stack)) {
                    slot.setByPlayer(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
                    moved = true;
                }
            }
        }
        return moved;
    }

    // A plain quickMoveStack: the slot's stack into slots [start, end); the stack as it was, or EMPTY when none moved.
    protected ItemStack moveSlotStack(int index, int start, int end, boolean reverse) {
        Slot slot = slots.get(index);
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        if (stack.isEmpty() || !moveItemStackTo(stack, start, end, reverse)) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        return original;
    }

    public void clicked(int slotId, int button, ContainerInput input, Player player) {
        if (slotId == SLOT_CLICKED_OUTSIDE && input == ContainerInput.PICKUP && !carried.isEmpty()) {
            ItemStack thrown = button == 0 ? carried : carried.split(1);
            if (button == 0) carried = ItemStack.EMPTY;
            player.drop(thrown, true);
        }
        if (slotId < 0 || slotId >= slots.size()) return;
        Inventory inventory = player.getInventory();
        Slot slot = slots.get(slotId);
        ItemStack stack = slot.getItem();
        switch (input) {
            case PICKUP -> {
                if (stack.isEmpty()) {
                    carried = slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
                } else if (slot.mayPickup(player)) {
                    if (carried.isEmpty()) {
                        // A hand holds at most a normal stack, even from a slot that holds more.
                        int n = Math.min(button == 0 ? stack.getCount() : (stack.getCount() + 1) / 2, stack.getMaxStackSize());
                        carried = slot.safeTake(n, Integer.MAX_VALUE, player);
                    } else if (slot.mayPlace(carried)) {
                        if (ItemStack.isSameItemSameComponents(stack, carried)) {
                            carried = slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
                        } else if (carried.getCount() <= slot.getMaxStackSize(carried) && stack.getCount() <= stack.getMaxStackSize()) {
                            slot.setByPlayer(carried);
                            carried = stack;
                            slot.onTake(player, stack);
                        }
                    } else if (ItemStack.isSameItemSameComponents(stack, carried)) {
                        carried.grow(slot.safeTake(stack.getCount(), carried.getMaxStackSize() - carried.getCount(), player).getCount());
                    }
                }
                slot.setChanged();
            }
            case QUICK_MOVE -> {
                if (!slot.mayPickup(player)) return;
                ItemStack moved = quickMoveStack(player, slotId);
                while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) moved = quickMoveStack(player, slotId);
            }
            case SWAP -> {
                ItemStack held = inventory.getItem(button);
                if (held.isEmpty() && !stack.isEmpty()) {
                    int n = Math.min(stack.getCount(), inventory.getMaxStackSize(stack));
                    inventory.setItem(button, slot.safeTake(n, n, player));
                } else if (!held.isEmpty() && slot.mayPlace(held)) {
                    int max = slot.getMaxStackSize(held);
                    if (stack.isEmpty()) {
                        slot.setByPlayer(held.getCount() > max ? held.split(max) : held);
                        if (slot.getItem() == held) inventory.setItem(button, ItemStack.EMPTY);
                    } else if (slot.mayPickup(player) && held.getCount() <= max && stack.getCount() <= inventory.getMaxStackSize(stack)) {
                        slot.setByPlayer(held);
                        inventory.setItem(button, stack);
                        slot.onTake(player, stack);
                    }
                }
            }
            case THROW -> {
                if (carried.isEmpty() && !stack.isEmpty()) player.drop(slot.safeTake(button == 0 ? 1 : stack.getCount(), Integer.MAX_VALUE, player), true);
            }
            case PICKUP_ALL -> {
                if (carried.isEmpty() || slot.hasItem() && slot.mayPickup(player)) return;
                // Partial stacks are gathered before full ones.
                for (int pass = 0; pass < 2; pass++) {
                    for (int k = 0; k < slots.size() && carried.getCount() < carried.getMaxStackSize(); k++) {
                        Slot from = slots.get(button == 0 ? k : slots.size() - 1 - k);
                        ItemStack s = from.getItem();
                        if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, carried) && from.mayPickup(player) && canTakeItemForPickAll(carried, from)
                            && (pass == 1 || s.getCount() < s.getMaxStackSize())) {
                            carried.grow(from.safeTake(s.getCount(), carried.getMaxStackSize() - carried.getCount(), player).getCount());
                        }
                    }
                }
            }
        }
    }
}
