/*
 * Turns runs of nine identical plain items in a backpack into one compacted item each. It first
 * totals the plain stacks per item, then looks up a reversible 3x3 result for each item with at
 * least nine. The lookup is cached per recipe manager instance. Each craft takes nine and inserts
 * one result. If the nine cannot be gathered or the result does not fit, the craft is rolled back
 * and that item is skipped from then on.
 */
package dev.mivatec.upgrade;

import dev.mivatec.storage.BackpackContainer;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;

import org.jspecify.annotations.Nullable;

/**
 * Compacts nine of an item into the single result of its 3x3 crafting recipe,
 * but only where that result crafts back into nine of the same item.
 */
public final class Compacting {
    private Compacting() {
    }

    /**
     * Recipe manager that RESULTS was filled from; a different instance, compared by reference,
     * empties the cache.
     */
    private static @Nullable RecipeManager cachedFor;

    /**
     * Input item to compacted result, valid for {@link #cachedFor}. An empty
     * value means the item has no reversible compaction.
     */
    private static final Map<Item, ItemStack> RESULTS = new HashMap<>();

    public static void compact(ServerPlayer player, ItemStack backpack) {
        var storage = BackpackContainer.of(player, backpack);
        // Insertion order follows the first slot in which each item appears, so items are
        // compacted in slot order.
        var totals = new LinkedHashMap<Item, Integer>();

        for (int slot = 0; slot < storage.getContainerSize(); slot++) {
            var stack = storage.getItem(slot);

            // Only stacks with no component changes count, matching the take filter below and the
            // plain stacks the recipe test uses.
            if (!stack.isEmpty() && stack.getComponentsPatch().isEmpty()) {
                totals.merge(stack.getItem(), stack.getCount(), Integer::sum);
            }
        }

        for (var total : totals.entrySet()) {
            // For example, a total of 20 across several stacks gives 20 / 9 = 2 crafts, and the
            // last 2 stay as they are.
            if (total.getValue() < 9) {
                continue;
            }

            var input = total.getKey();
            var result = resultFor(player.level(), input);

            if (result.isEmpty()) {
                continue;
            }

            // If a craft cannot complete, what was taken is put back and compacting
            // of this item stops.
            for (int crafts = total.getValue() / 9; crafts > 0; crafts--) {
                var ingredients = storage.take(
                        stack -> stack.is(input) && stack.getComponentsPatch().isEmpty(), 9);

                // Fewer than nine can turn up when an earlier item's results changed the counts;
                // the partial take goes back.
                if (ingredients.getCount() < 9) {
                    storage.insert(ingredients);
                    break;
                }

                var notStored = storage.insert(result.copy());

                if (notStored.isEmpty()) {
                    continue;
                }

                // The result count is one, so any leftover means nothing was stored and this takes
                // zero; then the nine go back.
                storage.take(stack -> ItemStack.isSameItemSameComponents(stack, result),
                        result.getCount() - notStored.getCount());
                storage.insert(ingredients);
                break;
            }
        }
    }

    private static ItemStack resultFor(ServerLevel level, Item item) {
        var recipes = level.getServer().getRecipeManager();

        if (recipes != cachedFor) {
            RESULTS.clear();
            cachedFor = recipes;
        }

        // Failures are cached as an empty stack, so each item is checked against the recipes at
        // most once per manager.
        return RESULTS.computeIfAbsent(item, key -> findReversibleResult(level, recipes, key));
    }

    private static ItemStack findReversibleResult(ServerLevel level, RecipeManager recipes, Item item) {
        var nine = CraftingInput.of(3, 3, Collections.nCopies(9, new ItemStack(item)));
        var result = recipes.getRecipeFor(RecipeType.CRAFTING, nine, level)
                .map(holder -> holder.value().assemble(nine))
                .orElse(ItemStack.EMPTY);

        // Only a single result with no component changes qualifies.
        if (result.isEmpty() || result.getCount() != 1 || !result.getComponentsPatch().isEmpty()) {
            return ItemStack.EMPTY;
        }

        // The result must craft back into exactly nine of `item`.
        var one = CraftingInput.of(1, 1, List.of(result));
        var back = recipes.getRecipeFor(RecipeType.CRAFTING, one, level)
                .map(holder -> holder.value().assemble(one))
                .orElse(ItemStack.EMPTY);

        // A result whose own recipe yields another item, or a count other than nine, is rejected.
        if (!back.is(item) || back.getCount() != 9) {
            return ItemStack.EMPTY;
        }

        return result;
    }
}
