// Stand-in for Minecraft: a recipe slot accepting any of some items; JSON is an item id or a list of ids.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.function.Predicate;
import com.mojang.serialization.Codec;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record Ingredient(List<Item> items) implements Predicate<ItemStack> {
    private static final Codec<Item> ITEM = BuiltInRegistries.ITEM.byNameCodec();
    /**
     * Unlike Minecraft, this stub reads no "#" item tags.
     */
    public static final Codec<Ingredient> CODEC = Codec.of(
            i -> i.items.size() == 1 ? ITEM.encodeStart(i.items.getFirst()) : ITEM.listOf().encodeStart(i.items),
            tree -> new Ingredient(tree instanceof List<?> ? ITEM.listOf().parse(tree) : List.of(ITEM.parse(tree))));

    public static Ingredient of(Item... items) {
        return new Ingredient(List.of(items));
    }

    @Override
    public boolean test(ItemStack stack) {
        return !stack.isEmpty() && items.contains(stack.getItem());
    }
}
