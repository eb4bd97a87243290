// Stand-in for Minecraft: what the recipe book shows of a recipe (its grid and result).
package net.minecraft.world.item.crafting.display;

import java.util.List;
import java.util.Optional;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public interface RecipeDisplay {
    int width();

    List<Optional<Ingredient>> ingredients();

    ItemStack result();
}
