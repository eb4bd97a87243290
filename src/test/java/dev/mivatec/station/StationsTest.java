/*
 * Drives the backpack's station tabs (crafting, smelting, anvil and enchanting) through screen
 * clicks and key presses, ticking the game after each one. Every scenario starts with open, which
 * installs the station's card and opens its tab. Slot clicks are aimed at the slot's middle,
 * relative to the screen's left and top edges. Each scenario ends by shift-clicking menu slot 73
 * to take the card out, then checks that the station's items come back and no result is left to
 * take.
 */
package dev.mivatec.station;

import static dev.mivatec.Game.item;
import static dev.mivatec.Game.stack;
import static org.junit.jupiter.api.Assertions.*;

import dev.mivatec.Game;
import dev.mivatec.client.mixin.AbstractContainerScreenAccessor;
import dev.mivatec.menu.BackpackMenu;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class StationsTest {
    final Game g = new Game();

    /**
     * The client player's open menu; every slot number below indexes into it.
     */
    AbstractContainerMenu menu() { return g.client.player.containerMenu; }

    /**
     * Coordinates are relative to the container screen's corner, read through the mixin accessor.
     * A negative x lands left of the backpack's panel, where the tab at (-10, 15) and the station
     * widgets are clicked.
     */
    void at(int x, int y, int button, boolean shift) {
        var s = (AbstractContainerScreenAccessor) g.client.screen;
        g.client.click(s.mivatec$getLeftPos() + x, s.mivatec$getTopPos() + y, button, shift);
        g.tick(1);
    }

    void click(int slot, int button, boolean shift) {
        Slot s = menu().getSlot(slot);
        // Adding 8 to the slot's corner clicks the middle of its 16-pixel square.
        at(s.x + 8, s.y + 8, button, shift);
    }

    void click(int... slots) { for (int s : slots) click(s, 0, false); }

    ItemStack in(int slot) { return menu().getSlot(slot).getItem(); }

    /**
     * The client's recorded draw calls, one per line, so assertions can search them for texture,
     * sprite and text names.
     */
    String drawn() { return String.join("\n", g.client.drawScreen()); }

    int count(String id) {
        var inv = g.player.getInventory();
        // Sums stacks of the item over the 36 main inventory slots; the carried stack is not
        // counted.
        return java.util.stream.IntStream.range(0, 36).map(i -> inv.getItem(i).is(item(id)) ? inv.getItem(i).getCount() : 0).sum();
    }

    // Backpack in the hand, the station's card at inventory slot 9 (menu slot 37), the stacks after it; the card
    // is shift-clicked in and the station's tab opened.
    void open(String station, ItemStack... stacks) {
        g.player.getInventory().setItem(0, stack("mivatec:leather_backpack", 1));
        g.player.getInventory().setItem(9, stack("mivatec:" + station + "_upgrade", 1));
        for (int i = 0; i < stacks.length; i++) g.player.getInventory().setItem(10 + i, stacks[i]);
        g.tick(1);
        g.client.useItem(InteractionHand.MAIN_HAND);
        g.tick(1);
        click(37, 0, true);
        at(-10, 15, 0, false);
    }

    void recipes(Recipe<?>... recipes) {
        // Replaces the server's recipes with exactly these. Each id is built from the recipe's
        // hash code under the namespace t.
        g.server.setRecipeManager(new RecipeManager(java.util.Arrays.stream(recipes)
                .map(r -> new RecipeHolder<Recipe<?>>(Identifier.parse("t:" + r.hashCode()), r)).toList()));
    }

    @Test
    void craftingGridResultShiftTakeRecipeBookAndCardOut() {
        // Two planks in a column make four sticks.
        recipes(new ShapedRecipe(List.of("#", "#"), Map.of("#", Ingredient.of(item("minecraft:oak_planks"))), stack("minecraft:stick", 4)));
        open("crafting", stack("minecraft:oak_planks", 64), stack("minecraft:oak_planks", 2));
        // The 64 planks go into grid slot 2, and a right click takes half of them back. Those 32
        // go into slot 5 below it, leaving 32 in each slot.
        click(38, 2);
        click(2, 1, false);
        click(5);
        assertEquals("4 minecraft:stick", in(0).toString());
        // Taking the result once uses one plank from each grid slot, leaving 31.
        click(0);
        assertEquals("4 minecraft:stick", menu().getCarried().toString());
        assertEquals(31, in(2).getCount());
        click(0, 0, true);
        // Shift-taking crafts the remaining 31 pairs into 31 × 4 = 124 sticks in the inventory;
        // the four sticks still carried are not counted.
        assertEquals(124, count("minecraft:stick"));
        assertTrue(in(0).isEmpty() && in(5).isEmpty());

        at(-71, 62, 0, false); // book button
        assertTrue(drawn().contains("recipe_book.png"));
        // The book's first recipe puts planks back into the grid, one of them in slot 4, and the
        // result shows again.
        at(53, 44, 0, false); // its first recipe
        assertEquals(List.of("1 minecraft:oak_planks", "4 minecraft:stick"), List.of(in(4).toString(), in(0).toString()));
        at(-71, 62, 0, false);
        assertFalse(drawn().contains("recipe_book.png"));
        // The same tab spot that opened the crafting tab now closes it, so its panel is no longer
        // drawn.
        at(-10, 15, 0, false);
        assertFalse(drawn().contains("container.crafting"));
        click(73, 0, true);
        // With the card out, the inventory again holds both remaining planks, including those the
        // recipe book placed in the grid.
        assertEquals(2, count("minecraft:oak_planks"));
        assertTrue(g.player.containerMenu.getSlot(0).getItem().isEmpty()); // no result left to take for free
    }

    @Test
    void smeltingCooksWornAndPlacedWithMenuClosedThenCardOutGivesSlotsBack() {
        // Wet sponge smelts in a furnace recipe worth no experience, and raw iron blasts into an
        // ingot worth one point; both take 10 ticks. Each stick burns for 20.
        recipes(new SmeltingRecipe(Ingredient.of(item("minecraft:wet_sponge")), stack("minecraft:sponge", 1), 0, 10),
                new BlastingRecipe(Ingredient.of(item("minecraft:raw_iron")), stack("minecraft:iron_ingot", 1), 1, 10));
        g.server.fuelValues().add(item("minecraft:stick"), 20);
        open("smelting", stack("minecraft:wet_sponge", 1), stack("minecraft:stick", 3), stack("minecraft:raw_iron", 3), stack("minecraft:bucket", 1),
                stack("mivatec:leather_backpack", 1));
        // Menu slots 38 to 42 hold, in order, the sponge, the sticks, the raw iron, the bucket and
        // a second backpack. The backpack picked up from 42 is refused by slot 103 and put back.
        click(42, 103, 42); // a backpack is not stored in the furnace either
        assertTrue(in(103).isEmpty());
        click(38, 103, 39);
        click(104, 1, false);
        // After these clicks, 103 to 105 serve as the furnace's input, fuel and result, and 106 to
        // 108 as the blast furnace's, as the final assertions read them. The bucket ends in the
        // furnace's fuel slot.
        click(107, 40, 106, 41, 104);
        String panel = drawn();
        // Both furnaces are burning, so the panel draws progress sprites for each.
        assertTrue(panel.contains("minecraft:container/furnace/lit_progress") && panel.contains("blast_furnace/burn_progress"));
        g.client.pressKey(GLFW.GLFW_KEY_E);
        g.client.pressKey(GLFW.GLFW_KEY_G);
        // Cooking goes on for 12 ticks with no menu open, and the one blasted ingot grants its
        // single experience point.
        g.tick(12);
        assertEquals(1, g.player.totalExperience);
        g.client.pressKey(GLFW.GLFW_KEY_G);
        g.tick(1);
        BlockPos pos = new BlockPos(0, -1, 2);
        // A stone block to place the backpack on: sneak-using its top face puts the backpack down
        // on the block above.
        g.server.overworld().setBlock(pos, Blocks.STONE.defaultBlockState(), 3);
        g.player.setShiftKeyDown(true);
        g.player.useItemOn(pos, Direction.UP, InteractionHand.MAIN_HAND);
        g.player.setShiftKeyDown(false);
        // Cooking runs 30 more ticks with the backpack in the world. Using the placed block then
        // opens its menu, and the smelting tab is opened again.
        g.tick(30);
        g.player.useItemOn(pos.above(), Direction.UP, InteractionHand.MAIN_HAND);
        g.tick(1);
        at(-10, 15, 0, false);
        // The sponge's water went into the bucket, the sponge is done, and two of the three raw
        // iron have become ingots.
        assertEquals(List.of("1 minecraft:water_bucket", "1 minecraft:sponge", "1 minecraft:raw_iron", "2 minecraft:iron_ingot"),
                List.of(in(104).toString(), in(105).toString(), in(106).toString(), in(108).toString()));
        click(73, 0, true);
        // Taking the card out returns each furnace stack to the inventory with its count
        // unchanged.
        assertEquals(List.of(1, 1, 1, 2), List.of(count("minecraft:water_bucket"), count("minecraft:sponge"), count("minecraft:raw_iron"), count("minecraft:iron_ingot")));
    }

    @Test
    void anvilRenamesShowsCostAndChargesOnTake() {
        open("anvil", stack("minecraft:diamond_sword", 1));
        // The sword goes from menu slot 38 into the anvil's first input, slot 109; slot 111 is its
        // result.
        click(38, 109);
        at(-100, 26, 0, false); // name field
        g.client.typeChar('!');
        g.tick(1);
        at(-10, 15, 0, false);
        at(-10, 15, 0, false); // the tab closed and opened again: the fresh field's name is the result's
        assertTrue(in(111).isEmpty());
        at(-100, 26, 0, false);
        g.client.typeChar('!');
        g.tick(1);
        // The cost is drawn in red while the player has no levels, and in green once three levels
        // are given.
        assertTrue(drawn().contains("\"container.repair.cost\" 5,110 #FFFF6060"));
        g.player.giveExperienceLevels(3);
        g.tick(1);
        assertTrue(drawn().contains("\"container.repair.cost\" 5,110 #FF80FF20"));
        click(111);
        assertTrue(menu().getCarried().getHoverName().getString().endsWith("!"));
        // Taking the renamed sword charges its cost, bringing the player from three levels down to
        // two.
        assertEquals(2, g.player.experienceLevel);
        // The renamed sword goes back into the input and is renamed again before the card comes
        // out.
        click(109);
        at(-100, 26, 0, false);
        g.client.typeChar('?');
        click(73, 0, true); // the card out: the sword back, no renamed copy left to take
        assertEquals(1, count("minecraft:diamond_sword"));
        assertTrue(g.player.containerMenu.getSlot(111).getItem().isEmpty());
    }

    @Test
    void enchantingOffersEnchantChargeAndReroll() {
        // RegistryAccess.BUILTIN is static and shared by every Game, so the enchantment is
        // registered only if an earlier run has not added it.
        var reg = RegistryAccess.BUILTIN.lookupOrThrow(Registries.ENCHANTMENT);
        Identifier id = Identifier.parse("t:sharp");
        Enchantment e = reg.getValue(id);
        if (e == null) e = Registry.register(reg, id, new Enchantment(Component.literal("Sharp"), Set.of(item("minecraft:diamond_sword")), 10, 5, new Enchantment.Cost(1, 10), new Enchantment.Cost(51, 10)));
        // Makes it the only enchantment the table can offer.
        reg.bindTag(EnchantmentTags.IN_ENCHANTING_TABLE, List.of(e));
        g.player.giveExperienceLevels(30);
        open("enchanting", stack("minecraft:diamond_sword", 1), stack("minecraft:lapis_lazuli", 6), stack("minecraft:book", 1), stack("minecraft:book", 1));
        // The sword goes into table slot 112 and the lapis into 113; with 30 levels, an offer of
        // 30 is drawn.
        click(38, 112, 39, 113);
        assertTrue(drawn().contains("text \"30\""));
        int seed = g.player.getEnchantmentSeed();
        at(-100, 26, 0, false); // offers 0, 1, 2 are 19 apart
        assertTrue(in(112).has(DataComponents.ENCHANTMENTS));
        // The first offer charges one level and one lapis and renews the enchanting seed.
        assertEquals(List.of(29, 5), List.of(g.player.experienceLevel, in(113).getCount()));
        assertNotEquals(seed, g.player.getEnchantmentSeed());
        // The enchanted sword is put away in slot 38, and a book from slot 40 takes its place.
        click(112, 38, 40, 112);
        at(-100, 64, 0, false);
        assertEquals("1 minecraft:book", in(112).toString());
        // Clicking the third offer at y 64 leaves the book as it is; that offer's clue is drawn
        // empty, with a level requirement line.
        assertTrue(drawn().contains("\"container.enchant.clue\" | \"\" | \"container.enchant.level.requirement\""));
        at(-100, 45, 0, false);
        assertEquals("1 minecraft:enchanted_book", in(112).toString());
        assertTrue(in(112).has(DataComponents.STORED_ENCHANTMENTS));
        // The second offer turns the book into an enchanted book with stored enchantments. It
        // costs two levels and two lapis: 29 down to 27 and 5 down to 3.
        assertEquals(List.of(27, 3), List.of(g.player.experienceLevel, in(113).getCount()));
        // The enchanted book goes to slot 39, and the last book from slot 41 goes into the table
        // before the card comes out.
        click(112, 39, 41, 112);
        click(73, 0, true); // the card out: the book back, no offers left for the empty table
        assertArrayEquals(new int[3], ((BackpackMenu) g.player.containerMenu).enchantCosts);
    }
}
