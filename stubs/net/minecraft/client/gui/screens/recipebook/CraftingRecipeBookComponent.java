// Stand-in for Minecraft: the recipe book of crafting menus: shaped crafting recipes.
package net.minecraft.client.gui.screens.recipebook;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.world.inventory.AbstractCraftingMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.display.RecipeDisplay;

import org.jspecify.annotations.Nullable;

public class CraftingRecipeBookComponent extends RecipeBookComponent {
    public CraftingRecipeBookComponent(AbstractCraftingMenu menu) {
        super(menu);
    }

    // The integrated server's recipes stand for the ones a server sends its client.
    @Override
    protected List<RecipeHolder<?>> findRecipes(Minecraft minecraft) {
        return minecraft.getSingleplayerServer().getRecipeManager().getRecipes().stream()
                .filter(recipe -> display(recipe.value()) != null).toList();
    }

    @Override
    protected ItemStack resultOf(RecipeHolder<?> recipe) {
        return display(recipe.value()).result();
    }

    /**
     * Only shaped recipes get a display; Minecraft's book also lists shapeless ones.
     */
    public static @Nullable RecipeDisplay display(Recipe<?> recipe) {
        // A shaped recipe's result does not depend on the grid.
        return recipe instanceof ShapedRecipe shaped
                ? new Display(shaped.getWidth(), shaped.getIngredients(), shaped.assemble(CraftingInput.of(0, 0, List.of()))) : null;
    }

    private record Display(int width, List<Optional<Ingredient>> ingredients, ItemStack result) implements RecipeDisplay {
    }
}
