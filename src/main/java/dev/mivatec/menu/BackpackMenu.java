/*
 * Builds the backpack screen's server and client menus as one flat slot list: the crafting result
 * and 3x3 grid, the backpack grid, the player inventory, the upgrade slots, the ghost filter
 * slots, two furnace trios, the anvil and the enchanting pair. Each group's start index is
 * recorded, and clicks, drags and quick moves are routed by those ranges. Instances opened through
 * open carry a StationHold and back their containers with the held backpack. Instances made by the
 * public constructor get no hold and use dummy containers, so they rely on data slots for furnace
 * progress, anvil cost, enchant offers and the open filter or station. Numeric button bands toggle
 * upgrades, open filters or station panels, enchant, sort and move items in bulk.
 */
package dev.mivatec.menu;

import dev.mivatec.BackpackItem;
import dev.mivatec.ModComponents;
import dev.mivatec.ModMenus;
import dev.mivatec.MivaTec;
import dev.mivatec.Upgrade;
import dev.mivatec.UpgradeItem;
import dev.mivatec.station.BackpackRef;
import dev.mivatec.station.SmeltingView;
import dev.mivatec.station.Station;
import dev.mivatec.station.StationHold;
import dev.mivatec.storage.BackpackContainer;
import dev.mivatec.storage.BackpackContents;
import dev.mivatec.storage.UpgradeContainer;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.minecraft.advancements.triggers.CriteriaTriggers;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.IdMap;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.AbstractCraftingMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.FurnaceResultSlot;
import net.minecraft.world.inventory.RecipeBookType;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipePropertySet;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

import org.jspecify.annotations.Nullable;

/**
 * The backpack screen: the backpack grid sits directly above the player inventory, the upgrade
 * slots and the filter panel sit to the right, and the station panels slide out to the left.
 * Stations are enabled by their upgrades.
 */
public class BackpackMenu extends AbstractCraftingMenu {
    /** X-coordinate (window-relative) of the leftmost upgrade slot cell. */
    public static final int UPGRADE_PANEL_X = 179;
    /** Horizontal step between consecutive upgrade sub-columns. */
    public static final int UPGRADE_CELL_WIDTH = 33;
    public static final int UPGRADE_BUTTON_WIDTH = 11;
    /** Overall upgrade panel width. */
    public static final int UPGRADE_PANEL_WIDTH = 2 * UPGRADE_CELL_WIDTH + 5;
    /** X-coordinate (window-relative) of the filter panel. */
    public static final int FILTER_PANEL_X = UPGRADE_PANEL_X + UPGRADE_PANEL_WIDTH + 3;
    /**
     * Filter panel width in pixels, 62.
     */
    public static final int FILTER_PANEL_WIDTH = 68 - 6;
    public static final int FILTER_PANEL_HEIGHT = 128;
    /**
     * Filter slot i sits in column i % 3 and row i / 3. For example, slot 4 lands in column 1, row
     * 1.
     */
    public static final int FILTER_COLUMNS = 3;
    /**
     * Window-relative y of the first filter slot row; each further row is 18 pixels lower.
     */
    public static final int FILTER_SLOTS_Y = 28;

    /**
     * Evaluates to -21, which is a window-relative x to the left of the menu's own left edge.
     */
    public static final int STATION_TAB_X = 22 - 43;
    public static final int STATION_TAB_SIZE = 22;
    public static final int STATION_TAB_SPACING = 24;
    /** X (window-relative) of the station panel's right edge, with breathing room before the menu. */
    private static final int STATION_PANEL_RIGHT = -23;
    /** Origins of the station panel's sections; the blast furnace section sits below the furnace. */
    private static final Pos SECTION = new Pos(7, 17);
    /**
     * Pairs with SECTION: both sections share x 7, and the blast section starts 69 pixels lower at
     * y 86.
     */
    private static final Pos BLAST_SECTION = new Pos(7, 86);

    /** Vertical gap between a station's label and its slots. */
    public static final int LABEL_OFFSET = 10;
    /** Position of the 3x3 recipe grid within a section. */
    public static final Pos CRAFT_GRID = new Pos(1, 1);
    /**
     * Offset of the crafting arrow inside the crafting section; the result slot is placed relative
     * to it.
     */
    public static final Pos CRAFT_ARROW = new Pos(58, 19);
    /**
     * Resolves to (89, 19), 31 pixels to the right of the arrow on the same row.
     */
    public static final Pos CRAFT_RESULT = new Pos(CRAFT_ARROW.x + 31, CRAFT_ARROW.y);
    /**
     * Resolves to (59, 36), below and to the left of the result slot.
     */
    public static final Pos RECIPE_BOOK_BUTTON = new Pos(CRAFT_RESULT.x - 30, CRAFT_RESULT.y + 17);
    /**
     * Furnace positions are offsets inside a section, so the same values serve the furnace and the
     * blast furnace sections.
     */
    public static final Pos FURNACE_INPUT = new Pos(1, 1);
    public static final Pos FURNACE_FLAME = new Pos(1, 20);
    public static final Pos FURNACE_FUEL = new Pos(1, 37);
    public static final Pos FURNACE_ARROW = new Pos(24, 18);
    public static final Pos FURNACE_RESULT = new Pos(55, 19);
    /** Width of the anvil section: from the first input slot to the outside edge of the result. */
    public static final int ANVIL_WIDTH = 126;
    /**
     * Anvil slot offsets inside the anvil section: two inputs on one row and the result 58 pixels
     * to the right of the second input.
     */
    public static final Pos ANVIL_FIRST = new Pos(1, 21);
    public static final Pos ANVIL_SECOND = new Pos(50, 21);
    public static final Pos ANVIL_RESULT = new Pos(108, 21);
    /** Enchanting section: slots on the left, buttons to the right. */
    public static final Pos ENCHANT_ITEM = new Pos(1, 11);
    /**
     * Lapis slot offset, 20 pixels below the item slot.
     */
    public static final Pos ENCHANT_LAPIS = new Pos(1, 31);
    public static final Pos ENCHANT_BUTTONS = new Pos(24, 0);
    /**
     * Base of the toggle band: with four upgrade slots, buttons 0 to 3 toggle upgrade slots 0 to
     * 3.
     */
    public static final int BUTTON_TOGGLE = 0;
    /**
     * Base of the filter band: button 102 opens or closes the filter of upgrade slot 2.
     */
    public static final int BUTTON_FILTER = 100;
    public static final int BUTTON_SORT = 200;
    public static final int BUTTON_STORE_INVENTORY = 201;
    public static final int BUTTON_TAKE_ALL = 202;
    /**
     * Station buttons are 300 plus the Station ordinal.
     */
    public static final int BUTTON_STATION = 300;
    /**
     * Enchant buttons 400, 401 and 402 pick offers 0, 1 and 2.
     */
    public static final int BUTTON_ENCHANT = 400;

