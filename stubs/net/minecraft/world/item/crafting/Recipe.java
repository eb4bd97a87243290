// Stand-in for Minecraft: a recipe; JSON picks its serializer by "type".
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<T extends RecipeInput> {
    Codec<Recipe<?>> CODEC = BuiltInRegistries.RECIPE_SERIALIZER.byNameCodec().dispatch("type", Recipe::getSerializer, RecipeSerializer::codec);

    boolean matches(T input, Level level);

    /**
     * Takes only the input; Minecraft's assemble also takes a registry lookup.
     */
    ItemStack assemble(T input);

    RecipeSerializer<? extends Recipe<T>> getSerializer();

    RecipeType<? extends Recipe<T>> getType();
}
