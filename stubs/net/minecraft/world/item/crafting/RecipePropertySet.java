// Stand-in for Minecraft: the items that may go into a station's input, derived from recipes.
package net.minecraft.world.item.crafting;

import java.util.Set;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record RecipePropertySet(Set<Item> items) {
    private static final ResourceKey<net.minecraft.core.Registry<RecipePropertySet>> REGISTRY =
            ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("recipe_property_set"));
    public static final ResourceKey<RecipePropertySet> FURNACE_INPUT = ResourceKey.create(REGISTRY, Identifier.withDefaultNamespace("furnace_input"));
    public static final ResourceKey<RecipePropertySet> BLAST_FURNACE_INPUT = ResourceKey.create(REGISTRY, Identifier.withDefaultNamespace("blast_furnace_input"));
    public static final RecipePropertySet EMPTY = new RecipePropertySet(Set.of());

    public boolean test(ItemStack stack) {
        return items.contains(stack.getItem());
    }
}
