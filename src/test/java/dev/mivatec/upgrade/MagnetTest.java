/*
 * Checks the magnet card's pull range per backpack tier, and its filter. For each tier, one stone
 * is spawned just inside the range and one just outside it, along x. Then, with a leather backpack
 * filtered to stone, a stone and an experience orb are pulled in, while dirt and a stone the
 * player just threw are not.
 */
package dev.mivatec.upgrade;

import static org.junit.jupiter.api.Assertions.*;

import dev.mivatec.Game;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import org.junit.jupiter.api.Test;

class MagnetTest {
    static ItemEntity item(Game g, double x, double z, String id) {
        ItemEntity e = new ItemEntity(g.server.overworld(), x, 0, z, Kit.s(id, 1));
        g.server.overworld().addFreshEntity(e);
        return e;
    }

    @Test
    void pullsWithinTheTierRangeByFilterButNotAJustThrownItem() {
        String[] tiers = "leather iron diamond netherite".split(" ");
        // The ranges are leather 4, iron 5, diamond 6 and netherite 8.
        int[] range = {4, 5, 6, 8};
        for (int t = 0; t < 4; t++) {
            Game g = Kit.pack(tiers[t], Kit.card("magnet"));
            // The inner stone sits half a block past the tier's range number and the outer one a
            // block beyond that; only the inner one moves within 3 ticks.
            ItemEntity in = item(g, range[t] + 0.5, 0.5, "stone"), out = item(g, range[t] + 1.5, 0.5, "stone");
            g.tick(3);
            assertTrue(in.getX() < range[t] + 0.4, tiers[t]);
            assertEquals(range[t] + 1.5, out.getX(), tiers[t]);
        }
        Game g = Kit.open("leather", Kit.card("magnet"));
        Kit.button(g, 0, "stone");
        ExperienceOrb orb = new ExperienceOrb(g.server.overworld(), 0.5, 0, 3.5, 5);
        g.server.overworld().addFreshEntity(orb);
        ItemEntity stone = item(g, 3.5, 0.5, "stone"), dirt = item(g, 0.5, -2.5, "dirt"), thrown = g.player.drop(Kit.s("stone", 1), true);
        g.tick(5);
        assertTrue(orb.getZ() < 3.4);
        assertTrue(stone.getX() < 3.4);
        // The dirt does not match the stone filter and keeps its z.
        assertEquals(-2.5, dirt.getZ());
        // The thrown stone is still moving outward, so a freshly thrown item is not pulled back.
        assertTrue(thrown.getDeltaMovement().z > 0);
    }
}
