// Stand-in for Minecraft: a crafting recipe with its own matching code; JSON carries only the category.
package net.minecraft.world.item.crafting;

import java.util.function.Function;
import com.mojang.serialization.MapCodec;

public abstract class CustomRecipe implements CraftingRecipe {
    private final CraftingBookCategory category;

    protected CustomRecipe(CraftingBookCategory category) {
        this.category = category;
    }

    public CraftingBookCategory category() {
        return category;
    }

    public static <T extends CustomRecipe> RecipeSerializer<T> serializer(Function<CraftingBookCategory, T> factory) {
        MapCodec<T> codec = CraftingBookCategory.CODEC.optionalFieldOf("category", CraftingBookCategory.MISC).xmap(factory, CustomRecipe::category);
        return () -> codec;
    }
}
