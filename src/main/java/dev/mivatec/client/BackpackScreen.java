/*
 * Draws a backpack container with a chest-style storage grid, an upgrade panel with per-upgrade
 * switch and filter buttons, an optional filter panel, three action buttons, and station tabs that
 * open a crafting, smelting, anvil or enchanting panel beside the grid. init lays out every widget
 * from the menu's current state and records a layout string. containerTick compares that string
 * each tick and rebuilds the widgets whenever the open station, the open filter, the recipe book's
 * visibility or the station list changes. Button presses reach the server through
 * handleInventoryButtonClick, and anvil renames go out as a network payload. The crafting recipe
 * book is placed beside the panels, over the screen, or across the whole screen, depending on the
 * width available.
 */
package dev.mivatec.client;

import com.google.common.collect.Lists;
import com.mojang.blaze3d.platform.cursor.CursorTypes;

import dev.mivatec.MivaTec;
import dev.mivatec.Upgrade;
import dev.mivatec.UpgradeItem;
import dev.mivatec.menu.BackpackMenu;
import dev.mivatec.network.MivaTecNetworking;
import dev.mivatec.station.Station;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.EnchantmentNames;
import net.minecraft.client.gui.screens.recipebook.CraftingRecipeBookComponent;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.client.gui.screens.recipebook.RecipeUpdateListener;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.FurnaceResultSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.enchantment.Enchantment;

import org.jspecify.annotations.Nullable;

/**
 * Implementing RecipeUpdateListener lets recipe updates and ghost-recipe fills reach the embedded
 * crafting recipe book, which this class forwards to directly.
 */
public class BackpackScreen extends AbstractContainerScreen<BackpackMenu> implements RecipeUpdateListener {
    private static final Identifier CHEST_TEXTURE = Identifier.withDefaultNamespace("textures/gui/container/generic_54.png");
    private static final Identifier PANEL_TEXTURE = Identifier.withDefaultNamespace("textures/gui/container/crafting_table.png");
    private static final Identifier FURNACE_TEXTURE = Identifier.withDefaultNamespace("textures/gui/container/furnace.png");
    private static final Identifier BLAST_FURNACE_TEXTURE = Identifier.withDefaultNamespace("textures/gui/container/blast_furnace.png");
    private static final Identifier ANVIL_TEXTURE = Identifier.withDefaultNamespace("textures/gui/container/anvil.png");
    private static final Identifier SLOT_SPRITE = Identifier.withDefaultNamespace("container/slot");
    private static final Identifier FURNACE_LIT_SPRITE = Identifier.withDefaultNamespace("container/furnace/lit_progress");
    private static final Identifier FURNACE_BURN_SPRITE = Identifier.withDefaultNamespace("container/furnace/burn_progress");
    private static final Identifier BLAST_LIT_SPRITE = Identifier.withDefaultNamespace("container/blast_furnace/lit_progress");
    private static final Identifier BLAST_BURN_SPRITE = Identifier.withDefaultNamespace("container/blast_furnace/burn_progress");
    private static final Identifier TEXT_FIELD_SPRITE = Identifier.withDefaultNamespace("container/anvil/text_field");
    private static final Identifier TEXT_FIELD_DISABLED_SPRITE = Identifier.withDefaultNamespace("container/anvil/text_field_disabled");
    private static final Identifier ANVIL_ERROR_SPRITE = Identifier.withDefaultNamespace("container/anvil/error");
    private static final Identifier[] ENCHANT_LEVEL_SPRITES = new Identifier[] {
            Identifier.withDefaultNamespace("container/enchanting_table/level_1"),
            Identifier.withDefaultNamespace("container/enchanting_table/level_2"),
            Identifier.withDefaultNamespace("container/enchanting_table/level_3")
    };
    private static final Identifier[] ENCHANT_LEVEL_DISABLED_SPRITES = new Identifier[] {
            Identifier.withDefaultNamespace("container/enchanting_table/level_1_disabled"),
            Identifier.withDefaultNamespace("container/enchanting_table/level_2_disabled"),
            Identifier.withDefaultNamespace("container/enchanting_table/level_3_disabled")
    };
    private static final Identifier ENCHANT_OPTION_SPRITE = Identifier.withDefaultNamespace("container/enchanting_table/enchantment_slot");
    private static final Identifier ENCHANT_OPTION_DISABLED_SPRITE = Identifier.withDefaultNamespace("container/enchanting_table/enchantment_slot_disabled");
    private static final Identifier ENCHANT_OPTION_HIGHLIGHTED_SPRITE = Identifier.withDefaultNamespace("container/enchanting_table/enchantment_slot_highlighted");
    private static final Identifier SWITCH_ON = MivaTec.id("container/switch_on");
    private static final Identifier SWITCH_OFF = MivaTec.id("container/switch_off");
    private static final Identifier FILTER = MivaTec.id("container/filter");
    private static final Identifier FILTER_OPEN = MivaTec.id("container/filter_open");
    private static final Identifier SORT = MivaTec.id("container/sort");
    private static final Identifier STORE_INVENTORY = MivaTec.id("container/store_inventory");
    private static final Identifier TAKE_ALL = MivaTec.id("container/take_all");
    private static final Component UPGRADE_SLOT_TOOLTIP = Component.translatable("mivatec.tooltip.upgrade_slot");
    private static final Component FILTER_SLOT_TOOLTIP = Component.translatable("mivatec.tooltip.filter_slot");
    private static final Component FILTER_TITLE = Component.translatable("mivatec.gui.filter");
    private static final Component CRAFTING_TITLE = Component.translatable("container.crafting");
    private static final Component FURNACE_TITLE = Component.translatable("container.furnace");
    private static final Component BLAST_FURNACE_TITLE = Component.translatable("container.blast_furnace");
    private static final Component ANVIL_TITLE = Component.translatable("container.repair");
    private static final Component ENCHANTING_TITLE = Component.translatable("container.enchant");
    private static final Component TOO_EXPENSIVE_TEXT = Component.translatable("container.repair.expensive");
    private static final int LABEL_COLOR = 0xFF404040;
    /**
     * Horizontal offset the recipe book subtracts from its centred position; init cancels it out
     * when choosing the width it hands the book.
     */
    private static final int BOOK_OFFSET_X = 86;
    /**
     * When the book overlaps the screen, it starts this many pixels right of leftPos.
     */
    private static final int BOOK_TAB_OVERHANG = 30;
    /**
     * Horizontal gap left between the book and the leftmost panel when the book sits beside the
     * panels.
     */
    private static final int BOOK_GAP = 2;

