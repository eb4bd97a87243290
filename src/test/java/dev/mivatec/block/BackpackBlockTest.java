/*
 * Runs a placed backpack through its whole life on one block: placing it by sneaking, opening it
 * for one viewer at a time, and cooking with a smelting card while placed. It then copies the
 * block data, takes the backpack back into the hand and breaks the copy so it drops.
 */
package dev.mivatec.block;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.*;

import dev.mivatec.Game;
import dev.mivatec.ModComponents;
import dev.mivatec.menu.BackpackMenu;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.TreeValueIO;
import org.junit.jupiter.api.Test;

class BackpackBlockTest {
    @Test
    void placeOpenCookTakeBackBreakAndSave() {
        Game g = new Game();
        ServerPlayer p = g.player;
        Level l = p.level();
        // One smelting recipe for raw iron and coal as fuel, so the placed backpack's furnace
        // slots have something to cook.
        g.server.setRecipeManager(new RecipeManager(List.of(new RecipeHolder<>(Identifier.parse("a:b"),
                new SmeltingRecipe(Ingredient.of(Items.RAW_IRON), new ItemStack(Items.IRON_INGOT), 0, 10)))));
        g.server.fuelValues().add(Items.COAL, 1600);
        ItemStack stone = Game.stack("minecraft:stone", 5);
        // Built as saved data: stone in grid slot 0, a smelting card in upgrade slot 0, and two
        // raw iron then one coal in furnace slots 0 and 1.
        ItemStack bp = Game.saved("mivatec:leather_backpack", Map.of("mivatec:contents", Game.slots(stone),
                "mivatec:upgrades", Game.slots(Game.stack("mivatec:smelting_upgrade", 1)),
                "mivatec:furnace_items", Game.slots(new ItemStack(Items.RAW_IRON, 2), new ItemStack(Items.COAL))));
        p.setItemInHand(MAIN_HAND, bp);
        BlockPos floor = new BlockPos(2, -1, 0), pos = floor.above(), q = pos.above();
        l.setBlock(floor, Blocks.STONE.defaultBlockState(), 3);
        p.setShiftKeyDown(true);
        // A sneaking use on the floor's top face places the block one above it, at pos, and
        // empties the hand.
        p.useItemOn(floor, Direction.UP, MAIN_HAND);
        assertTrue(p.getMainHandItem().isEmpty());
        assertSame(ModBlocks.LEATHER_BACKPACK, l.getBlockState(pos).getBlock());
        // While placed, the block entity's server ticker works on the furnace slots during these
        // ticks.
        g.tick(25);

        p.setShiftKeyDown(false);
        p.useItemOn(pos, Direction.UP, MAIN_HAND);
        BackpackMenu m = (BackpackMenu) p.containerMenu;
        // The view's slot value for a placed backpack is -2, where the menu test sees hotbar
        // indices and -1 for a worn pack.
        assertEquals(new BackpackMenu.View(-2, 3, 12), m.view());
        assertTrue(ItemStack.matches(stone, m.getSlot(m.gridStart()).getItem()));
        assertEquals(2, m.getSlot(m.furnaceSlotStart() + 2).getItem().getCount());
        ServerPlayer other = g.server.getPlayerList().join("Other");
        other.useItemOn(pos, Direction.UP, MAIN_HAND); // one menu at a time, or each would keep its own copy
        assertSame(other.inventoryMenu, other.containerMenu);
        // Moving the viewer far away and ticking closes its menu, which lets the second player
        // open the block.
        p.setPos(9, 0, 0);
        g.tick(1);
        assertSame(p.inventoryMenu, p.containerMenu);
        other.useItemOn(pos, Direction.UP, MAIN_HAND);
        assertInstanceOf(BackpackMenu.class, other.containerMenu);
        other.setPos(9, 0, 0);
        g.tick(1);
        p.setPos(0.5, 0, 0.5);

        // Block data saved from pos is loaded into a second backpack block at q, so q holds its
        // own copy of the same stack.
        TreeValueIO io = new TreeValueIO();
        l.getBlockEntity(pos).saveWithoutMetadata(io);
        l.setBlock(q, l.getBlockState(pos), 3);
        l.getBlockEntity(q).loadWithComponents(io);
        p.setShiftKeyDown(true);
        p.useItemOn(pos, Direction.UP, MAIN_HAND);
        assertTrue(l.getBlockState(pos).isAir());
        bp = p.getMainHandItem();
        // Only the ingot remains in the furnace slots, so the raw iron and the coal were used up
        // while the backpack was placed.
        assertEquals(List.of(Items.IRON_INGOT), bp.get(ModComponents.FURNACE_ITEMS).items().stream().map(ItemStack::getItem).toList());

        p.startDestroyBlock(q, Direction.UP);
        assertTrue(l.getBlockState(q).isAir());
        ItemEntity drop = (ItemEntity) l.getEntities().getLast();
        // The drop from breaking q matches the stack taken from pos, which shows the saved block
        // data keeps the whole backpack.
        assertTrue(ItemStack.matches(bp, drop.getItem()));
    }
}
