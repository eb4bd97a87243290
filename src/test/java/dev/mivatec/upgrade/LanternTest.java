/*
 * Checks that the lantern card keeps a light block one block above the player's feet and that the
 * light moves with them. It also checks that the light is removed when the switch is turned off,
 * the player dies, turns spectator or leaves the server. air probes y 1 at a given x with z 0.
 */
package dev.mivatec.upgrade;

import static org.junit.jupiter.api.Assertions.*;

import dev.mivatec.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.LightBlock;
import org.lwjgl.glfw.GLFW;
import org.junit.jupiter.api.Test;

class LanternTest {
    static boolean air(Game g, int x) {
        return g.server.overworld().getBlockState(new BlockPos(x, 1, 0)).isAir();
    }

    @Test
    void aLightFollowsThePlayerUntilSwitchedOffDeadSpectatingOrGone() {
        Game g = Kit.open("leather", Kit.card("lantern"));
        // The light placed above the starting spot has level 14.
        assertEquals(14, g.server.overworld().getBlockState(new BlockPos(0, 1, 0)).getValue(LightBlock.LEVEL));
        g.player.setPos(3.5, 0, 0.5);
        g.tick(1);
        // After a move of 3 blocks along x, the old light is gone and a new one stands over the
        // new spot.
        assertTrue(air(g, 0) && !air(g, 3));
        // Switching off removes the light, and switching on puts it back without moving.
        Kit.button(g, 0, null);
        assertTrue(air(g, 3));
        Kit.button(g, 0, null);
        assertTrue(!air(g, 3));
        g.client.pressKey(GLFW.GLFW_KEY_ESCAPE);
        g.player.kill();
        assertTrue(air(g, 3));
        // A fresh game checks spectator mode and leaving the server; each removes the light, and
        // survival mode puts it back.
        g = Kit.pack("leather", Kit.card("lantern"));
        assertTrue(!air(g, 0));
        g.player.setGameMode(GameType.SPECTATOR);
        g.tick(1);
        assertTrue(air(g, 0));
        g.player.setGameMode(GameType.SURVIVAL);
        g.tick(1);
        assertTrue(!air(g, 0));
        g.server.getPlayerList().remove(g.player);
        assertTrue(air(g, 0));
    }
}
