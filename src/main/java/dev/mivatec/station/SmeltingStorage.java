package dev.mivatec.station;

import dev.mivatec.ModComponents;
import dev.mivatec.storage.BackpackContents;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * The furnace and blast furnace living in one backpack, one {@link BackpackFurnace} per station.
 * They pack into the furnace components as one six-slot list - input, fuel, output, twice over - and
 * one progress state per furnace. Kept separate so the menu can give each station its own tab and slots.
 */
public final class SmeltingStorage {
    private static final int SLOTS = 6;
    private static final int SAVE_INTERVAL = 20;    // persist cooking progress once a second
    private static final int FORGET_AFTER = 40;

    /**
     * Keyed by stack identity, not equality, so two identical-looking backpacks each keep their
     * own furnaces.
     */
    private static final Map<ItemStack, SmeltingStorage> LIVE = new IdentityHashMap<>();

    private final ItemStack backpack;
    final BackpackFurnace furnace;
    final BackpackFurnace blastFurnace;
    private boolean loaded;
    private boolean saved;          // the stack was written since the last tick() report
    private int lastTick = -1;

    private SmeltingStorage(ItemStack backpack, ServerLevel level) {
        this.backpack = backpack;
        this.furnace = new BackpackFurnace(level, RecipeType.SMELTING, 1, this::save);
        this.blastFurnace = new BackpackFurnace(level, RecipeType.BLASTING, 2, this::save);
        NonNullList<ItemStack> items = NonNullList.withSize(SLOTS, ItemStack.EMPTY);
        backpack.getOrDefault(ModComponents.FURNACE_ITEMS, BackpackContents.EMPTY).copyInto(items);
        furnace.load(items.subList(0, 3), backpack.getOrDefault(ModComponents.FURNACE_STATE, ModComponents.FurnaceState.EMPTY));
        blastFurnace.load(items.subList(3, 6), backpack.getOrDefault(ModComponents.BLAST_FURNACE_STATE, ModComponents.FurnaceState.EMPTY));
        loaded = true;
    }

    public static SmeltingStorage get(ItemStack backpack, ServerLevel level) {
        // One storage is created per live stack; later calls only refresh the level and last-used
        // tick.
        SmeltingStorage storage = LIVE.computeIfAbsent(backpack, stack -> new SmeltingStorage(stack, level));
        storage.use(level);
        return storage;
    }

    /** The storage for {@code backpack} if it is live or the stack holds furnace items, else null. */
    public static @Nullable SmeltingStorage active(ItemStack backpack, ServerLevel level) {
        // A stack with no live storage and no saved furnace items gets no storage, so merely
        // checking does not allocate one.
        if (!LIVE.containsKey(backpack) && !backpack.has(ModComponents.FURNACE_ITEMS)) return null;
        return get(backpack, level);
    }

    /** Saves and drops the storages that have not been used for more than {@link #FORGET_AFTER} ticks. */
    public static void forgetUnused(int serverTick) {
        LIVE.values().removeIf(storage -> {
            // Storages untouched for more than 40 server ticks are written back to the stack
            // before being dropped.
            if (serverTick - storage.lastUsed <= FORGET_AFTER) return false;
            storage.save();
            return true;
        });
    }

    private int lastUsed;
    private void use(ServerLevel level) {
        lastUsed = level.getServer().getTickCount();
        furnace.setLevel(level);
        blastFurnace.setLevel(level);
    }

    /**
     * Cook for one server tick, once, no matter how often this is called in that tick. Returns whether
     * the backpack stack was written since the last call.
     */
    public boolean tick(ServerLevel level, @Nullable ServerPlayer player, Vec3 xpPos) {
        use(level);
        int now = level.getServer().getTickCount();
        // Guards against several holders, such as an open menu and the carried backpack, ticking
        // the same storage twice in one server tick.
        if (now != lastTick) {
            lastTick = now;
            // Both furnaces empty and unlit: nothing can happen.
            if (!furnace.isIdle() || !blastFurnace.isIdle()) {
                furnace.tick(level, player, xpPos);
                blastFurnace.tick(level, player, xpPos);
                // Progress without an item change is still persisted every 20 ticks, unless a save
                // already happened this tick.
                if (!saved && now % SAVE_INTERVAL == 0) save();
            }
        }
        boolean changed = saved;
        saved = false;
        return changed;
    }

    void save() {
        // Skips saving during construction, when the furnaces' load fires no callbacks but is not
        // yet complete, and for a stack that has since been emptied.
        if (!loaded || backpack.isEmpty()) return;
        saved = true;
        // Idle furnaces leave no components on the stack.
        if (furnace.isIdle() && blastFurnace.isIdle()) {
            clear(backpack);
            return;
        }
        List<ItemStack> all = new ArrayList<>(SLOTS);
        all.addAll(furnace.getItems());
        all.addAll(blastFurnace.getItems());
        backpack.set(ModComponents.FURNACE_ITEMS, BackpackContents.of(all));
        backpack.set(ModComponents.FURNACE_STATE, furnace.state());
        backpack.set(ModComponents.BLAST_FURNACE_STATE, blastFurnace.state());
    }

    /** Drop the live storage and give everything back to {@code player} (remove/unequip of the backpack). */
    public static void returnContents(Player player, ItemStack backpack) {
        // Removing first means a later get() builds a fresh storage from the now-cleared
        // components rather than reusing these slots.
        SmeltingStorage live = LIVE.remove(backpack);
        if (live != null) live.save();  // writes the live slots into the components read below
        BackpackContents contents = backpack.get(ModComponents.FURNACE_ITEMS);
        clear(backpack);
        if (contents == null) return;
        NonNullList<ItemStack> items = NonNullList.withSize(SLOTS, ItemStack.EMPTY);
        contents.copyInto(items);
        for (ItemStack stack : items) {
            // Each non-empty slot goes back to the inventory; the stacks come from the components
            // written by save() above.
            if (!stack.isEmpty()) player.getInventory().placeItemBackInInventory(stack);
        }
    }

    private static void clear(ItemStack backpack) {
        backpack.remove(ModComponents.FURNACE_ITEMS);
        backpack.remove(ModComponents.FURNACE_STATE);
        backpack.remove(ModComponents.BLAST_FURNACE_STATE);
    }
}
