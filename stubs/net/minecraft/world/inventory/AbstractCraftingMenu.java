// Stand-in for Minecraft: a menu with a crafting grid and a result.
package net.minecraft.world.inventory;

import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;

public abstract class AbstractCraftingMenu extends AbstractContainerMenu {
    protected final CraftingContainer craftSlots;
    protected final ResultContainer resultSlots = new ResultContainer();

    protected AbstractCraftingMenu(MenuType<?> menuType, int containerId, int width, int height) {
        super(menuType, containerId);
        craftSlots = new TransientCraftingContainer(this, width, height);
    }

    public abstract Slot getResultSlot();

    public abstract List<Slot> getInputGridSlots();

    public abstract RecipeBookType getRecipeBookType();

    protected abstract Player owner();

    public abstract void beginPlacingRecipe();

    public abstract void finishPlacingRecipe(ServerLevel level, RecipeHolder<CraftingRecipe> recipe);
}
