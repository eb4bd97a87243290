/*
 * Mirrors the backpack's upgrade component into single-item slots and writes each real change
 * back. It remembers the last written contents and the upgrade-type list from the last save. That
 * lets it skip rewrites that change nothing and notify the menu callback only when the types
 * change. When the smelting upgrade is removed, its stored items go back to the owner. Placement
 * rejects anything that is not an upgrade, and it rejects a second upgrade of a type another slot
 * already holds.
 */
package dev.mivatec.storage;

import dev.mivatec.ModComponents;
import dev.mivatec.Upgrade;
import dev.mivatec.UpgradeItem;
import dev.mivatec.station.SmeltingStorage;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * The upgrade slots of one backpack, backed directly by the backpack stack's
 * {@link ModComponents#UPGRADES} component. Each slot holds one upgrade module
 * and no two slots may hold the same type.
 */
public class UpgradeContainer extends SimpleContainer {
    private final @Nullable ItemStack backpack;
    private final @Nullable Player owner;
    private final Runnable onUpgradesChanged;

    /**
     * Last contents loaded or written, so save can skip rewriting a component that already matches
     * the slots.
     */
    private BackpackContents saved;
    /**
     * Upgrade types in slot order at the last save; compared as a list, so moving an upgrade to
     * another slot also counts as a change.
     */
    private List<Upgrade> savedTypes;

    public UpgradeContainer(int size, @Nullable ItemStack backpack, @Nullable Player owner, Runnable onUpgradesChanged) {
        super(size);
        this.backpack = backpack;
        this.owner = owner;
        this.onUpgradesChanged = onUpgradesChanged;
        if (backpack != null) {
            backpack.getOrDefault(ModComponents.UPGRADES, BackpackContents.EMPTY).copyInto(getItems());
        }
        // Snapshotting after loading means a setChanged with untouched slots writes nothing and
        // runs no callback.
        saved = BackpackContents.of(getItems());
        savedTypes = types();
    }

    /**
     * Reads the live slots on each call rather than the saved snapshot.
     */
    public boolean has(Upgrade upgrade) {
        return types().contains(upgrade);
    }

    private List<Upgrade> types() {
        var types = new ArrayList<Upgrade>();
        for (var item : getItems()) {
            if (item.getItem() instanceof UpgradeItem upgrade) {
                types.add(upgrade.upgrade());
            }
        }
        return types;
    }

    @Override
    public int getMaxStackSize() {
        return 1;
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        if (!(stack.getItem() instanceof UpgradeItem item)) {
            return false;
        }
        for (int i = 0; i < getContainerSize(); i++) {
            // The target slot itself is skipped, so an upgrade may replace one of the same type
            // already sitting in that slot.
            if (i != slot && getItem(i).getItem() instanceof UpgradeItem other && other.upgrade() == item.upgrade()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void setChanged() {
        super.setChanged();
        save();
    }

    private void save() {
        // Without a backpack stack nothing is persisted, and the snapshots keep their constructor
        // values, so the callback never runs.
        if (backpack == null || backpack.isEmpty()) {
            return;
        }
        var current = BackpackContents.of(getItems());
        if (current.equals(saved)) {
            return;
        }
        saved = current;
        if (current.isEmpty()) {
            backpack.remove(ModComponents.UPGRADES);
        } else {
            backpack.set(ModComponents.UPGRADES, current);
        }

        // Only a change in the set of upgrade types is reported. A removed smelting
        // upgrade hands its stored items back to the owner.
        var types = types();
        if (types.equals(savedTypes)) {
            return;
        }
        // Old types minus current ones; for example, replacing smelting with another upgrade
        // leaves just the smelting type here.
        var removed = new ArrayList<>(savedTypes);
        removed.removeAll(types);
        savedTypes = types;
        // With no owner, a removed smelting upgrade still leaves, but nothing is handed back.
        if (removed.contains(Upgrade.SMELTING) && owner != null) {
            SmeltingStorage.returnContents(owner, backpack);
        }

        onUpgradesChanged.run();
    }
}