    /**
     * Number of storage rows, taken from the menu view; it sets the image height and how much of
     * the chest texture is drawn.
     */
    private final int rows;
    private final CraftingRecipeBookComponent recipeBook;
    /**
     * Set in init when the book is shown and even the panels alone do not fit the screen width.
     * The book then covers everything, only the background is drawn behind it, and clicks and
     * hovering behind it are blocked.
     */
    private boolean widthTooNarrow;
    /**
     * Set in init when the book is shown and fits only by lying over the screen. overBook uses it
     * to block input under the book.
     */
    private boolean bookOverlapsScreen;
    /**
     * Left edge of the book as computed in init. overBook and the width handed to the book are
     * both derived from it.
     */
    private int bookX;
    /**
     * Non-null only while the anvil panel is open. A null value is what init reads as a fresh
     * anvil.
     */
    private @Nullable EditBox nameField;
    /**
     * Copy of the anvil input at the last name sync; containerTick compares against it to detect a
     * changed input.
     */
    private ItemStack lastAnvilInput = ItemStack.EMPTY;
    /**
     * Layout string captured at the end of init; containerTick rebuilds the widgets when
     * currentLayout() no longer matches it.
     */
    private String layout = "";

    public BackpackScreen(BackpackMenu menu, Inventory inventory, Component title) {
        // The image is 250 wide and 114 + rows * 18 tall, so 3 rows give 168. The inventory label
        // then sits 94 above the bottom, at 74.
        super(menu, inventory, title, 250, 114 + menu.view().rows() * 18);
        this.rows = menu.view().rows();
        this.inventoryLabelY = this.imageHeight - 94;
        this.recipeBook = new CraftingRecipeBookComponent(menu);
    }

    /** The recipe book shows only while the crafting station is open and the book is toggled visible. */
    private boolean bookShown() {
        return menu.openStation() == Station.CRAFTING && recipeBook.isVisible();
    }

    /**
     * Joins the four pieces of state that change widget placement: the open station (which prints
     * as null when none is open), whether a filter is open, whether the book shows, and the
     * station list. Any difference from the stored string triggers a rebuild.
     */
    private String currentLayout() {
        return menu.openStation() + "|" + (menu.openFilter() >= 0) + "|" + bookShown() + "|" + menu.stations();
    }

    @Override
    protected void init() {
        super.init();
        // The book is first initialised against the full screen so it has its visibility before
        // bookShown() is read below. It is initialised again further down, once its position is
        // known.
        this.recipeBook.init(this.width, this.height, this.minecraft, false);
        Station open = menu.openStation();
        // The panels reach left of leftPos, so their negated origin x is the space needed on the
        // left. With no station open, only the tab strip needs room, and with no stations, nothing
        // does.
        int panelSpace = open != null ? -BackpackMenu.panelOrigin(open).x() : menu.stations().isEmpty() ? 0 : -BackpackMenu.STATION_TAB_X;
        // Space needed from leftPos rightwards: the filter panel's right edge when a filter is
        // open, otherwise the image width.
        int rightSpace = menu.openFilter() >= 0 ? BackpackMenu.FILTER_PANEL_X + BackpackMenu.FILTER_PANEL_WIDTH : this.imageWidth;
        int bookSpace = 179;
        boolean book = bookShown();
        // The book goes beside the panels when everything fits, over the screen when only the panels fit
        boolean fitsBeside = bookSpace + panelSpace + rightSpace <= this.width;
        this.widthTooNarrow = book && panelSpace + rightSpace > this.width;
        this.bookOverlapsScreen = book && !fitsBeside && !this.widthTooNarrow;
        // The left side must hold the panels, plus the book when the book sits beside them.
        int leftSpace = panelSpace + (book && fitsBeside ? bookSpace : 0);
        // Centres the image but keeps its right side on screen, then raises the result to at least
        // leftSpace. When both limits cannot hold, the left side wins. Example: width 640,
        // leftSpace 299 and imageWidth 250 give a centre of 195 and a cap of 390, so min gives 195
        // and max gives 299.
        this.leftPos = Math.max(leftSpace, Math.min((this.width - this.imageWidth) / 2, this.width - rightSpace));
        int bookWidth = 147;
        // Overlapping books start just right of leftPos. Otherwise the book ends BOOK_GAP pixels
        // left of the leftmost panel.
        this.bookX = this.bookOverlapsScreen
                ? this.leftPos + BOOK_TAB_OVERHANG
                : this.leftPos - panelSpace - BOOK_GAP - bookWidth;
        // The book centres itself in the width it is given and then shifts left by BOOK_OFFSET_X.
        // This width is chosen so the result lands on bookX: bookX 100 gives 2 * 186 + 147 = 519,
        // and (519 - 147) / 2 - 86 = 100. When the width is too narrow, the real screen width is
        // passed along with the narrow flag.
        int bookScreenX = this.widthTooNarrow ? this.width : 2 * (this.bookX + BOOK_OFFSET_X) + bookWidth;
        this.recipeBook.init(bookScreenX, this.height, this.minecraft, this.widthTooNarrow);
        // Each upgrade slot gets a switch button beside its top half and a filter button 9 pixels
        // lower. The buttons themselves decide whether they appear.
        for (int i = 0; i < menu.view().upgradeSlots(); i++) {
            Slot slot = this.menu.getSlot(this.menu.upgradeSlotStart() + i);
            int x = this.leftPos + slot.x + 18;
            this.addRenderableWidget(new UpgradeButton(x, this.topPos + slot.y - 1, i, false));
            this.addRenderableWidget(new UpgradeButton(x, this.topPos + slot.y + 8, i, true));
        }

        // The action buttons sit right-aligned inside the 176-wide chest art, 7 pixels from its
        // edge, spaced 12 pixels apart.
        int right = this.leftPos + 176 - 7;
        int y = this.topPos + 4;
        this.addRenderableWidget(new ActionButton(right - 35, y, SORT, BackpackMenu.BUTTON_SORT, "mivatec.gui.sort"));
        this.addRenderableWidget(new ActionButton(right - 23, y, STORE_INVENTORY, BackpackMenu.BUTTON_STORE_INVENTORY, "mivatec.gui.store_inventory"));
        this.addRenderableWidget(new ActionButton(right - 11, y, TAKE_ALL, BackpackMenu.BUTTON_TAKE_ALL, "mivatec.gui.take_all"));

        List<Station> stations = menu.stations();
        // Tabs are stacked down the strip left of the image, one per available station, in the
        // menu's order.
        for (int i = 0; i < stations.size(); i++) {
            this.addRenderableWidget(new StationTab(this.leftPos + BackpackMenu.STATION_TAB_X,
                    this.topPos + 4 + i * BackpackMenu.STATION_TAB_SPACING, stations.get(i)));
        }

        if (open == Station.CRAFTING) {
            BackpackMenu.Pos button = BackpackMenu.section(Station.CRAFTING).plus(BackpackMenu.RECIPE_BOOK_BUTTON);
            this.addRenderableWidget(new ImageButton(this.leftPos + button.x(), this.topPos + button.y(), 20, 18,
                    RecipeBookComponent.RECIPE_BUTTON_SPRITES, pressed -> {
                // Toggling rebuilds the widgets at once, so the layout, which depends on book
                // visibility, is recalculated without waiting for the next tick.
                this.recipeBook.toggleVisibility();
                this.rebuildWidgets();
            }));
            this.addWidget(this.recipeBook);
        }

        if (open == Station.ANVIL) {
            ItemStack input = this.menu.getSlot(this.menu.anvilSlotStart()).getItem();
            // On a rebuild the old field still exists, so its typed text is kept. Only a fresh
            // anvil takes the input's name, or empty when there is no input, and sends it below so
            // the anvil drops a name typed before the tab was left.
            boolean fresh = this.nameField == null;
            String name = !fresh ? this.nameField.getValue()
                    : (input.isEmpty() ? "" : input.getHoverName().getString());
            // Recording the current input keeps containerTick from resetting the name right after
            // a rebuild.
            this.lastAnvilInput = input.copy();
            BackpackMenu.Pos field = BackpackMenu.section(Station.ANVIL);
            this.nameField = new EditBox(this.font, this.leftPos + field.x() + 3, this.topPos + field.y() + 4, 103, 12,
                    Component.translatable("container.repair"));
            // -1 is opaque white, for both editable and read-only text.
            this.nameField.setTextColor(-1);
            this.nameField.setTextColorUneditable(-1);
            this.nameField.setInvertHighlightedTextColor(false);
            this.nameField.setBordered(false);
            this.nameField.setMaxLength(50);
            this.nameField.setValue(name);
            // The responder is attached after setValue, so restoring the text on a rebuild sends
            // nothing. Only a fresh anvil sends its name, through the explicit call below.
            this.nameField.setResponder(this::onNameChanged);
            if (fresh) {
                this.onNameChanged(name);
            }
            // With no input there is nothing to rename, so the field is read-only.
            this.nameField.setEditable(!input.isEmpty());
            this.addRenderableWidget(this.nameField);
        } else {
            // Clearing the field makes the next opening of the anvil count as fresh.
            this.nameField = null;
        }
        // The snapshot is taken after all widgets exist and reflects the state they were built
        // from.
        this.layout = currentLayout();
    }