    /** Bookshelf-equivalent power granted to the enchanting table by the Enchanting upgrade. */
    private static final int BOOKSHELVES = 15;
    /**
     * Sprite drawn in an empty upgrade slot.
     */
    private static final Identifier EMPTY_UPGRADE_SLOT = MivaTec.id("container/slot/upgrade");
    /**
     * Sprite drawn in an empty lapis slot.
     */
    private static final Identifier EMPTY_LAPIS_SLOT = Identifier.withDefaultNamespace("container/slot/lapis_lazuli");

    /** A screen-relative position inside the station panel. */
    public record Pos(int x, int y) {
        /**
         * Returns a new Pos and leaves both operands unchanged, so layout constants can be
         * combined freely.
         */
        public Pos plus(Pos offset) {
            return new Pos(x + offset.x, y + offset.y);
        }
    }

    /**
     * Screen state shipped to the client when the menu opens: which player slot holds the open
     * backpack and how many backpack rows / upgrade slots that backpack currently has.
     */
    public record View(int slot, int rows, int upgradeSlots) {
        /**
         * Encodes three var-ints in the order slot, rows, upgradeSlots, and decodes them in the
         * same order into View::new.
         */
        public static final StreamCodec<ByteBuf, View> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, View::slot,
            ByteBufCodecs.VAR_INT, View::rows,
            ByteBufCodecs.VAR_INT, View::upgradeSlots,
            View::new);
    }

    /**
     * Shipped to the client by open, so both sides size the grid and the upgrade column from the
     * same row and slot counts.
     */
    private final View view;
    private final Player player;
    /**
     * Non-null only for menus built by open; many branches below test it to tell the
     * backpack-backed instance from the dummy one.
     */
    private final @Nullable StationHold hold;
    private final UpgradeContainer upgrades;
    private final BackpackContainer storage;
    /**
     * Recipe input sets used by moveIntoOpenStation to decide which furnace input a quick-moved
     * stack may enter.
     */
    private final RecipePropertySet furnaceInputs;
    private final RecipePropertySet blastFurnaceInputs;
    /** Ghost items doubling as the open filter's compartments. */
    private final SimpleContainer filter = new SimpleContainer(UpgradeItem.FILTER_SIZE);
    /** Which upgrade slot's filter is open, or -1. Synced so the client can raise the slots. */
    private final DataSlot openFilter = DataSlot.standalone();
    /** Upgrade whose filter is open. */
    private @Nullable ItemStack filterUpgrade;
    /** Which active station's panel is open, as its {@link Station} ordinal (or -1 for none). */
    private final DataSlot openStation = DataSlot.standalone();
    /**
     * Index 0 and 1 feed isLit and litProgress; index 2 and 3 feed burnProgress. The server uses
     * SmeltingView here, the client a four-value SimpleContainerData.
     */
    private final ContainerData furnaceData;
    private final ContainerData blastFurnaceData;
    private final BackpackAnvil anvil;
    /**
     * Holds the anvil cost copied in broadcastChanges so the client can read it through anvilCost.
     */
    private final DataSlot anvilCost = DataSlot.standalone();
    /**
     * Two slots: index 0 for the item to enchant and index 1 for lapis.
     */
    private final Container enchantSlots = new SimpleContainer(2) {
        @Override
        public void setChanged() {
            super.setChanged();
            // Any change to the enchanting slots, including clearContainer and setItem from
            // enchant, reaches slotsChanged this way and recomputes the offers.
            BackpackMenu.this.slotsChanged(this);
        }
    };
    /**
     * Reseeded from the enchantment seed before each use, so the same seed and option give the
     * same rolls on every pass.
     */
    private final RandomSource enchantRandom = RandomSource.create();
    private final DataSlot enchantmentSeed = DataSlot.standalone();
    /**
     * Public arrays bound to data slots; a value of 0 cost or -1 clue means that offer has nothing
     * to show.
     */
    public final int[] enchantCosts = new int[3];
    public final int[] enchantClue = {-1, -1, -1};
    public final int[] levelClue = {-1, -1, -1};
    /**
     * Slot index where each group starts; each group ends where the next one begins. For example,
     * the filter range is filterSlotStart up to furnaceSlotStart.
     */
    private final int gridStart;
    private final int inventoryStart;
    private final int upgradeSlotStart;
    private final int filterSlotStart;
    private final int furnaceSlotStart;
    private final int anvilSlotStart;
    private final int enchantSlotStart;
    /**
     * True between beginPlacingRecipe and finishPlacingRecipe, which stops slotsChanged from
     * recomputing the crafting result on every single slot change.
     */
    private boolean placingRecipe;

    /**
     * Builds an instance without a hold, so upgrades, storage and furnaces start as empty
     * containers sized by the view.
     */
    public BackpackMenu(int containerId, Inventory inventory, View view) {
        this(containerId, inventory, view, null);
    }

    private BackpackMenu(int containerId, Inventory inventory, View view, @Nullable StationHold hold) {
        // The superclass creates the 3x3 craftSlots and the resultSlots used for the crafting
        // station.
        super(ModMenus.BACKPACK, containerId, 3, 3);
        this.view = view;
        player = inventory.player;
        this.hold = hold;

        // Null when there is no hold, which leaves the upgrade and storage containers unbacked.
        ItemStack backpack = hold != null ? hold.backpack() : null;
        // The player is passed only with a hold. onUpgradesChanged is the callback the container
        // receives.
        upgrades = new UpgradeContainer(view.upgradeSlots(), backpack, hold != null ? player : null, this::onUpgradesChanged);
        // The stack upgrade is checked through a supplier on every use, so installing or toggling
        // it changes stack limits without rebuilding the container.
        storage = new BackpackContainer(view.rows() * 9, () -> upgrades.has(Upgrade.STACK), backpack);

        furnaceInputs = player.level().recipeAccess().propertySet(RecipePropertySet.FURNACE_INPUT);
        blastFurnaceInputs = player.level().recipeAccess().propertySet(RecipePropertySet.BLAST_FURNACE_INPUT);

        // Crafting slots are always created; whether they are active depends on the open station.
        Pos crafting = section(Station.CRAFTING);
        // The result slot is added first and so becomes index 0, which getResultSlot, isResultSlot
        // and quickMoveStack depend on.
        Pos result = crafting.plus(CRAFT_RESULT);
        addSlot(new ResultSlot(player, craftSlots, resultSlots, 0, result.x(), result.y()) {
            @Override
            public boolean isActive() {
                return isOpen(Station.CRAFTING);
            }
        });
        // The grid fills indices 1 to 9 in row-major order. For example, row 1, column 2 is craft
        // slot 5, offset (36, 18) from the grid origin.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                Pos pos = crafting.plus(CRAFT_GRID).plus(new Pos(column * 18, row * 18));
                addSlot(new StationSlot(Station.CRAFTING, craftSlots, column + row * 3, pos));
            }
        }

        // The player inventory is shifted down to make room for a backpack grid of
        // `view.rows()` rows above it.
        gridStart = slots.size();
        // Nine slots per row, 18 pixels apart. For example, slot 10 is column 1, row 1, at (26,
        // 36).
        for (int i = 0; i < storage.getContainerSize(); i++) {
            addSlot(new StorageSlot(storage, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
        }
        inventoryStart = slots.size();
        // The inventory starts below the grid: with 3 rows its y is 31 + 54 = 85.
        addStandardInventorySlots(inventory, 8, 31 + view.rows() * 18);
        upgradeSlotStart = slots.size();
        // Upgrade slots fill a sub-column before moving right. With 3 rows there are 8 per column,
        // so slot 9 goes to x 179 + 5 + 33 = 217, y 18 + 18 = 36.
        int perColumn = upgradesPerColumn(view.rows());
        for (int i = 0; i < view.upgradeSlots(); i++) {
            addSlot(new UpgradeSlot(upgrades, i, UPGRADE_PANEL_X + 5 + i / perColumn * UPGRADE_CELL_WIDTH,
                18 + i % perColumn * 18, storage));
        }

        // FILTER_PANEL_X is 179 + 71 + 3 = 253. For example, filter slot 4 lands at (276, 46).
        filterSlotStart = slots.size();
        for (int i = 0; i < UpgradeItem.FILTER_SIZE; i++) {
            addSlot(new FilterSlot(filter, i, FILTER_PANEL_X + 5 + i % FILTER_COLUMNS * 18,
                FILTER_SLOTS_Y + i / FILTER_COLUMNS * 18));
        }

        // Six furnace slots follow: indices +0 to +2 are the furnace and +3 to +5 the blast
        // furnace, each as input, fuel, result.
        furnaceSlotStart = slots.size();
        // Container-backed furnaces are server-side only; the client shows synced progress data
        // and a dummy container with empty slots.
        if (hold != null) {
            // A hold is only created on the server side in open, so the cast holds there.
            ServerLevel level = (ServerLevel) player.level();
            SmeltingView furnace = new SmeltingView(backpack, level, false);
            SmeltingView blastFurnace = new SmeltingView(backpack, level, true);
            addFurnaceSlots(furnace, section(Station.SMELTING));
            addFurnaceSlots(blastFurnace, blastSection());
            furnaceData = furnace;
            blastFurnaceData = blastFurnace;
        }
        else {
            // Three empty slots per furnace keep the slot count and indices identical to the
            // server side.
            addFurnaceSlots(new SimpleContainer(3), section(Station.SMELTING));
            addFurnaceSlots(new SimpleContainer(3), blastSection());
            furnaceData = new SimpleContainerData(4);
            blastFurnaceData = new SimpleContainerData(4);
        }
        // Data slots are matched by registration order, so both sides must add the same slots in
        // the same order; the four-value client data mirrors this.
        addDataSlots(furnaceData);
        addDataSlots(blastFurnaceData);

        // Without a hold the anvil gets NULL access; otherwise it works at the player's current
        // position.
        ContainerLevelAccess access = hold != null
            ? ContainerLevelAccess.create(player.level(), player.blockPosition())
            : ContainerLevelAccess.NULL;
        anvil = new BackpackAnvil(inventory, access);
        anvilSlotStart = slots.size();
        Pos anvilSection = section(Station.ANVIL);
        // The anvil's two inputs take indices anvilSlotStart and +1; the result at +2 comes from a
        // separate results container.
        addSlot(new StationSlot(Station.ANVIL, anvil.inputs(), 0, anvilSection.plus(ANVIL_FIRST)));
        addSlot(new StationSlot(Station.ANVIL, anvil.inputs(), 1, anvilSection.plus(ANVIL_SECOND)));
        addSlot(new StationSlot(Station.ANVIL, anvil.results(), 0, anvilSection.plus(ANVIL_RESULT)) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // The result is only taken out, never placed into.
                return false;
            }

            @Override
            public boolean mayPickup(Player player) {
                // Taking also requires the anvil's own condition, checked through canTake.
                return super.mayPickup(player) && anvil.canTake(player);
            }

            @Override
            public void onTake(Player player, ItemStack carried) {
                // Delegates to the anvil, which handles the consequences of taking the result.
                anvil.take(player, carried);
            }
        });
        addDataSlot(anvilCost);

        // The enchanting item slot is enchantSlotStart and the lapis slot is +1.
        enchantSlotStart = slots.size();
        Pos enchanting = section(Station.ENCHANTING);
        addSlot(new StationSlot(Station.ENCHANTING, enchantSlots, 0, enchanting.plus(ENCHANT_ITEM)) {
            @Override
            public int getMaxStackSize() {
                // One item at a time in the enchanting slot.
                return 1;
            }
        });
        addSlot(new StationSlot(Station.ENCHANTING, enchantSlots, 1, enchanting.plus(ENCHANT_LAPIS)) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // Only lapis lazuli, on top of the usual upgrade check, is refused by this
                // override otherwise.
                return stack.is(Items.LAPIS_LAZULI);
            }

            @Override
            public Identifier getNoItemIcon() {
                return EMPTY_LAPIS_SLOT;
            }
        });
        // Enchant costs, the seed and the clues are synced to the client for the buttons.
        for (int i = 0; i < 3; i++) {
            // Shares array cells with data slots, so writes in updateEnchantOptions sync without
            // extra calls.
            addDataSlot(DataSlot.shared(enchantCosts, i));
        }
        // Starts from the player's seed so offers match that player's state when the menu opens.
        addDataSlot(enchantmentSeed).set(player.getEnchantmentSeed());
        for (int i = 0; i < 3; i++) {
            addDataSlot(DataSlot.shared(enchantClue, i));
        }
        for (int i = 0; i < 3; i++) {
            addDataSlot(DataSlot.shared(levelClue, i));
        }
        // -1 marks nothing open; set before registering so the initial sync carries it.
        openFilter.set(-1);
        addDataSlot(openFilter);
        openStation.set(-1);
        addDataSlot(openStation);
    }

    /**
     * Adds input, fuel and result in that order, so each trio's offsets 0, 1 and 2 match the
     * container's slot indices.
     */
    private void addFurnaceSlots(Container container, Pos section) {
        addSlot(new StationSlot(Station.SMELTING, container, 0, section.plus(FURNACE_INPUT)) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // The furnace is saved inside the backpack, so it takes only what the grid takes.
                return super.mayPlace(stack) && BackpackContainer.canStore(stack);
            }
        });
        addSlot(new StationSlot(Station.SMELTING, container, 1, section.plus(FURNACE_FUEL)) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // Empty buckets are accepted alongside fuel.
                return super.mayPlace(stack) && (isFuel(stack) || stack.is(Items.BUCKET));
            }

            @Override
            public int getMaxStackSize(ItemStack stack) {
                // A bucket stacks to one here; other items keep their normal limit.
                return stack.is(Items.BUCKET) ? 1 : super.getMaxStackSize(stack);
            }
        });
        Pos result = section.plus(FURNACE_RESULT);
        // Both furnace results show only while the smelting panel is open, and taking from them
        // needs only the upgrade.
        addSlot(new FurnaceResultSlot(player, container, 2, result.x(), result.y()) {
            @Override
            public boolean isActive() {
                return isOpen(Station.SMELTING);
            }

            @Override
            public boolean mayPickup(Player player) {
                return upgrades.has(Upgrade.SMELTING);
            }
        });
    }

    /**
     * Upgrade slots per sub-column for a given row count.
     */
    public static int upgradesPerColumn(int rows) {
        // For example, 6 rows give 11 upgrade slots per sub-column.
        return rows + 5;
    }

    /**
     * Right-aligns each panel at x -23: a panel 100 pixels wide starts at x -123.
     */
    public static Pos panelOrigin(Station station) {
        return new Pos(STATION_PANEL_RIGHT - station.panelWidth(), 0);
    }

    public static Pos section(Station station) {
        return panelOrigin(station).plus(SECTION);
    }

    /**
     * The blast furnace section lives inside the smelting panel rather than in a panel of its own.
     */
    public static Pos blastSection() {
        return panelOrigin(Station.SMELTING).plus(BLAST_SECTION);
    }

    /**
     * Resolves the referenced stack and quietly does nothing for spectators, dead players or
     * anything that isn't a BackpackItem. It then captures a hold and a view from the item's tier.
     */
    public static void open(ServerPlayer player, BackpackRef ref) {
        ItemStack backpack = ref.resolve(player);
        if (player.isSpectator() || !player.isAlive() || !(backpack.getItem() instanceof BackpackItem item)) {
            return;
        }

        StationHold hold = new StationHold(player, ref, backpack);
        View view = new View(ref.slot(), item.tier().rows, item.tier().upgradeSlots());
        // The provider sends the view as opening data and builds the server menu with the hold.
        player.openMenu(new ExtendedMenuProvider<View>() {
            @Override
            public View getScreenOpeningData(ServerPlayer player) {
                return view;
            }

            @Override
            public Component getDisplayName() {
                return backpack.getHoverName();
            }

            @Override
            public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
                return new BackpackMenu(containerId, inventory, view, hold);
            }
        });
    }

    /**
     * Null on the instance built without a hold.
     */
    public @Nullable StationHold hold() {
        return hold;
    }

    /**
     * The backpack stack the hold is tied to, or null without a hold.
     */
    public @Nullable ItemStack backpack() {
        return hold != null ? hold.backpack() : null;
    }

    public BackpackContainer storage() {
        return storage;
    }

    public View view() {
        return view;
    }

    /**
     * First storage slot index; the grid runs to gridStart plus the storage size.
     */
    public int gridStart() {
        return gridStart;
    }

    public int upgradeSlotStart() {
        return upgradeSlotStart;
    }

    public int filterSlotStart() {
        return filterSlotStart;
    }

    public int furnaceSlotStart() {
        return furnaceSlotStart;
    }

    public int anvilSlotStart() {
        return anvilSlotStart;
    }

    public int enchantSlotStart() {
        return enchantSlotStart;
    }

    /**
     * Upgrade slot index whose filter is open, or -1.
     */
    public int openFilter() {
        return openFilter.get();
    }

    public boolean hasUpgrade(Upgrade upgrade) {
        return upgrades.has(upgrade);
    }

    /**
     * Lists stations in enum order, keeping only those whose upgrade the container reports as
     * present.
     */
    public List<Station> stations() {
        List<Station> stations = new ArrayList<>();
        for (Station station : Station.values()) {
            if (upgrades.has(station.upgrade())) {
                stations.add(station);
            }
        }
        return stations;
    }

    /**
     * A synced ordinal is treated as closed when it is out of range or its upgrade is no longer
     * present. For example, 2 reads as null once that station's upgrade is removed.
     */
    public @Nullable Station openStation() {
        int open = openStation.get();
        return open >= 0 && open < Station.values().length && upgrades.has(Station.values()[open].upgrade())
            ? Station.values()[open] : null;
    }

    /**
     * Station slots and both furnace result slots use this to decide whether they are active.
     */
    private boolean isOpen(Station station) {
        return openStation() == station;
    }

    @Override
    public boolean stillValid(Player player) {
        // Without a hold nothing can invalidate the menu, so it stays valid.
        return hold == null || hold.isValid(player);
    }

    @Override
    public void broadcastChanges() {
        // Only the backpack-backed instance runs these steps; the other instance just syncs.
        if (hold != null) {
            // Close the filter if its upgrade was moved or replaced.
            int open = openFilter.get();
            // Compares by reference, so any different stack object in that slot, even an equal
            // one, closes the filter.
            if (open >= 0 && upgrades.getItem(open) != filterUpgrade) {
                closeFilter();
            }
            // Set before super.broadcastChanges so the new cost goes out in the same sync.
            anvilCost.set(anvil.getCost());
            // Called on every broadcast while a hold exists.
            hold.markChanged();
        }
        super.broadcastChanges();
    }

    /**
     * Runs whenever the upgrade set changes. Crafting, anvil and enchanting inputs go back to the
     * player once their upgrade is gone, and their results and offers are recomputed, since
     * clearContainer tells no one.
     */
    private void onUpgradesChanged() {
        // clearContainer returns items to the player. The follow-up calls re-run slotsChanged or
        // setChanged so the result and offers are computed from the emptied inputs.
        if (!upgrades.has(Upgrade.CRAFTING)) {
            clearContainer(player, craftSlots);
            slotsChanged(craftSlots);
        }
        if (!upgrades.has(Upgrade.ANVIL)) {
            clearContainer(player, anvil.inputs());
            anvil.inputs().setChanged();
        }
        if (!upgrades.has(Upgrade.ENCHANTING)) {
            clearContainer(player, enchantSlots);
            enchantSlots.setChanged();
        }
        // Drops a stale ordinal once its station's upgrade is gone, so the client stops showing
        // that panel.
        if (openStation.get() >= 0 && openStation() == null) {
            openStation.set(-1);
        }
    }

    /**
     * Crafting, anvil and enchanting inputs go back to the player here; the furnace slots are left
     * untouched.
     */
    @Override
    public void removed(Player player) {
        super.removed(player);
        if (hold != null) {
            clearContainer(player, craftSlots);
            clearContainer(player, anvil.inputs());
            clearContainer(player, enchantSlots);
            // Runs after the inputs are returned to the player.
            hold.onClose();
        }
    }

    /**
     * The crafting result is computed only on a ServerLevel and not while a recipe is being
     * placed. Enchanting changes re-run the offers.
     */
    @Override
    public void slotsChanged(Container container) {
        if (container == craftSlots) {
            if (!placingRecipe && player.level() instanceof ServerLevel level) {
                updateCraftingResult(level, null);
            }
        }
        else if (container == enchantSlots) {
            updateEnchantOptions();
        }
    }

    /**
     * Checks the bands in order: toggles, filters, stations, enchant options, then the fixed
     * action ids. Any id outside them returns false.
     */
    @Override
    public boolean clickMenuButton(Player player, int buttonId) {
        int upgradeCount = upgrades.getContainerSize();
        if (buttonId >= BUTTON_TOGGLE && buttonId < BUTTON_TOGGLE + upgradeCount) {
            ItemStack upgrade = upgrades.getItem(buttonId - BUTTON_TOGGLE);
            if (!(upgrade.getItem() instanceof UpgradeItem item && item.upgrade().toggleable())) {
                return false;
            }
            // A disabled upgrade is marked by the UPGRADE_DISABLED component being present;
            // removing it turns the upgrade back on.
            if (UpgradeItem.isEnabled(upgrade)) {
                upgrade.set(ModComponents.UPGRADE_DISABLED, true);
            }
            else {
                upgrade.remove(ModComponents.UPGRADE_DISABLED);
            }
            // Reports the component change to the upgrade container.
            upgrades.setChanged();
            return true;
        }
        if (buttonId >= BUTTON_FILTER && buttonId < BUTTON_FILTER + upgradeCount) {
            int index = buttonId - BUTTON_FILTER;
            ItemStack upgrade = upgrades.getItem(index);
            if (!(upgrade.getItem() instanceof UpgradeItem item && item.upgrade().filterable())) {
                return false;
            }
            // Pressing the button of the open filter again closes it; any other filterable slot
            // replaces the open one.
            if (openFilter.get() == index) {
                closeFilter();
            }
            else {
                openFilter(index, upgrade);
            }
            return true;
        }
        if (buttonId >= BUTTON_STATION && buttonId < BUTTON_STATION + Station.values().length) {
            Station station = Station.values()[buttonId - BUTTON_STATION];
            if (!upgrades.has(station.upgrade())) {
                return false;
            }
            // Pressing the open station's button closes its panel; any other station switches the
            // panel to that one.
            openStation.set(openStation.get() == station.ordinal() ? -1 : station.ordinal());
            return true;
        }
        if (buttonId >= BUTTON_ENCHANT && buttonId < BUTTON_ENCHANT + 3) {
            // Maps 400, 401 and 402 to offers 0, 1 and 2.
            return enchant(player, buttonId - BUTTON_ENCHANT);
        }
        // The toggle, filter and station checks run first, so these fixed ids are only reached
        // when no band matched.
        switch (buttonId) {
            case BUTTON_SORT -> storage.sort();
            case BUTTON_STORE_INVENTORY -> storeInventory(player);
            case BUTTON_TAKE_ALL -> takeAll(player);
            default -> {
                return false;
            }
        }
        return true;
    }

    /**
     * Wipes every ghost slot before copying the saved FILTER contents in, so nothing from a
     * previously open filter stays behind. The stack is remembered so broadcastChanges can spot a
     * swap.
     */
    private void openFilter(int index, ItemStack upgrade) {
        openFilter.set(index);
        filterUpgrade = upgrade;
        NonNullList<ItemStack> items = filter.getItems();
        for (int i = 0; i < items.size(); i++) {
            items.set(i, ItemStack.EMPTY);
        }
        upgrade.getOrDefault(ModComponents.FILTER, BackpackContents.EMPTY).copyInto(items);
    }

    /**
     * Empties the ghost grid so the next open starts clean.
     */
    private void closeFilter() {
        openFilter.set(-1);
        filterUpgrade = null;
        NonNullList<ItemStack> items = filter.getItems();
        for (int i = 0; i < items.size(); i++) {
            items.set(i, ItemStack.EMPTY);
        }
    }

    /**
     * Handles filter clicks itself; the carried stack is never changed. Nothing happens unless a
     * filter is open.
     */
    private void clickFilter(int index, ContainerInput input) {
        if (openFilter.get() < 0) {
            return;
        }
        ItemStack carried = getCarried();
        // Ghost slots: shift-click or an empty-handed click clears the slot. Clicking with an item
        // copies one into the filter without taking anything from the carried stack.
        if (input == ContainerInput.QUICK_MOVE || input == ContainerInput.PICKUP && carried.isEmpty()) {
            editFilter(index, ItemStack.EMPTY);
        }
        else if (input == ContainerInput.PICKUP) {
            // An item already present in any compartment is not added a second time, whichever
            // slot was clicked.
            for (ItemStack existing : filter.getItems()) {
                if (ItemStack.isSameItem(existing, carried)) {
                    return;
                }
            }
            // Stores a one-item copy as the ghost.
            editFilter(index, carried.copyWithCount(1));
        }
    }

    /**
     * Without a hold or open upgrade only the local ghost grid changes. Otherwise the FILTER
     * component is rewritten, or removed entirely when every compartment is empty.
     */
    private void editFilter(int index, ItemStack ghost) {
        filter.getItems().set(index, ghost);
        if (hold != null && filterUpgrade != null) {
            BackpackContents contents = BackpackContents.of(filter.getItems());
            if (contents.isEmpty()) {
                filterUpgrade.remove(ModComponents.FILTER);
            }
            else {
                filterUpgrade.set(ModComponents.FILTER, contents);
            }
            upgrades.setChanged();
        }
    }

    /**
     * Inventory slots 9 to 35 are the main inventory; the hotbar (0 to 8) and equipment sit
     * outside this range.
     */
    private void storeInventory(Player player) {
        Inventory inventory = player.getInventory();
        // Main inventory only: the hotbar keeps its contents, and equipped items are off limits.
        for (int slot = 9; slot < Inventory.INVENTORY_SIZE; slot++) {
            ItemStack stack = inventory.getItem(slot);
            // Skip the open backpack and anything the backpack can't store.
            if (!stack.isEmpty() && slot != view.slot() && BackpackContainer.canStore(stack)) {
                // insert returns what did not fit. The slot is rewritten only when the count
                // dropped, such as 64 going to a leftover of 10.
                ItemStack notStored = storage.insert(stack);
                if (notStored.getCount() != stack.getCount()) {
                    inventory.setItem(slot, notStored.isEmpty() ? ItemStack.EMPTY : notStored);
                }
            }
        }
    }

    /**
     * Works on a copy because Inventory.add shrinks the stack it is given. For example, moving 40
     * of 64 leaves 24 in the slot, and a fully moved stack leaves the slot empty.
     */
    private void takeAll(Player player) {
        NonNullList<ItemStack> items = storage.getItems();
        for (int i = 0; i < items.size(); i++) {
            ItemStack stack = items.get(i);
            if (!stack.isEmpty()) {
                ItemStack moving = stack.copy();
                player.getInventory().add(moving);
                if (moving.getCount() != stack.getCount()) {
                    items.set(i, moving.isEmpty() ? ItemStack.EMPTY : moving);
                }
            }
        }
        // A single setChanged after the whole pass, since slots were edited through the raw item
        // list.
        storage.setChanged();
    }

    /**
     * Looks up a crafting recipe, preferring the hint when one is given. The recipe counts only
     * when the result slot allows the player to use it and the assembled item is enabled.
     * Otherwise the result is empty.
     */
    private void updateCraftingResult(ServerLevel level, @Nullable RecipeHolder<CraftingRecipe> recipeHint) {
        CraftingInput input = craftSlots.asCraftInput();
        ServerPlayer serverPlayer = (ServerPlayer) player;
        ItemStack result = ItemStack.EMPTY;
        Optional<RecipeHolder<CraftingRecipe>> recipe = level.getServer().getRecipeManager().getRecipeFor(RecipeType.CRAFTING, input, level, recipeHint);
        if (recipe.isPresent() && resultSlots.setRecipeUsed(serverPlayer, recipe.get())) {
            ItemStack assembled = recipe.get().value().assemble(input);
            if (assembled.isItemEnabled(level.enabledFeatures())) {
                result = assembled;
            }
        }

        // Sets the result, records it as the client's known copy and sends the slot packet
        // directly with a fresh state id, so the client sees the result at once.
        resultSlots.setItem(0, result);
        setRemoteSlot(0, result);
        serverPlayer.connection.send(new ClientboundContainerSetSlotPacket(containerId, incrementStateId(), 0, result));
    }

    /**
     * Must be paired with finishPlacingRecipe, or crafting results stop updating for this menu.
     */
    public void beginPlacingRecipe() {
        placingRecipe = true;
    }

    /**
     * Clears the flag first so the single recompute after placement actually runs, using the
     * placed recipe as the hint.
     */
    public void finishPlacingRecipe(ServerLevel level, RecipeHolder<CraftingRecipe> recipe) {
        placingRecipe = false;
        updateCraftingResult(level, recipe);
    }

    @Override
    public Slot getResultSlot() {
        // Index 0 is the crafting ResultSlot added first in the constructor.
        return slots.get(0);
    }

    public List<Slot> getInputGridSlots() {
        // Indices 1 to 9 are the nine crafting grid slots.
        return slots.subList(1, 10);
    }

    @Override
    public RecipeBookType getRecipeBookType() {
        return RecipeBookType.CRAFTING;
    }

    @Override
    protected Player owner() {
        return player;
    }

    /**
     * Uses the level's fuel values, so the answer follows the level's data.
     */
    private boolean isFuel(ItemStack stack) {
        return player.level().fuelValues().isFuel(stack);
    }

    /**
     * Lit while the value at index 0 is above zero.
     */
    public boolean isLit(boolean blastFurnace) {
        return (blastFurnace ? blastFurnaceData : furnaceData).get(0) > 0;
    }

    /**
     * A total of 0 falls back to 200. For example, values 100 and 0 give 100 / 200 = 0.5, and the
     * result is clamped to 0 to 1.
     */
    public float litProgress(boolean blastFurnace) {
        ContainerData data = blastFurnace ? blastFurnaceData : furnaceData;
        int total = data.get(1) == 0 ? 200 : data.get(1);
        return Mth.clamp((float) data.get(0) / total, 0.0F, 1.0F);
    }

    /**
     * For example, 50 of 200 gives 0.25. If either value is 0 the progress is 0 instead of a
     * division by zero.
     */
    public float burnProgress(boolean blastFurnace) {
        ContainerData data = blastFurnace ? blastFurnaceData : furnaceData;
        int current = data.get(2);
        int total = data.get(3);
        return total != 0 && current != 0 ? Mth.clamp((float) current / total, 0.0F, 1.0F) : 0.0F;
    }

    /**
     * Renaming is refused outright without the anvil upgrade.
     */
    public boolean setItemName(String name) {
        return upgrades.has(Upgrade.ANVIL) && anvil.setItemName(name);
    }

    /**
     * The value last synced from broadcastChanges, not a fresh anvil computation.
     */
    public int anvilCost() {
        return anvilCost.get();
    }

    /**
     * Recomputes the three enchantment offers; needs server-side registry access.
     */
    private void updateEnchantOptions() {
        // An empty or unenchantable item clears all three offers on either side; the rest needs
        // the server's registries.
        ItemStack stack = enchantSlots.getItem(0);
        if (stack.isEmpty() || !stack.isEnchantable()) {
            for (int i = 0; i < 3; i++) {
                enchantCosts[i] = 0;
                enchantClue[i] = -1;
                levelClue[i] = -1;
            }
            return;
        }
        if (!(player.level() instanceof ServerLevel level)) {
            return;
        }

        IdMap<Holder<Enchantment>> holders = level.registryAccess()
            .lookupOrThrow(Registries.ENCHANTMENT).asHolderIdMap();
        // Costs are rolled from the current seed with a fixed 15 bookshelves.
        enchantRandom.setSeed(enchantmentSeed.get());
        for (int i = 0; i < 3; i++) {
            enchantCosts[i] = EnchantmentHelper.getEnchantmentCost(enchantRandom, i, BOOKSHELVES, stack);
            enchantClue[i] = -1;
            levelClue[i] = -1;
            // An offer costing less than its position plus one is dropped. For example, a third
            // offer costing 2 becomes 0.
            if (enchantCosts[i] < i + 1) {
                enchantCosts[i] = 0;
            }
        }
        for (int i = 0; i < 3; i++) {
            if (enchantCosts[i] <= 0) {
                continue;
            }
            // The clue is one random pick from the offer's real enchantment list, stored as a
            // registry id and level.
            List<EnchantmentInstance> list = enchantments(level.registryAccess(), stack, i, enchantCosts[i]);
            if (!list.isEmpty()) {
                EnchantmentInstance picked = list.get(enchantRandom.nextInt(list.size()));
                enchantClue[i] = holders.getId(picked.enchantment());
                levelClue[i] = picked.level();
            }
        }
        // Pushes the new costs and clues to the client right away.
        broadcastChanges();
    }

    /**
     * Option n charges n + 1 lapis and n + 1 levels, and also needs at least the offer's cost in
     * levels, unless the player has infinite materials. For example, option 2 with cost 30 needs 3
     * lapis and level 30.
     */
    private boolean enchant(Player player, int option) {
        if (!upgrades.has(Upgrade.ENCHANTING)) {
            return false;
        }
        ItemStack stack = enchantSlots.getItem(0);
        ItemStack lapis = enchantSlots.getItem(1);
        int levelsCharged = option + 1;
        if ((lapis.isEmpty() || lapis.getCount() < levelsCharged) && !player.hasInfiniteMaterials()) {
            return false;
        }
        if (enchantCosts[option] <= 0 || stack.isEmpty()
            || (player.experienceLevel < levelsCharged || player.experienceLevel < enchantCosts[option]) && !player.hasInfiniteMaterials()) {
            return false;
        }
        // Without a ServerLevel it reports success but changes nothing.
        if (!(player.level() instanceof ServerLevel level)) {
            return true;
        }

        // Rebuilds the same list the offer previewed, since enchantments reseeds with the same
        // seed and option.
        List<EnchantmentInstance> enchantments = enchantments(level.registryAccess(), stack, option, enchantCosts[option]);
        if (enchantments.isEmpty()) {
            // No enchantments means nothing is charged, yet the click still counts as handled.
            return true;
        }
        // Charges the experience levels and gives the player a new enchantment seed.
        player.onEnchantmentPerformed(stack, levelsCharged);
        ItemStack enchanted = stack;
        // A book is replaced by an enchanted-book copy before enchanting, so the enchantments land
        // on the new item in the slot.
        if (stack.is(Items.BOOK)) {
            enchanted = stack.transmuteCopy(Items.ENCHANTED_BOOK);
            enchantSlots.setItem(0, enchanted);
        }
        for (EnchantmentInstance enchantment : enchantments) {
            enchanted.enchant(enchantment.enchantment(), enchantment.level());
        }
        // consume does not shrink the stack for players with infinite materials; an emptied lapis
        // stack is replaced with EMPTY.
        lapis.consume(levelsCharged, player);
        if (lapis.isEmpty()) {
            enchantSlots.setItem(1, ItemStack.EMPTY);
        }
        player.awardStat(Stats.ENCHANT_ITEM);
        if (player instanceof ServerPlayer serverPlayer) {
            CriteriaTriggers.ENCHANTED_ITEM.trigger(serverPlayer, enchanted, levelsCharged);
        }
        // setChanged already recomputes offers with the old seed. The seed is then refreshed and
        // slotsChanged runs again, so the visible offers come from the new seed.
        enchantSlots.setChanged();
        enchantmentSeed.set(player.getEnchantmentSeed());
        slotsChanged(enchantSlots);
        level.playSound(null, player.blockPosition(), SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.BLOCKS,
            1.0F, level.getRandom().nextFloat() * 0.1F + 0.9F);
        return true;
    }

    /** Mirrors vanilla's enchantment selection so the deterministic re-roll matches the offers. */
    private List<EnchantmentInstance> enchantments(RegistryAccess registries, ItemStack stack, int option, int cost) {
        // Seeds with seed plus option, so each offer has its own reproducible roll. An empty list
        // is returned if the table tag is absent.
        enchantRandom.setSeed(enchantmentSeed.get() + option);
        Optional<HolderSet.Named<Enchantment>> tableEnchantments = registries.lookupOrThrow(Registries.ENCHANTMENT)
            .get(EnchantmentTags.IN_ENCHANTING_TABLE);
        if (tableEnchantments.isEmpty()) {
            return List.of();
        }

        List<EnchantmentInstance> list = EnchantmentHelper.selectEnchantment(enchantRandom, stack, cost,
            tableEnchantments.get().stream());
        // A book with more than one enchantment loses one at random.
        if (stack.is(Items.BOOK) && list.size() > 1) {
            list.remove(enchantRandom.nextInt(list.size()));
        }

        return list;
    }

    /**
     * Count in the lapis slot, 0 when empty.
     */
    public int lapisCount() {
        return enchantSlots.getItem(1).getCount();
    }

    public int enchantmentSeed() {
        return enchantmentSeed.get();
    }

    /**
     * Filter slots are routed to clickFilter before anything else and skip the normal click
     * handling.
     */
    @Override
    public void clicked(int slotIndex, int buttonNum, ContainerInput input, Player player) {
        if (slotIndex >= filterSlotStart && slotIndex < furnaceSlotStart) {
            clickFilter(slotIndex - filterSlotStart, input);
            return;
        }
        // Clicks that would move the open backpack are rejected; resync so the client reverts
        // to an in-sync view.
        if (StationHold.blocksBackpackSlot(this, this.player, view.slot(), slotIndex, buttonNum, input)) {
            // After a rejected click that would move the open backpack, only the instance with a
            // hold pushes its full state so the client view is corrected.
            if (hold != null) {
                sendAllDataToRemote();
            }
            return;
        }
        super.clicked(slotIndex, buttonNum, input, player);
    }

    @Override
    public boolean canDragTo(Slot slot) {
        return (slot.index < filterSlotStart || slot.index >= furnaceSlotStart) && super.canDragTo(slot);
    }

    /**
     * Pick-all runs only over indices gridStart to upgradeSlotStart, which covers the backpack
     * grid and the player inventory.
     */
    @Override
    public boolean canTakeItemForPickAll(ItemStack carried, Slot slot) {
        // Double-click gathering only pulls from the backpack grid and the player inventory
        return slot.index >= gridStart && slot.index < upgradeSlotStart && super.canTakeItemForPickAll(carried, slot);
    }

    /**
     * Index 0 is the crafting result, +2 and +5 after furnaceSlotStart are the two furnace
     * results, and anvilSlotStart + 2 is the anvil result.
     */
    private boolean isResultSlot(int index) {
        return index == 0
            || index == furnaceSlotStart + 2 || index == furnaceSlotStart + 5
            || index == anvilSlotStart + 2;
    }

    /** Feeds a quick-moved stack into whichever station's panel is open. */
    private boolean moveIntoOpenStation(ItemStack stack) {
        // Returns false when no station is open or the crafting panel is open, letting the caller
        // fall back to its default target.
        Station open = openStation();
        if (open == null) {
            return false;
        }
        int furnace = furnaceSlotStart;
        return switch (open) {
            case CRAFTING -> false;
            // A stack the blast furnace accepts tries the blast input first and falls back to the
            // furnace input. Fuel tries the furnace fuel slot and then the blast fuel slot.
            case SMELTING -> blastFurnaceInputs.test(stack) && moveItemStackTo(stack, furnace + 3, furnace + 4, false)
                || furnaceInputs.test(stack) && moveItemStackTo(stack, furnace, furnace + 1, false)
                || isFuel(stack) && (moveItemStackTo(stack, furnace + 1, furnace + 2, false)
                || moveItemStackTo(stack, furnace + 4, furnace + 5, false));
            case ANVIL -> moveItemStackTo(stack, anvilSlotStart, anvilSlotStart + 2, false);
            // Lapis goes only to the lapis slot; other stacks go to the item slot, and only if
            // they are enchantable.
            case ENCHANTING -> stack.is(Items.LAPIS_LAZULI)
                ? moveItemStackTo(stack, enchantSlotStart + 1, enchantSlotStart + 2, false)
                : stack.isEnchantable() && moveItemStackTo(stack, enchantSlotStart, enchantSlotStart + 1, false);
        };
    }

    @Override
    public ItemStack quickMoveStack(Player player, int slotIndex) {
        Slot slot = slots.get(slotIndex);
        if (slotIndex >= filterSlotStart && slotIndex < furnaceSlotStart || slot == null || !slot.hasItem()) {
            return ItemStack.EMPTY;
        }

        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        int gridEnd = gridStart + storage.getContainerSize();
        int inventoryEnd = upgradeSlotStart;

        if (slotIndex >= gridStart && slotIndex < gridEnd) {
            // Storage -> open station, then player inventory
            if (!moveIntoOpenStation(stack) && !moveItemStackTo(stack, inventoryStart, inventoryEnd, true)) {
                return ItemStack.EMPTY;
            }
        }
        else if (slotIndex >= inventoryStart && slotIndex < inventoryEnd) {
            // Upgrades, open station, then the backpack grid
            if (stack.getItem() instanceof UpgradeItem
                && moveItemStackTo(stack, upgradeSlotStart, filterSlotStart, false)) {
                // A fully handled upgrade move stops here and returns EMPTY.
                slot.setChanged();
                return ItemStack.EMPTY;
            }
            if (!moveIntoOpenStation(stack) && !moveItemStackTo(stack, gridStart, gridEnd, false)) {
                return ItemStack.EMPTY;
            }
        }
        else {
            // Station and upgrade slots -> inventory, then grid
            if (slotIndex == 0) {
                // Crafting side effects run once for the whole quick-moved result stack, before it
                // is moved.
                stack.getItem().onCraftedBy(stack, player);
            }
            // Only the crafting result fills the inventory from the end; other station and upgrade
            // slots fill it from the front.
            if (!moveItemStackTo(stack, inventoryStart, inventoryEnd, slotIndex == 0)
                && !moveItemStackTo(stack, gridStart, gridEnd, false)) {
                return ItemStack.EMPTY;
            }
            if (isResultSlot(slotIndex)) {
                // Result slots also get the count moved, through the original copy.
                slot.onQuickCraft(stack, original);
            }
        }

        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        }
        else {
            slot.setChanged();
        }

        // Nothing moved, so there is nothing to take and EMPTY ends the quick move.
        if (stack.getCount() == original.getCount()) {
            return ItemStack.EMPTY;
        }

        slot.onTake(player, stack);
        // Whatever is left of a crafting result is dropped.
        if (slotIndex == 0) {
            // Part of a crafted stack that found no room is dropped rather than left in the result
            // slot.
            player.drop(stack, false);
        }

        return original;
    }

    /**
     * The grid takes only what BackpackContainer.canStore allows, and each stack's limit comes
     * from the container, so it can change with the stack upgrade.
     */
    private static final class StorageSlot extends Slot {
        StorageSlot(BackpackContainer container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return BackpackContainer.canStore(stack);
        }

        @Override
        public int getMaxStackSize(ItemStack stack) {
            return container.getMaxStackSize(stack);
        }
    }

    /**
     * One upgrade per slot; whether a stack fits is left to the upgrade container.
     */
    private static final class UpgradeSlot extends Slot {
        private final BackpackContainer storage;

        UpgradeSlot(UpgradeContainer container, int slot, int x, int y, BackpackContainer storage) {
            super(container, slot, x, y);
            this.storage = storage;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return container.canPlaceItem(getContainerSlot(), stack);
        }

        @Override
        public int getMaxStackSize() {
            return 1;
        }

        /**
         * An installed stack upgrade stays locked while the storage holds stacks above the normal
         * size.
         */
        @Override
        public boolean mayPickup(Player player) {
            // The stack upgrade can't be removed while the storage holds oversized stacks
            return !(getItem().getItem() instanceof UpgradeItem item
                && item.upgrade() == Upgrade.STACK && storage.hasOversizedStacks());
        }

        @Override
        public Identifier getNoItemIcon() {
            return EMPTY_UPGRADE_SLOT;
        }
    }

    /**
     * Visible only while a filter is open. Placing and picking up are refused here because clicked
     * sends these slots to clickFilter instead.
     */
    private final class FilterSlot extends Slot {
        FilterSlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean isActive() {
            return openFilter.get() >= 0;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return false;
        }

        @Override
        public boolean mayPickup(Player player) {
            return false;
        }

        @Override
        public int getMaxStackSize() {
            return 1;
        }
    }

    /**
     * A slot belonging to a station section: live only while that station is open, and only
     * accepting or giving up items while its upgrade is installed.
     */
    private class StationSlot extends Slot {
        /**
         * The station whose panel shows this slot and whose upgrade gates moving items in and out.
         */
        private final Station station;

        /**
         * Positions come as Pos values already offset into the station's section.
         */
        StationSlot(Station station, Container container, int slot, Pos pos) {
            super(container, slot, pos.x(), pos.y());
            this.station = station;
        }

        @Override
        public boolean isActive() {
            return isOpen(station);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return upgrades.has(station.upgrade());
        }

        @Override
        public boolean mayPickup(Player player) {
            return upgrades.has(station.upgrade());
        }
    }
}
