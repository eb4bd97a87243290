/*
 * Checks that the refill card refills a hotbar stack from the backpack when its last block is
 * placed, but not while a container menu is open.
 */
package dev.mivatec.upgrade;

import static org.junit.jupiter.api.Assertions.*;

import dev.mivatec.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class RefillTest {
    @Test
    void aUsedUpHotbarStackIsRefilledUnlessAMenuIsOpen() {
        Game g = Kit.pack("leather", Kit.card("refill"), Kit.s("stone", 10), Kit.s("dirt", 5));
        var inv = g.player.getInventory();
        // Single blocks go in hotbar slots 1 and 2, while the backpack holds 10 stone and 5 dirt.
        inv.setItem(1, Kit.s("stone", 1));
        inv.setItem(2, Kit.s("dirt", 1));
        inv.setSelectedSlot(1);
        g.tick(2);
        g.player.useItemOn(new BlockPos(2, 0, 0), Direction.UP, InteractionHand.MAIN_HAND);
        g.tick(1);
        // The one stone was placed, and the slot was refilled with all 10 from the backpack.
        assertEquals(10, inv.getItem(1).getCount());
        BlockPos chest = new BlockPos(0, 0, 2);
        g.server.overworld().setBlock(chest, Blocks.CHEST.defaultBlockState(), 3);
        inv.setSelectedSlot(2);
        // Using the chest opens its menu, so placing the last dirt next leaves slot 2 empty, and
        // the 5 dirt stay stored.
        g.player.useItemOn(chest, Direction.UP, InteractionHand.MAIN_HAND);
        g.player.useItemOn(new BlockPos(2, 0, 1), Direction.UP, InteractionHand.MAIN_HAND);
        g.tick(2);
        assertTrue(inv.getItem(2).isEmpty());
        assertEquals(5, Kit.stored(g, "dirt"));
    }
}
