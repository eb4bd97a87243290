// Stand-in for Minecraft: the one-slot container of a result.
package net.minecraft.world.inventory;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import org.jspecify.annotations.Nullable;

public class ResultContainer extends SimpleContainer {
    private @Nullable RecipeHolder<?> recipeUsed;

    public ResultContainer() { super(1); }

    // A result is taken whole.
    @Override
    public ItemStack removeItem(int slot, int count) {
        return removeItemNoUpdate(slot);
    }

    public boolean setRecipeUsed(ServerPlayer player, RecipeHolder<?> recipe) {
        recipeUsed = recipe;
        return true;
    }

    public @Nullable RecipeHolder<?> getRecipeUsed() { return recipeUsed; }
}
