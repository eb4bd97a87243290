/*
 * Checks that the tool swap card puts the best backpack tool for a block into the hand when the
 * player starts breaking it, and that the tool it replaces goes into the backpack. mine places the
 * block at (1, 0, 0), starts breaking it and returns the path of the held item's id.
 */
package dev.mivatec.upgrade;

import static org.junit.jupiter.api.Assertions.*;

import dev.mivatec.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.GameType;
import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.Test;

class ToolSwapTest {
    static String mine(Game g, String block) {
        BlockPos pos = new BlockPos(1, 0, 0);
        g.server.overworld().setBlock(pos, BuiltInRegistries.BLOCK.getValue(Identifier.parse(block)).defaultBlockState(), 3);
        g.player.startDestroyBlock(pos, Direction.UP);
        return BuiltInRegistries.ITEM.getKey(g.player.getMainHandItem().getItem()).getPath();
    }

    @Test
    void theBestToolForTheBlockIsSwappedIntoTheHand() {
        var worn = Kit.s("iron_pickaxe", 1);
        // 249 damage leaves the iron pickaxe one use from breaking, and the iron ore result shows
        // it is passed over.
        worn.setDamageValue(249);
        Game g = Kit.pack("leather", Kit.card("tool_swap"), Kit.s("golden_pickaxe", 1), worn, Kit.s("stone_pickaxe", 1), Kit.s("wooden_shovel", 1));
        // Slot 1 is an empty hotbar slot, so the hand starts empty.
        g.player.getInventory().setSelectedSlot(1);
        assertEquals("stone_pickaxe", mine(g, "iron_ore"));
        assertEquals("wooden_shovel", mine(g, "dirt"));
        // Swapping to the shovel put the stone pickaxe back into the backpack.
        assertEquals(1, Kit.stored(g, "stone_pickaxe"));
        g.player.setGameMode(GameType.CREATIVE);
        // In creative mode no swap happens, so the shovel stays in hand for stone.
        assertEquals("wooden_shovel", mine(g, "stone"));
    }
}
