// Stand-in for Minecraft: a furnace-style recipe (one input, result, experience, cooking time in ticks).
package net.minecraft.world.item.crafting;

import com.mojang.datafixers.util.Function4;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class AbstractCookingRecipe implements Recipe<SingleRecipeInput> {
    private final Ingredient input;
    private final ItemStack result;
    private final float experience;
    private final int cookingTime;

    protected AbstractCookingRecipe(Ingredient input, ItemStack result, float experience, int cookingTime) {
        this.input = input;
        this.result = result;
        this.experience = experience;
        this.cookingTime = cookingTime;
    }

    public Ingredient input() {
        return input;
    }

    public ItemStack result() {
        return result;
    }

    public float experience() {
        return experience;
    }

    public int cookingTime() {
        return cookingTime;
    }

    @Override
    public boolean matches(SingleRecipeInput in, Level level) {
        return input.test(in.item());
    }

    @Override
    public ItemStack assemble(SingleRecipeInput in) {
        return result.copy();
    }

    static <T extends AbstractCookingRecipe> MapCodec<T> codec(Function4<Ingredient, ItemStack, Float, Integer, T> factory, int defaultTime) {
        // Reads no group or category fields, unlike Minecraft's cooking recipe codec, so only
        // ingredient, result, experience and cooking time are kept.
        return RecordCodecBuilder.mapCodec(i -> i.group(
                Ingredient.CODEC.fieldOf("ingredient").forGetter(AbstractCookingRecipe::input),
                ItemStack.CODEC.fieldOf("result").forGetter(AbstractCookingRecipe::result),
                Codec.FLOAT.optionalFieldOf("experience", 0F).forGetter(AbstractCookingRecipe::experience),
                Codec.INT.optionalFieldOf("cookingtime", defaultTime).forGetter(AbstractCookingRecipe::cookingTime))
                .apply(i, factory));
    }
}
