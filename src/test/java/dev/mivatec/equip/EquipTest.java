/*
 * Drives the G and B keys through the client to wear, swap, take off and open a backpack. It then
 * checks what happens to worn and carried packs on death and under keep-inventory, how a worn pack
 * is drawn on the player, and what survives saving and loading the player. Helpers build saved
 * packs holding one card, press a key and read the newest overlay message.
 */
package dev.mivatec.equip;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import dev.mivatec.Game;
import java.util.List;
import java.util.Map;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.TreeValueIO;
import org.junit.jupiter.api.Test;

class EquipTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server and player.
     */
    Game g = new Game();

    static ItemStack pack(String tier, String card) {
        // The card lands in upgrade slot 0 of the saved pack, which has no grid contents.
        return Game.saved("mivatec:" + tier + "_backpack", Map.of("mivatec:upgrades", Game.slots(Game.stack("mivatec:" + card + "_upgrade", 1))));
    }

    String key(int key) {
        g.client.pressKey(key);
        g.client.tick();
        // Each key press is followed by one client tick, and the newest overlay message is what
        // the key reported.
        return g.client.overlayMessages().getLast().getString();
    }

    void wear(ServerPlayer p, ItemStack pack) {
        // Slot 0 plus a tick lets the client see the pack in hand before G wears it.
        p.getInventory().setItem(0, pack);
        g.tick(1);
        key(GLFW_KEY_G);
    }

    static String name(ItemStack s) {
        return s.getHoverName().getString();
    }

    List<String> drops() {
        return g.server.overworld().getEntities().stream().filter(e -> e instanceof ItemEntity).map(e -> name(((ItemEntity) e).getItem())).toList();
    }

    ServerPlayer die(ServerPlayer p) {
        p.kill();
        // Respawning gives a new player object, so callers must carry on with the returned one.
        return g.server.getPlayerList().respawn(p);
    }

    @Test
    void gKeyWearsSwapsTakesOffAndWornPackCounts() {
        var inv = g.player.getInventory();
        assertEquals("Hold a backpack to equip it", key(GLFW_KEY_G));
        inv.setItem(0, pack("leather", "lantern"));
        assertEquals("Equipped Leather Backpack", key(GLFW_KEY_G));
        assertTrue(inv.getItem(0).isEmpty());
        g.tick(1);
        // With the lantern card worn, a light block is set one above the player's feet after a
        // tick.
        assertTrue(g.server.overworld().getBlockState(g.player.blockPosition().above()).is(Blocks.LIGHT));
        wear(g.player, Game.stack("mivatec:iron_backpack", 1));
        // G with a different pack in hand swaps them: the worn leather pack comes back into slot
        // 0.
        assertEquals("Leather Backpack", name(inv.getItem(0)));
        for (int i = 0; i < 36; i++) inv.setItem(i, Game.stack("minecraft:stone", 1));
        // With all 36 slots full there is nowhere to put the worn pack, so taking it off is
        // refused.
        assertEquals("Your inventory is full", key(GLFW_KEY_G));
        inv.setItem(9, ItemStack.EMPTY);
        assertEquals("Took off Iron Backpack", key(GLFW_KEY_G));
        // Freeing slot 9 is enough, and the taken-off pack goes into it.
        assertEquals("Iron Backpack", name(inv.getItem(9)));
        wear(g.player, pack("leather", "lantern"));
        assertEquals("Took off Leather Backpack", key(GLFW_KEY_G));
        assertEquals("Leather Backpack", name(inv.getItem(0)));
        key(GLFW_KEY_G);
        key(GLFW_KEY_B);
        assertTrue(g.client.drawScreen().contains("text \"Leather Backpack\" 123,57 #FF404040"));
    }

    @Test
    void wornPackDropsOnDeathUnlessSoulboundOrKeepInventory() {
        wear(g.player, pack("leather", "lantern"));
        ServerPlayer p = die(g.player);
        // A worn pack without a soulbound card drops as an item entity, and the respawned player
        // wears nothing.
        assertEquals(List.of("Leather Backpack"), drops());
        assertTrue(Equipment.get(p).isEmpty());
        wear(p, pack("iron", "soulbound"));
        p = die(p);
        // A soulbound card keeps the worn pack on through death.
        assertEquals("Iron Backpack", name(Equipment.get(p)));
        g.server.overworld().getGameRules().set(GameRules.KEEP_INVENTORY, true);
        wear(p, pack("diamond", "lantern"));
        assertEquals("Diamond Backpack", name(Equipment.get(die(p))));
        // Under keep-inventory the diamond pack stays worn and does not drop, so the leather pack
        // is still the only drop.
        assertEquals(List.of("Leather Backpack"), drops());
    }

    @Test
    void soulboundPacksInTheInventoryComeBackAfterDeath() {
        g.player.getInventory().setItem(5, pack("iron", "soulbound"));
        g.player.getInventory().setItem(6, Game.stack("minecraft:stone", 1));
        ServerPlayer p = die(g.player);
        g.tick(1);
        // Only the stone drops. The soulbound pack comes back one tick after respawn, in slot 0.
        assertEquals(1, drops().size());
        assertEquals("Iron Backpack", name(p.getInventory().getItem(0)));
        p = die(p);
        for (int i = 0; i < 36; i++) p.getInventory().setItem(i, Game.stack("minecraft:stone", 1));
        g.tick(1);
        // With every slot full at that tick, the returned pack can't fit and is dropped instead.
        assertEquals("Iron Backpack", drops().getLast());
        g.server.overworld().getGameRules().set(GameRules.KEEP_INVENTORY, true);
        p.getInventory().setItem(0, ItemStack.EMPTY);
        p.getInventory().setItem(5, pack("iron", "soulbound"));
        p = die(p);
        g.tick(1);
        // Under keep-inventory the pack stays in slot 5 rather than moving to slot 0.
        assertEquals("Iron Backpack", name(p.getInventory().getItem(5)));
    }

    @Test
    void wornPackIsDrawnOnTheBack() {
        var lp = g.client.player;
        // The player alone draws one line; a worn pack adds a block line for its tier.
        assertEquals(1, g.client.drawPlayer(lp).size());
        wear(g.player, pack("iron", "lantern"));
        g.tick(1);
        assertTrue(g.client.drawPlayer(lp).getLast().startsWith("block mivatec:iron_backpack "));
        lp.setInvisible(true);
        // An invisible player draws no pack.
        assertEquals(1, g.client.drawPlayer(lp).size());
    }

    @Test
    void wornPackLanternLightAndStashAreSavedWithThePlayer() {
        wear(g.player, pack("leather", "lantern"));
        g.tick(1);
        var pos = g.player.blockPosition().above();
        var s = new TreeValueIO();
        g.player.saveWithoutId(s);
        var list = g.server.getPlayerList();
        ServerPlayer q = list.join("Q");
        q.load(s);
        // Loading the saved data into another player restores the worn pack.
        assertEquals("Leather Backpack", name(Equipment.get(q)));
        assertTrue(g.server.overworld().getBlockState(pos).is(Blocks.LIGHT));
        list.remove(q);
        // Removing that player also removes the lantern's light block.
        assertTrue(g.server.overworld().getBlockState(pos).isAir());
        g.player.getInventory().setItem(1, pack("iron", "soulbound"));
        g.player.kill();
        // Saving a dead player still keeps the soulbound pack stashed at death, and it comes back
        // to slot 0 a tick after loading.
        g.player.saveWithoutId(s = new TreeValueIO());
        (q = list.join("R")).load(s);
        g.tick(1);
        assertEquals("Iron Backpack", name(q.getInventory().getItem(0)));
    }
}
