/*
 * Adds one upgrade card to a backpack through a patternless crafting recipe. assemble scans the
 * grid for the backpack and the card, checks the tier's slot count and whether that card type is
 * already installed, and builds a copied backpack whose UPGRADES component gains the card. matches
 * only asks whether assemble would give anything, so both follow the same rules.
 */
package dev.mivatec.recipe;

import dev.mivatec.BackpackItem;
import dev.mivatec.ModComponents;
import dev.mivatec.UpgradeItem;
import dev.mivatec.storage.BackpackContents;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * Installs an upgrade card by crafting: exactly one backpack and one card in the grid, no pattern.
 */
public class BackpackUpgradeRecipe extends CustomRecipe {
    public static final RecipeSerializer<BackpackUpgradeRecipe> SERIALIZER = CustomRecipe.serializer(BackpackUpgradeRecipe::new);

    public BackpackUpgradeRecipe(CraftingBookCategory category) {
        super(category);
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        return !assemble(input).isEmpty();
    }

    @Override
    public ItemStack assemble(CraftingInput input) {
        ItemStack backpack = ItemStack.EMPTY;
        ItemStack card = ItemStack.EMPTY;
        for (int i = 0; i < input.size(); i++) {
            ItemStack stack = input.getItem(i);
            if (stack.isEmpty()) {
                continue;
            }
            // Only the first backpack and the first card are kept. A second of either, or any
            // other item, reaches the else branch and empties the result; for example, a backpack
            // with two cards gives nothing.
            if (stack.getItem() instanceof BackpackItem && backpack.isEmpty()) {
                backpack = stack;
            } else if (stack.getItem() instanceof UpgradeItem && card.isEmpty()) {
                card = stack;
            } else {
                return ItemStack.EMPTY;
            }
        }
        if (backpack.isEmpty() || card.isEmpty()) {
            return ItemStack.EMPTY;
        }
        // A type already installed, or no free upgrade slot, gives nothing.
        int slots = ((BackpackItem) backpack.getItem()).tier().upgradeSlots();
        if (BackpackItem.has(backpack, ((UpgradeItem) card.getItem()).upgrade())
                || BackpackItem.installed(backpack).size() >= slots) {
            return ItemStack.EMPTY;
        }
        // The installed cards keep their slots; the new one takes the first free slot.
        NonNullList<ItemStack> upgrades = NonNullList.withSize(slots, ItemStack.EMPTY);
        // Stored entries go back to their own indices, and any at or past the slot count are
        // skipped by copyInto. So a pack with cards in slots 0 and 2 gets the new card in slot 1.
        backpack.getOrDefault(ModComponents.UPGRADES, BackpackContents.EMPTY).copyInto(upgrades);
        for (int i = 0; i < slots; i++) {
            if (upgrades.get(i).isEmpty()) {
                // Only one card is installed, even when the grid holds a stack of cards.
                upgrades.set(i, card.copyWithCount(1));
                break;
            }
        }
        // The result is a copy, so the stack in the grid is not changed here. If no slot was
        // empty, the copy keeps its old upgrades.
        ItemStack result = backpack.copy();
        result.set(ModComponents.UPGRADES, BackpackContents.of(upgrades));
        return result;
    }

    @Override
    public RecipeSerializer<BackpackUpgradeRecipe> getSerializer() {
        return SERIALIZER;
    }
}
