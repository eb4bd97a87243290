/*
 * Checks that the compacting card turns nine of an item into its 3×3 crafted result only when
 * another recipe turns that result back into the item. The server's recipes are replaced with
 * exactly three: ingots to a block, sticks to a chest, and a block back to nine ingots.
 */
package dev.mivatec.upgrade;

import static org.junit.jupiter.api.Assertions.*;

import dev.mivatec.Game;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import org.junit.jupiter.api.Test;

class CompactingTest {
    static RecipeHolder<?> nine(String in, String out) {
        return new RecipeHolder<>(Identifier.parse(out), new ShapedRecipe(List.of("###", "###", "###"),
                Map.of("#", Ingredient.of(Game.item(in))), Kit.s(out, 1)));
    }

    @Test
    void nineCompactOnlyWhenTheResultCraftsBack() {
        // The backpack is packed with the card, 20 iron ingots and 9 sticks, then closed.
        Game g = Kit.pack("leather", Kit.card("compacting"), Kit.s("iron_ingot", 20), Kit.s("stick", 9));
        g.server.setRecipeManager(new RecipeManager(List.of(nine("iron_ingot", "iron_block"), nine("stick", "chest"),
                new RecipeHolder<>(Identifier.parse("iron_ingot"), new ShapelessRecipe(List.of(Ingredient.of(Game.item("iron_block"))), Kit.s("iron_ingot", 9))))));
        g.tick(10);
        // The 20 ingots compact into two blocks using 18, leaving 2. The 9 sticks stay as they are
        // because no recipe turns a chest back into sticks.
        assertEquals(2, Kit.stored(g, "iron_block"));
        assertEquals(2, Kit.stored(g, "iron_ingot"));
        assertEquals(9, Kit.stored(g, "stick"));
        assertEquals(0, Kit.stored(g, "chest"));
    }
}
