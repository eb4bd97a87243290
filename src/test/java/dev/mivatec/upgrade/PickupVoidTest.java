/*
 * Checks the pickup and void cards together. With void filtered to dirt, 28 full stacks of stone
 * dropped at the player fill the backpack, the overflow goes to the inventory, and the dirt is
 * destroyed instead of stored.
 */
package dev.mivatec.upgrade;

import static org.junit.jupiter.api.Assertions.*;

import dev.mivatec.Game;
import net.minecraft.world.entity.item.ItemEntity;
import org.lwjgl.glfw.GLFW;
import org.junit.jupiter.api.Test;

class PickupVoidTest {
    @Test
    void touchedItemsGoToTheBackpackTheRestToTheInventoryAndVoidedOnesAreDestroyed() {
        Game g = Kit.open("leather", Kit.card("pickup"), Kit.card("void"));
        Kit.button(g, 1, "dirt");
        g.client.pressKey(GLFW.GLFW_KEY_ESCAPE);
        var level = g.server.overworld();
        for (int i = 0; i < 28; i++) level.addFreshEntity(new ItemEntity(level, 0.5, 0, 0.5, Kit.s("stone", 64)));
        ItemEntity dirt = new ItemEntity(level, 0.5, 0, 0.5, Kit.s("dirt", 1));
        level.addFreshEntity(dirt);
        g.tick(1);
        // The leather backpack takes 27 stacks, 27 × 64 = 1728 stone. The 28th stack lands in
        // inventory slot 1 because slot 0 holds the backpack.
        assertEquals(27 * 64, Kit.stored(g, "stone"));
        assertEquals(64, g.player.getInventory().getItem(1).getCount());
        assertTrue(dirt.isRemoved());
        assertEquals(0, Kit.stored(g, "dirt"));
        // The dirt used to set the filter is back in slot 35, so setting the filter did not use it
        // up.
        assertEquals(1, g.player.getInventory().getItem(35).getCount());
    }
}