    /**
     * Sends a menu button id to the server. It does nothing when the client has no game mode.
     */
    private void pressMenuButton(int buttonId) {
        if (this.minecraft.gameMode != null) {
            this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, buttonId);
        }
    }

    @Override
    public void containerTick() {
        super.containerTick();
        // Server updates to the open station, filter or station list arrive outside init, so this
        // comparison is what brings the widgets up to date.
        if (!currentLayout().equals(this.layout)) {
            this.rebuildWidgets();
        }
        Station open = menu.openStation();
        if (open == Station.CRAFTING) {
            this.recipeBook.tick();
        }
        if (this.nameField != null) {
            ItemStack input = this.menu.getSlot(this.menu.anvilSlotStart()).getItem();
            // A changed input replaces any typed text with the new item's name. setValue fires the
            // responder, so onNameChanged sends the matching rename; an item with no custom name
            // sends an empty name.
            if (!ItemStack.matches(input, this.lastAnvilInput)) {
                this.lastAnvilInput = input.copy();
                this.nameField.setValue(input.isEmpty() ? "" : input.getHoverName().getString());
                this.nameField.setEditable(!input.isEmpty());
            }
        }
        if (open == Station.ANVIL || open == Station.ENCHANTING) {
            this.minecraft.player.experienceDisplayStartTick = this.minecraft.player.tickCount;
        }
    }

    /**
     * When the book fills a too-narrow screen, only the background is drawn. The book then gets
     * its own stratum, and the carried stack and tooltips go on a final stratum above it. The
     * enchant tooltip is requested last.
     */
    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        boolean book = this.bookShown();
        if (book && this.widthTooNarrow) {
            this.extractBackground(graphics, mouseX, mouseY, partialTick);
        } else {
            super.extractContents(graphics, mouseX, mouseY, partialTick);
        }

        if (book) {
            graphics.nextStratum(); // the book above the screen contents
            this.recipeBook.extractRenderState(graphics, mouseX, mouseY, partialTick);
        }

        // The cursor stack and the tooltips float above everything, including the book
        graphics.nextStratum();
        this.extractCarriedItem(graphics, mouseX, mouseY);
        this.extractTooltip(graphics, mouseX, mouseY);
        if (book) {
            this.recipeBook.extractTooltip(graphics, mouseX, mouseY, this.hoveredSlot);
        }

        this.extractEnchantTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void extractSlots(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // The ghost recipe is drawn after the slots so its outlines lie over the grid items.
        super.extractSlots(graphics, mouseX, mouseY);
        if (this.bookShown()) {
            this.recipeBook.extractGhostRecipe(graphics, true);
        }
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        int x = this.leftPos;
        int y = this.topPos;
        // The chest texture is drawn in two pieces: the top rows * 18 + 17 pixels, then the
        // 96-pixel player-inventory strip from v 126 placed directly under them. With 3 rows, the
        // strip starts 71 pixels down.
        graphics.blit(RenderPipelines.GUI_TEXTURED, CHEST_TEXTURE, x, y, 0.0F, 0.0F, 176, this.rows * 18 + 17, 256, 256);
        graphics.blit(RenderPipelines.GUI_TEXTURED, CHEST_TEXTURE, x, y + this.rows * 18 + 17, 0.0F, 126.0F, 176, 96, 256, 256);

        // The upgrade panel is as tall as its tallest column of slots
        int upgradeSlots = this.menu.view().upgradeSlots();
        // Slots fill columns of upgradesPerColumn(rows), so the tallest column is either a full
        // column or all the slots when there are fewer. Four slots in a column give a height of 8
        // + 4 * 18 = 80.
        int tallestColumn = Math.min(upgradeSlots, BackpackMenu.upgradesPerColumn(this.rows));
        extractPanel(graphics, x + BackpackMenu.UPGRADE_PANEL_X, y + 13, BackpackMenu.UPGRADE_PANEL_WIDTH, 8 + tallestColumn * 18);
        for (int i = 0; i < upgradeSlots; i++) {
            this.extractSlotBackground(graphics, this.menu.getSlot(this.menu.upgradeSlotStart() + i));
        }

        if (this.menu.openFilter() >= 0) {
            extractPanel(graphics, x + BackpackMenu.FILTER_PANEL_X, y + 13, BackpackMenu.FILTER_PANEL_WIDTH, BackpackMenu.FILTER_PANEL_HEIGHT);
            // Filter slots occupy the indices from filterSlotStart up to, but not including,
            // furnaceSlotStart.
            for (int i = this.menu.filterSlotStart(); i < this.menu.furnaceSlotStart(); i++) {
                this.extractSlotBackground(graphics, this.menu.getSlot(i));
            }
        }

        Station open = this.menu.openStation();
        if (open != null) {
            this.extractStationPanel(graphics, open, mouseX, mouseY);
        }
    }

    /**
     * Slot x and y mark the item's corner, so the 18-pixel frame is drawn one pixel up and left of
     * it.
     */
    private void extractSlotBackground(GuiGraphicsExtractor graphics, Slot slot) {
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, SLOT_SPRITE, this.leftPos + slot.x - 1, this.topPos + slot.y - 1, 18, 18);
    }

    /** Draws a panel of any size from the crafting-table texture's border. */
    private static void extractPanel(GuiGraphicsExtractor graphics, int x, int y, int width, int height) {
        // The panel is drawn as a nine-slice of the 176 by 166 crafting-table art. Four 4-pixel
        // corners are copied as they are, the edges stretch a one-pixel strip to the needed
        // length, and the interior is a flat fill. For a panel 100 wide, each horizontal edge is
        // 92 pixels long.
        int c = 4; // corner size of the source art
        int right = x + width - c;
        int bottom = y + height - c;
        graphics.blit(RenderPipelines.GUI_TEXTURED, PANEL_TEXTURE, x, y, 0.0F, 0.0F, c, c, 256, 256);
        graphics.blit(RenderPipelines.GUI_TEXTURED, PANEL_TEXTURE, right, y, 176 - c, 0.0F, c, c, 256, 256);
        graphics.blit(RenderPipelines.GUI_TEXTURED, PANEL_TEXTURE, x, bottom, 0.0F, 166 - c, c, c, 256, 256);
        graphics.blit(RenderPipelines.GUI_TEXTURED, PANEL_TEXTURE, right, bottom,
                176 - c, 166 - c, c, c, 256, 256);
        graphics.blit(RenderPipelines.GUI_TEXTURED, PANEL_TEXTURE, x + c, y, c, 0.0F, width - 2 * c, c, 1, c, 256, 256);
        graphics.blit(RenderPipelines.GUI_TEXTURED, PANEL_TEXTURE, x + c, bottom, c, 166 - c,
                width - 2 * c, c, 1, c, 256, 256);
        graphics.blit(RenderPipelines.GUI_TEXTURED, PANEL_TEXTURE, x, y + c, 0.0F, c, c, height - 2 * c, c, 1, 256, 256);
        graphics.blit(RenderPipelines.GUI_TEXTURED, PANEL_TEXTURE, right, y + c, 176 - c, c,
                c, height - 2 * c, c, 1, 256, 256);
        // Fill the interior with the plain panel colour
        graphics.fill(x + c, y + c, right, bottom, 0xFFC6C6C6);
    }

    /** Paints the open station's panel, placing the laid-out slots and the station's own decorations around them. */
    private void extractStationPanel(GuiGraphicsExtractor graphics, Station station, int mouseX, int mouseY) {
        BackpackMenu.Pos origin = BackpackMenu.panelOrigin(station);
        extractPanel(graphics, this.leftPos + origin.x(), this.topPos + origin.y(), station.panelWidth(), station.panelHeight());
        for (Slot slot : this.menu.slots) {
            // Station slots lie below gridStart or from furnaceSlotStart onward. Inactive ones are
            // skipped, so only the open station's slots get a frame.
            boolean stationSlot = slot.index < this.menu.gridStart() || slot.index >= this.menu.furnaceSlotStart();
            if (!stationSlot || !slot.isActive()) {
                continue;
            }
            // Output slots get the larger 26 by 26 result frame from the crafting-table art, drawn
            // 5 pixels up and left of the item.
            if (slot == this.menu.getResultSlot() || slot instanceof FurnaceResultSlot) {
                graphics.blit(RenderPipelines.GUI_TEXTURED, PANEL_TEXTURE, this.leftPos + slot.x - 5, this.topPos + slot.y - 5, 119.0F, 30.0F, 26, 26, 256, 256);
            } else {
                this.extractSlotBackground(graphics, slot);
            }
        }

        BackpackMenu.Pos section = BackpackMenu.section(station);
        switch (station) {
            case CRAFTING -> {
                BackpackMenu.Pos arrow = section.plus(BackpackMenu.CRAFT_ARROW);
                graphics.blit(RenderPipelines.GUI_TEXTURED, PANEL_TEXTURE, this.leftPos + arrow.x(), this.topPos + arrow.y(), 90.0F, 35.0F, 22, 15, 256, 256);
            }
            case SMELTING -> {
                this.extractFurnace(graphics, section, false);
                // The smelting station shows a regular furnace and a blast furnace together.
                this.extractFurnace(graphics, BackpackMenu.blastSection(), true);
            }
            case ANVIL -> this.extractAnvil(graphics, section);
            case ENCHANTING -> this.extractEnchanting(graphics, section, mouseX, mouseY);
        }
    }

    /** Draws a furnace's flame and arrow backdrops from the vanilla texture, then the progress sprites over them. */
    private void extractFurnace(GuiGraphicsExtractor graphics, BackpackMenu.Pos section, boolean blast) {
        Identifier texture = blast ? BLAST_FURNACE_TEXTURE : FURNACE_TEXTURE;
        BackpackMenu.Pos flame = section.plus(BackpackMenu.FURNACE_FLAME);
        BackpackMenu.Pos arrow = section.plus(BackpackMenu.FURNACE_ARROW);
        int flameX = this.leftPos + flame.x();
        int flameY = this.topPos + flame.y();
        int arrowX = this.leftPos + arrow.x();
        int arrowY = this.topPos + arrow.y();

        graphics.blit(RenderPipelines.GUI_TEXTURED, texture, flameX, flameY, 56.0F, 36.0F, 14, 14, 256, 256);
        graphics.blit(RenderPipelines.GUI_TEXTURED, texture, arrowX, arrowY, 79.0F, 34.0F, 24, 16, 256, 256);
        if (this.menu.isLit(blast)) {
            // The flame is 1 to 14 pixels tall and drawn from the bottom up, so it shrinks from
            // the top. Progress 0.5 gives ceil(6.5) + 1 = 8 pixels, starting 6 pixels down.
            int litHeight = Mth.ceil(this.menu.litProgress(blast) * 13.0F) + 1;
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, blast ? BLAST_LIT_SPRITE : FURNACE_LIT_SPRITE,
                    14, 14, 0, 14 - litHeight, flameX, flameY + 14 - litHeight, 14, litHeight);
        }
        // The arrow fills from the left in proportion to progress; 0.5 fills 12 of its 24 pixels.
        int burnWidth = Mth.ceil(this.menu.burnProgress(blast) * 24.0F);
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, blast ? BLAST_BURN_SPRITE : FURNACE_BURN_SPRITE,
                24, 16, 0, 0, arrowX, arrowY, burnWidth, 16);
    }

    /**
     * Draws the name field backdrop and the anvil's plus and arrow art. The field backdrop is the
     * disabled one while the first input is empty.
     */
    private void extractAnvil(GuiGraphicsExtractor graphics, BackpackMenu.Pos section) {
        int x = this.leftPos + section.x();
        int y = this.topPos + section.y();
        int start = this.menu.anvilSlotStart();
        boolean hasFirst = this.menu.getSlot(start).hasItem();
        boolean hasSecond = this.menu.getSlot(start + 1).hasItem();
        boolean hasResult = this.menu.getSlot(start + 2).hasItem();

        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, hasFirst ? TEXT_FIELD_SPRITE : TEXT_FIELD_DISABLED_SPRITE, x, y, 110, 16);
        graphics.blit(RenderPipelines.GUI_TEXTURED, ANVIL_TEXTURE, x + 27, y + 23, 53.0F, 49.0F, 13, 13, 256, 256);
        graphics.blit(RenderPipelines.GUI_TEXTURED, ANVIL_TEXTURE, x + 76, y + 22, 102.0F, 48.0F, 22, 15, 256, 256);
        // The error cross appears when some input is present but no result is offered.
        if ((hasFirst || hasSecond) && !hasResult) {
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, ANVIL_ERROR_SPRITE, x + 73, y + 19, 28, 21);
        }
    }

    private void extractEnchanting(GuiGraphicsExtractor graphics, BackpackMenu.Pos section, int mouseX, int mouseY) {
        BackpackMenu.Pos buttons = section.plus(BackpackMenu.ENCHANT_BUTTONS);
        int left = this.leftPos + buttons.x();
        int top = this.topPos + buttons.y();
        // Reseeding before each draw makes the rune text come out the same on every frame, since
        // each row draws a new random name.
        EnchantmentNames.getInstance().initSeed(this.menu.enchantmentSeed());
        int lapis = this.menu.lapisCount();
        boolean infinite = this.minecraft.player.hasInfiniteMaterials();

        for (int i = 0; i < 3; i++) {
            int rowY = top + 19 * i;
            int textX = left + 20;
            int cost = this.menu.enchantCosts[i];
            // A cost of 0 marks an empty option, which shows only a disabled frame with no text.
            if (cost == 0) {
                graphics.blitSprite(RenderPipelines.GUI_TEXTURED, ENCHANT_OPTION_DISABLED_SPRITE, left, rowY, 108, 19);
                continue;
            }

            String costText = String.valueOf(cost);
            // The runes wrap within 86 pixels minus the cost text's width, which leaves room for
            // the right-aligned cost.
            int textWidth = 86 - this.font.width(costText);
            FormattedText runes = EnchantmentNames.getInstance().getRandomName(this.font, textWidth);
            int color;
            // Because && binds tighter than ||, an option is usable when there is lapis for row i
            // + 1 and the player has enough levels, or unconditionally with infinite materials.
            if (lapis >= i + 1 && this.minecraft.player.experienceLevel >= cost || infinite) {
                int textColor = 0xFF685E4A;
                if (mouseX >= left && mouseY >= rowY && mouseX < left + 108 && mouseY < rowY + 19) {
                    graphics.blitSprite(RenderPipelines.GUI_TEXTURED, ENCHANT_OPTION_HIGHLIGHTED_SPRITE, left, rowY, 108, 19);
                    graphics.requestCursor(CursorTypes.POINTING_HAND);
                    textColor = 0xFFFFFF80;
                } else {
                    graphics.blitSprite(RenderPipelines.GUI_TEXTURED, ENCHANT_OPTION_SPRITE, left, rowY, 108, 19);
                }
                graphics.blitSprite(RenderPipelines.GUI_TEXTURED, ENCHANT_LEVEL_SPRITES[i], left + 1, rowY + 1, 16, 16);
                graphics.textWithWordWrap(this.font, runes, textX, rowY + 2, textWidth, textColor, false);
                color = 0xFF80FF20;
            } else {
                graphics.blitSprite(RenderPipelines.GUI_TEXTURED, ENCHANT_OPTION_DISABLED_SPRITE, left, rowY, 108, 19);
                graphics.blitSprite(RenderPipelines.GUI_TEXTURED, ENCHANT_LEVEL_DISABLED_SPRITES[i], left + 1, rowY + 1, 16, 16);
                graphics.textWithWordWrap(this.font, runes, textX, rowY + 2, textWidth, ARGB.opaque(0x342F25), false);
                color = 0xFF407F10;
            }
            // The cost is right-aligned to the 86-pixel text area, on the lower line of the row.
            graphics.text(this.font, costText, textX + 86 - this.font.width(costText), rowY + 9, color);
        }
    }

    /** Shows the hovered enchantment option's clue and its costs. */
    private void extractEnchantTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        if (this.menu.openStation() != Station.ENCHANTING) {
            return;
        }
        boolean infinite = this.minecraft.player.hasInfiniteMaterials();
        int lapis = this.menu.lapisCount();
        BackpackMenu.Pos buttons = BackpackMenu.section(Station.ENCHANTING).plus(BackpackMenu.ENCHANT_BUTTONS);
        for (int i = 0; i < 3; i++) {
            int minLevel = this.menu.enchantCosts[i];
            Optional<Holder.Reference<Enchantment>> enchant = this.minecraft.level.registryAccess()
                    .lookupOrThrow(Registries.ENCHANTMENT).get(this.menu.enchantClue[i]);
            int enchantLevel = this.menu.levelClue[i];
            // Rows are skipped when the clue's enchantment is not found, the cost is zero or less,
            // the level clue is negative, or the row is not hovered. isHovering takes coordinates
            // relative to the image.
            if (enchant.isEmpty() || minLevel <= 0 || enchantLevel < 0
                    || !this.isHovering(buttons.x(), buttons.y() + 19 * i, 108, 17, mouseX, mouseY)) {
                continue;
            }
            // Row i charges i + 1 lapis and i + 1 levels, so the first row uses the singular
            // texts.
            int levelsCharged = i + 1;
            List<Component> lines = Lists.newArrayList();
            lines.add(Component.translatable("container.enchant.clue",
                    Enchantment.getFullname(enchant.get(), enchantLevel)).withStyle(ChatFormatting.WHITE));
            if (!infinite) {
                lines.add(CommonComponents.EMPTY);
                if (this.minecraft.player.experienceLevel < minLevel) {
                    lines.add(Component.translatable("container.enchant.level.requirement", minLevel).withStyle(ChatFormatting.RED));
                } else {
                    MutableComponent lapisCost = levelsCharged == 1
                            ? Component.translatable("container.enchant.lapis.one")
                            : Component.translatable("container.enchant.lapis.many", levelsCharged);
                    lines.add(lapisCost.withStyle(lapis >= levelsCharged ? ChatFormatting.GRAY : ChatFormatting.RED));
                    MutableComponent levelCost = levelsCharged == 1
                            ? Component.translatable("container.enchant.level.one")
                            : Component.translatable("container.enchant.level.many", levelsCharged);
                    lines.add(levelCost.withStyle(ChatFormatting.GRAY));
                }
            }
            graphics.setComponentTooltipForNextFrame(this.font, lines, mouseX, mouseY);
            // Only the first hovered row produces a tooltip.
            return;
        }
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int xm, int ym) {
        super.extractLabels(graphics, xm, ym);
        if (this.menu.openFilter() >= 0) {
            // Label coordinates here are relative to the image corner, like the section positions
            // below.
            graphics.text(this.font, FILTER_TITLE, 258, 17, LABEL_COLOR, false);
        }
        Station open = this.menu.openStation();
        if (open == null) {
            return;
        }
        BackpackMenu.Pos section = BackpackMenu.section(open);
        Component title = switch (open) {
            case CRAFTING -> CRAFTING_TITLE;
            case SMELTING -> FURNACE_TITLE;
            case ANVIL -> ANVIL_TITLE;
            case ENCHANTING -> ENCHANTING_TITLE;
        };
        // Each station's title sits LABEL_OFFSET pixels above its section.
        graphics.text(this.font, title, section.x(), section.y() - BackpackMenu.LABEL_OFFSET, LABEL_COLOR, false);
        if (open == Station.SMELTING) {
            BackpackMenu.Pos blast = BackpackMenu.blastSection();
            graphics.text(this.font, BLAST_FURNACE_TITLE, blast.x(), blast.y() - BackpackMenu.LABEL_OFFSET, LABEL_COLOR, false);
        } else if (open == Station.ANVIL) {
            extractAnvilCost(graphics, section);
        }
    }

    /**
     * Shows the anvil cost bottom-right of the anvil section, on a translucent dark box.
     */
    private void extractAnvilCost(GuiGraphicsExtractor graphics, BackpackMenu.Pos section) {
        int cost = this.menu.anvilCost();
        if (cost <= 0) {
            return;
        }
        Slot result = this.menu.getSlot(this.menu.anvilSlotStart() + 2);
        int color = ANVIL_COST_COLOR;
        Component line;
        // Costs of 40 or more read as too expensive unless the player has infinite materials.
        // Below that, the cost shows only when a result exists, and turns red when the player
        // cannot take the result.
        if (cost >= 40 && !this.minecraft.player.hasInfiniteMaterials()) {
            line = TOO_EXPENSIVE_TEXT;
            color = ANVIL_COST_TOO_EXPENSIVE_COLOR;
        } else if (result.hasItem()) {
            line = Component.translatable("container.repair.cost", cost);
            if (!result.mayPickup(this.minecraft.player)) {
                color = ANVIL_COST_TOO_EXPENSIVE_COLOR;
            }
        } else {
            return;
        }
        // Text is right-aligned 2 pixels inside the anvil width. The box reaches 2 pixels beyond
        // the text on every side except the right, where it stops at the section edge.
        int right = section.x() + BackpackMenu.ANVIL_WIDTH;
        int textX = right - this.font.width(line) - 2;
        int textY = section.y() + 42;
        graphics.fill(textX - 2, textY - 2, right, textY + 10, ANVIL_COST_BACKGROUND_COLOR);
        graphics.text(this.font, line, textX, textY, color);
    }

    private static final int ANVIL_COST_COLOR = 0xFF80FF20;
    private static final int ANVIL_COST_TOO_EXPENSIVE_COLOR = 0xFFFF6060;
    private static final int ANVIL_COST_BACKGROUND_COLOR = 0x4F000000;

    @Override
    protected void extractTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        super.extractTooltip(graphics, mouseX, mouseY);
        Slot slot = this.hoveredSlot;
        // Hint tooltips show only on empty upgrade or filter slots while nothing is carried.
        // Indices below filterSlotStart are upgrade slots; the rest, up to furnaceSlotStart, are
        // filter slots.
        if (slot != null && !slot.hasItem() && this.menu.getCarried().isEmpty()) {
            if (slot.index >= this.menu.upgradeSlotStart() && slot.index < this.menu.furnaceSlotStart()) {
                Component tooltip = slot.index < this.menu.filterSlotStart()
                        ? UPGRADE_SLOT_TOOLTIP : FILTER_SLOT_TOOLTIP;
                graphics.setComponentTooltipForNextFrame(this.font, List.of(tooltip), mouseX, mouseY);
            }
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // The book gets the first chance at a click. If it does not take the click, clicks over a
        // full-screen or overlapping book are still swallowed.
        if (this.bookShown()) {
            if (this.recipeBook.mouseClicked(event, doubleClick)) {
                this.setFocused(this.recipeBook);
                return true;
            }
            if (this.widthTooNarrow || this.overBook(event.x(), event.y())) {
                return true; // the book is open: block the grid and panels behind it
            }
        }
        if (this.menu.openStation() == Station.ENCHANTING) {
            BackpackMenu.Pos buttons = BackpackMenu.section(Station.ENCHANTING).plus(BackpackMenu.ENCHANT_BUTTONS);
            int left = this.leftPos + buttons.x();
            int top = this.topPos + buttons.y();
            for (int i = 0; i < 3; i++) {
                double dx = event.x() - left;
                double dy = event.y() - (top + 19 * i);
                // The menu validates the press on the client first, and the id goes to the server
                // only when that succeeds; a click on an option that cannot be used is therefore
                // passed on to the default handling.
                if (dx >= 0.0 && dy >= 0.0 && dx < 108.0 && dy < 19.0 && this.menu.clickMenuButton(this.minecraft.player, BackpackMenu.BUTTON_ENCHANT + i)) {
                    this.pressMenuButton(BackpackMenu.BUTTON_ENCHANT + i);
                    return true;
                }
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (this.bookShown() && this.recipeBook.keyPressed(event)) {
            return true;
        }
        // While the focused name field can still take input, keys it does not use are not passed
        // on to the container's own key handling. Escape is always passed on, so it still closes
        // the screen.
        if (this.nameField != null && this.nameField.isFocused() && !event.isEscape()) {
            return this.nameField.keyPressed(event) || this.nameField.canConsumeInput() || super.keyPressed(event);
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        return this.bookShown() && this.recipeBook.charTyped(event) || super.charTyped(event);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
        return this.bookShown() && this.recipeBook.mouseDragged(event, dx, dy) || super.mouseDragged(event, dx, dy);
    }

    @Override
    protected boolean isHovering(int left, int top, int w, int h, double xm, double ym) {
        // Nothing behind the book counts as hovered while the book fills the screen or the mouse
        // is over an overlapping book. This also keeps hoveredSlot clear there.
        return (!this.widthTooNarrow || !this.bookShown()) && !this.overBook(xm, ym) && super.isHovering(left, top, w, h, xm, ym);
    }

    /**
     * The book is 147 by 166 and vertically centred. The check applies only while it overlaps the
     * screen.
     */
    private boolean overBook(double mx, double my) {
        int top = (this.height - 166) / 2;
        return this.bookOverlapsScreen && this.bookShown() && inside(mx, my, this.bookX, top, 147, 166);
    }

    @Override
    protected boolean hasClickedOutside(double mx, double my, int xo, int yo) {
        // Clicks in the filter panel, the open station panel or the tab strip count as inside, so
        // they are handled by the screen instead of being treated as a click outside it.
        if (this.menu.openFilter() >= 0 && inside(mx, my, xo + BackpackMenu.FILTER_PANEL_X, yo + 13,
                BackpackMenu.FILTER_PANEL_WIDTH, BackpackMenu.FILTER_PANEL_HEIGHT)) {
            return false;
        }
        Station open = this.menu.openStation();
        if (open != null) {
            BackpackMenu.Pos origin = BackpackMenu.panelOrigin(open);
            if (inside(mx, my, xo + origin.x(), yo + origin.y(), open.panelWidth(), open.panelHeight())) {
                return false;
            }
        }
        int tabs = this.menu.stations().size();
        // The tab strip runs from STATION_TAB_X to the image's left edge, and is 4 + tabs *
        // STATION_TAB_SPACING tall.
        if (tabs > 0 && inside(mx, my, xo + BackpackMenu.STATION_TAB_X, yo,
                -BackpackMenu.STATION_TAB_X, 4 + tabs * BackpackMenu.STATION_TAB_SPACING)) {
            return false;
        }
        boolean outside = super.hasClickedOutside(mx, my, xo, yo);
        // With the book shown, a click counts as outside only if it is also outside the book.
        return this.bookShown() ? this.recipeBook.hasClickedOutside(mx, my, this.leftPos, this.topPos, this.imageWidth, this.imageHeight) && outside : outside;
    }

    private static boolean inside(double mx, double my, int x, int y, int width, int height) {
        return mx >= x && my >= y && mx < x + width && my < y + height;
    }

    @Override
    protected void slotClicked(Slot slot, int slotId, int buttonNum, ContainerInput containerInput) {
        // After the normal slot handling, the book is told of the click when it is shown.
        super.slotClicked(slot, slotId, buttonNum, containerInput);
        if (this.bookShown()) {
            this.recipeBook.slotClicked(slot);
        }
    }

    private void onNameChanged(String name) {
        Slot slot = this.menu.getSlot(this.menu.anvilSlotStart());
        // Without an input item there is nothing to rename.
        if (!slot.hasItem()) {
            return;
        }
        String newName = name;
        // Text equal to the default name of an item without a custom name is sent as an empty
        // name, so no custom name is applied. For an uncustomised iron sword, typing its shown
        // name sends an empty string.
        if (!slot.getItem().has(DataComponents.CUSTOM_NAME) && newName.equals(slot.getItem().getHoverName().getString())) {
            newName = "";
        }
        // The rename is sent to the server only when the client menu accepts it.
        if (this.menu.setItemName(newName)) {
            ClientPlayNetworking.send(new MivaTecNetworking.RenameItemPayload(newName));
        }
    }

    @Override
    public void recipesUpdated() {
        // Forwards recipe updates to the recipe book.
        this.recipeBook.recipesUpdated();
    }

    @Override
    public void fillGhostRecipe(RecipeDisplay display) {
        // Lets the recipe book show the chosen recipe as a ghost in the grid.
        this.recipeBook.fillGhostRecipe(display);
    }

    /** Per-upgrade switch or filter button, shown only when the upgrade supports it */
    private final class UpgradeButton extends SmallButton {
        /**
         * Offset of the upgrade slot this button belongs to, counted from upgradeSlotStart.
         */
        private final int index;
        private final boolean filter;

        UpgradeButton(int x, int y, int index, boolean filter) {
            super(x, y, BackpackMenu.UPGRADE_BUTTON_WIDTH, 9);
            this.index = index;
            this.filter = filter;
        }

        private ItemStack upgradeStack() {
            return menu.getSlot(menu.upgradeSlotStart() + index).getItem();
        }

        private @Nullable Upgrade upgrade() {
            return upgradeStack().getItem() instanceof UpgradeItem item ? item.upgrade() : null;
        }

        @Override
        boolean shown() {
            Upgrade upgrade = upgrade();
            // Appears only for an upgrade item whose upgrade supports this button's role, either
            // filtering or toggling.
            return upgrade != null && (this.filter ? upgrade.filterable() : upgrade.toggleable());
        }

        @Override
        Identifier sprite() {
            if (this.filter) {
                // The filter icon shows as open when this upgrade's filter is the one currently
                // open.
                return menu.openFilter() == this.index ? FILTER_OPEN : FILTER;
            }
            return UpgradeItem.isEnabled(upgradeStack()) ? SWITCH_ON : SWITCH_OFF;
        }

        @Override
        Component tooltip() {
            // SmallButton asks for the tooltip only while shown() is true, so an upgrade is
            // present here.
            Component name = Objects.requireNonNull(this.upgrade()).displayName();
            if (this.filter) {
                return Component.translatable("mivatec.gui.filter_button", name);
            }
            return Component.translatable(UpgradeItem.isEnabled(this.upgradeStack())
                    ? "mivatec.gui.switch_on" : "mivatec.gui.switch_off", name);
        }

        @Override
        public void onPress(InputWithModifiers input) {
            // The id is the role's base button id plus the upgrade's offset.
            pressMenuButton((this.filter ? BackpackMenu.BUTTON_FILTER : BackpackMenu.BUTTON_TOGGLE) + this.index);
        }
    }

    /** Backpack actions (sort, store-inventory, take-all) in the panel's top-right corner */
    private final class ActionButton extends SmallButton {
        private final Identifier sprite;
        private final int buttonId;
        private final Component tooltip;

        ActionButton(int x, int y, Identifier sprite, int buttonId, String tooltipKey) {
            super(x, y, 11, 11);
            this.sprite = sprite;
            this.buttonId = buttonId;
            this.tooltip = Component.translatable(tooltipKey);
        }

        @Override
        boolean shown() {
            // Action buttons are always visible and clickable.
            return true;
        }

        @Override
        Identifier sprite() {
            return this.sprite;
        }

        @Override
        Component tooltip() {
            return this.tooltip;
        }

        @Override
        public void onPress(InputWithModifiers input) {
            pressMenuButton(this.buttonId);
        }
    }

    /** Vertical station tab on the panel's left edge: click to display that station in the panel */
    private final class StationTab extends AbstractButton {
        private final Station station;
        private final ItemStack icon;

        StationTab(int x, int y, Station station) {
            super(x, y, BackpackMenu.STATION_TAB_SIZE, BackpackMenu.STATION_TAB_SIZE, station.label());
            this.station = station;
            this.icon = new ItemStack(switch (station) {
                case CRAFTING -> Items.CRAFTING_TABLE;
                case SMELTING -> Items.FURNACE;
                case ANVIL -> Items.ANVIL;
                case ENCHANTING -> Items.ENCHANTING_TABLE;
            });
            this.setTooltip(Tooltip.create(station.label()));
        }

        @Override
        public void onPress(InputWithModifiers input) {
            // Applying the press to the client menu first changes the open station at once. The
            // layout check in containerTick then rebuilds the widgets, and the same id is sent to
            // the server.
            int buttonId = BackpackMenu.BUTTON_STATION + this.station.ordinal();
            BackpackScreen.this.menu.clickMenuButton(BackpackScreen.this.minecraft.player, buttonId);
            BackpackScreen.this.pressMenuButton(buttonId);
        }

        @Override
        protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
            this.extractDefaultSprite(graphics);
            if (BackpackScreen.this.menu.openStation() == this.station) {
                // The open station's tab is tinted with a translucent yellow inset.
                graphics.fill(this.getX() + 2, this.getY() + 2, this.getX() + this.width - 2, this.getY() + this.height - 2, 0x60FFFFA0);
            }
            graphics.item(this.icon, this.getX() + 3, this.getY() + 3);
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput output) {
            this.defaultButtonNarrationText(output);
        }
    }

    /** A small button drawn from a sprite, with a highlight on hover and a tooltip; subclasses decide visibility and art */
    private abstract static class SmallButton extends AbstractButton {
        private @Nullable Component shownTooltip;

        SmallButton(int x, int y, int width, int height) {
            super(x, y, width, height, Component.empty());
        }

        abstract boolean shown();
        abstract Identifier sprite();
        abstract Component tooltip();

        @Override
        public boolean isActive() {
            // A hidden button is inactive and therefore cannot be clicked.
            return shown() && super.isActive();
        }

        @Override
        protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
            boolean shown = shown();
            Component tooltip = shown ? tooltip() : null;
            // The tooltip is recomputed on every frame but replaced only when it differs. It is
            // cleared while the button is hidden.
            if (!Objects.equals(tooltip, this.shownTooltip)) {
                this.shownTooltip = tooltip;
                this.setTooltip(tooltip != null ? Tooltip.create(tooltip) : null);
            }
            if (!shown) {
                return;
            }
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, sprite(), this.getX(), this.getY(), this.getWidth(), this.getHeight());
            if (this.isHovered()) {
                // Hovering adds a translucent white overlay over the whole button.
                graphics.fill(this.getX(), this.getY(), this.getX() + this.getWidth(), this.getY() + this.getHeight(), 0x50FFFFFF);
            }
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput output) {
            this.defaultButtonNarrationText(output);
        }
    }
}
