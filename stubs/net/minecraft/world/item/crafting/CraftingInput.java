// Stand-in for Minecraft: a crafting grid's stacks (references, never changed here).
package net.minecraft.world.item.crafting;

import java.util.List;
import net.minecraft.world.item.ItemStack;

public record CraftingInput(int width, int height, List<ItemStack> items) implements RecipeInput {
    public static CraftingInput of(int width, int height, List<ItemStack> items) {
        // Keeps the whole grid; Minecraft trims empty outer rows and columns.
        return new CraftingInput(width, height, List.copyOf(items));
    }

    @Override
    public ItemStack getItem(int index) {
        return items.get(index);
    }

    public ItemStack getItem(int x, int y) {
        return items.get(x + y * width);
    }

    @Override
    public int size() {
        return items.size();
    }
}
