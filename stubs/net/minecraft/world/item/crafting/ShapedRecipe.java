// Stand-in for Minecraft: a crafting recipe laid out by a pattern, matched anywhere in the grid and mirrored.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public record ShapedRecipe(CraftingBookCategory category, List<String> pattern, Map<String, Ingredient> key, ItemStack result) implements CraftingRecipe {
    public static final MapCodec<ShapedRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            CraftingBookCategory.CODEC.optionalFieldOf("category", CraftingBookCategory.MISC).forGetter(ShapedRecipe::category),
            Codec.STRING.listOf().fieldOf("pattern").forGetter(ShapedRecipe::pattern),
            Codec.unboundedMap(Codec.STRING, Ingredient.CODEC).fieldOf("key").forGetter(ShapedRecipe::key),
            ItemStack.CODEC.fieldOf("result").forGetter(ShapedRecipe::result)).apply(i, ShapedRecipe::new));

    public ShapedRecipe {
        // Only undefined symbols are rejected here, by throwing; Minecraft's decoding also refuses
        // rows of unequal width, unused keys, a space used as a key, and more than three rows or
        // columns.
        for (String row : pattern) {
            for (char c : row.toCharArray()) {
                if (c != ' ' && !key.containsKey(String.valueOf(c))) throw new IllegalStateException("Pattern key '" + c + "' is not defined");
            }
        }
    }

    public ShapedRecipe(List<String> pattern, Map<String, Ingredient> key, ItemStack result) {
        this(CraftingBookCategory.MISC, pattern, key, result);
    }

    public int getWidth() {
        // Blank border rows and columns of the pattern count here; Minecraft trims them when
        // decoding.
        return pattern.getFirst().length();
    }

    public int getHeight() {
        return pattern.size();
    }

    // Row by row, empty where the pattern has a space.
    public List<Optional<Ingredient>> getIngredients() {
        return String.join("", pattern).chars().mapToObj(c -> Optional.ofNullable(key.get(String.valueOf((char) c)))).toList();
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        for (int x0 = 0; x0 + getWidth() <= input.width(); x0++) {
            for (int y0 = 0; y0 + getHeight() <= input.height(); y0++) {
                if (matchesAt(input, x0, y0, false) || matchesAt(input, x0, y0, true)) return true;
            }
        }
        return false;
    }

    // The pattern with its top left at (x0, y0); every grid cell outside it must be empty.
    private boolean matchesAt(CraftingInput input, int x0, int y0, boolean mirrored) {
        List<Optional<Ingredient>> want = getIngredients();
        for (int x = 0; x < input.width(); x++) {
            for (int y = 0; y < input.height(); y++) {
                int px = x - x0, py = y - y0;
                Optional<Ingredient> slot = px >= 0 && py >= 0 && px < getWidth() && py < getHeight()
                        ? want.get((mirrored ? getWidth() - 1 - px : px) + py * getWidth()) : Optional.empty();
                ItemStack stack = input.getItem(x, y);
                if (slot.isPresent() ? !slot.get().test(stack) : !stack.isEmpty()) return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack assemble(CraftingInput input) {
        return result.copy();
    }

    @Override
    public RecipeSerializer<ShapedRecipe> getSerializer() {
        return RecipeSerializer.SHAPED_RECIPE;
    }
}
