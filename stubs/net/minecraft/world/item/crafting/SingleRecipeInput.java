// Stand-in for Minecraft: one stack as a recipe input (furnaces).
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public record SingleRecipeInput(ItemStack item) implements RecipeInput {
    @Override
    public ItemStack getItem(int index) {
        // Any index gives the stack here; Minecraft throws for any index but 0.
        return item;
    }

    @Override
    public int size() {
        return 1;
    }
}
