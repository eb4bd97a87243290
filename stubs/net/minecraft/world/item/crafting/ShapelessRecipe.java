// Stand-in for Minecraft: a crafting recipe whose ingredients may lie anywhere in the grid.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.mojang.serialization.MapCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public record ShapelessRecipe(CraftingBookCategory category, List<Ingredient> ingredients, ItemStack result) implements CraftingRecipe {
    /**
     * Any number of ingredients is accepted here; Minecraft refuses an empty list or more than
     * nine when decoding.
     */
    public static final MapCodec<ShapelessRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            CraftingBookCategory.CODEC.optionalFieldOf("category", CraftingBookCategory.MISC).forGetter(ShapelessRecipe::category),
            Ingredient.CODEC.listOf().fieldOf("ingredients").forGetter(ShapelessRecipe::ingredients),
            ItemStack.CODEC.fieldOf("result").forGetter(ShapelessRecipe::result)).apply(i, ShapelessRecipe::new));

    public ShapelessRecipe(List<Ingredient> ingredients, ItemStack result) {
        this(CraftingBookCategory.MISC, ingredients, result);
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        List<ItemStack> stacks = new ArrayList<>(input.items().stream().filter(s -> !s.isEmpty()).toList());
        return stacks.size() == ingredients.size() && assign(0, stacks);
    }

    // Tries every stack for each ingredient in turn, backing out of dead ends.
    private boolean assign(int index, List<ItemStack> left) {
        if (index == ingredients.size()) return true;
        for (int i = 0; i < left.size(); i++) {
            ItemStack stack = left.get(i);
            if (!ingredients.get(index).test(stack)) continue;
            left.remove(i);
            if (assign(index + 1, left)) return true;
            left.add(i, stack);
        }
        return false;
    }

    @Override
    public ItemStack assemble(CraftingInput input) {
        return result.copy();
    }

    @Override
    public RecipeSerializer<ShapelessRecipe> getSerializer() {
        return RecipeSerializer.SHAPELESS_RECIPE;
    }
}
