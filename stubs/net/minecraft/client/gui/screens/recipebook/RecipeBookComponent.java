// Stand-in for Minecraft: the recipe book beside a crafting menu: pages of recipes; choosing one asks the server to place it.
package net.minecraft.client.gui.screens.recipebook;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.WidgetSprites;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.AbstractCraftingMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.display.RecipeDisplay;

import org.jspecify.annotations.Nullable;

public abstract class RecipeBookComponent implements GuiEventListener {
    public static final WidgetSprites RECIPE_BUTTON_SPRITES = new WidgetSprites(
            Identifier.withDefaultNamespace("recipe_book/button"), Identifier.withDefaultNamespace("recipe_book/button_highlighted"));
    protected final AbstractCraftingMenu menu;
    private Minecraft minecraft;
    private boolean visible;
    private int x;
    private int y;
    private List<RecipeHolder<?>> recipes = List.of();
    private @Nullable RecipeDisplay ghostRecipe;

    protected RecipeBookComponent(AbstractCraftingMenu menu) {
        this.menu = menu;
    }

    protected abstract List<RecipeHolder<?>> findRecipes(Minecraft minecraft);

    protected abstract ItemStack resultOf(RecipeHolder<?> recipe);

    // The book is 147x166 with a 5x4 grid of recipe buttons.
    public void init(int width, int height, Minecraft minecraft, boolean widthTooNarrow) {
        this.minecraft = minecraft;
        x = (width - 147) / 2 - (widthTooNarrow ? 0 : 86);
        y = (height - 166) / 2;
        recipesUpdated();
    }

    public boolean isVisible() {
        return visible;
    }

    public void toggleVisibility() {
        visible = !visible;
    }

    public void tick() {
    }

    public void recipesUpdated() {
        recipes = findRecipes(minecraft);
    }

    private @Nullable RecipeHolder<?> recipeAt(double mouseX, double mouseY) {
        int col = (int) Math.floor((mouseX - x - 11) / 25);
        int row = (int) Math.floor((mouseY - y - 31) / 25);
        int index = row * 5 + col;
        return col >= 0 && col < 5 && row >= 0 && row < 4 && index < recipes.size() ? recipes.get(index) : null;
    }

    private static boolean inside(double mouseX, double mouseY, int left, int top, int width, int height) {
        return mouseX >= left && mouseY >= top && mouseX < left + width && mouseY < top + height;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        if (!visible) return;
        graphics.blit(RenderPipelines.GUI_TEXTURED, Identifier.withDefaultNamespace("textures/gui/recipe_book.png"), x, y, 1.0F, 1.0F, 147, 166, 256, 256);
        // Only the first 20 recipes ever show, where Minecraft pages through the rest with arrow
        // buttons.
        for (int i = 0; i < Math.min(recipes.size(), 20); i++) {
            int left = x + 11 + 25 * (i % 5);
            int top = y + 31 + 25 * (i / 5);
            // Every recipe gets the craftable sprite, where Minecraft marks recipes lacking
            // ingredients with a different one.
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, Identifier.withDefaultNamespace("recipe_book/slot_craftable"), left, top, 25, 25);
            graphics.item(resultOf(recipes.get(i)), left + 4, top + 4);
        }
    }

    public void extractTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY, @Nullable Slot hoveredSlot) {
        RecipeHolder<?> recipe = visible ? recipeAt(mouseX, mouseY) : null;
        if (recipe != null) graphics.setComponentTooltipForNextFrame(minecraft.font, List.of(resultOf(recipe).getHoverName()), mouseX, mouseY);
    }

    public void extractGhostRecipe(GuiGraphicsExtractor graphics, boolean bigResultSlot) {
        // Adds a text line where Minecraft draws the ingredients faded into the crafting grid.
        if (ghostRecipe != null) graphics.lines().add("ghost " + ghostRecipe.result());
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (!visible || !inside(event.x(), event.y(), x, y, 147, 166)) return false;
        RecipeHolder<?> recipe = recipeAt(event.x(), event.y());
        if (recipe != null) {
            ghostRecipe = null;
            minecraft.gameMode.handlePlaceRecipe(menu.containerId, recipe);
        }
        return true;
    }

    public boolean hasClickedOutside(double mouseX, double mouseY, int leftPos, int topPos, int imageWidth, int imageHeight) {
        // The screen bounds passed in are ignored, so a click on the screen but off the book
        // counts as outside; Minecraft also requires the click to be off the screen.
        return !visible || !inside(mouseX, mouseY, x, y, 147, 166);
    }

    public void slotClicked(@Nullable Slot slot) {
        if (menu.getInputGridSlots().contains(slot)) ghostRecipe = null;
    }

    public void fillGhostRecipe(RecipeDisplay display) {
        ghostRecipe = display;
    }
}
