/*
 * Tests the backpack screen through the client, using clicks on slots and buttons, key presses and
 * the drawn lines. open puts a tier's pack in the selected hotbar slot and uses it. The tests then
 * move items between the inventory, grid, upgrade slots and filter slots, and read the result from
 * the pack's components or the carried stack. For a leather pack, menu index 10 starts the grid,
 * 37 is inventory slot 9, 64 is hotbar slot 0, 73 starts the upgrade slots and 85 the filter
 * slots.
 */
package dev.mivatec.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.mivatec.BackpackItem;
import dev.mivatec.Game;
import dev.mivatec.ModComponents;
import dev.mivatec.storage.BackpackContents;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class BackpackMenuTest {
    final Game g = new Game();
    final Inventory inv = g.player.getInventory();

    void give(int slot, String id, int n) {
        // Ids without a namespace get minecraft:, so "stone" and "mivatec:iron_backpack" both
        // work.
        inv.setItem(slot, Game.stack(id.contains(":") ? id : "minecraft:" + id, n));
    }

    ItemStack open(String tier) {
        give(inv.getSelectedSlot(), "mivatec:" + tier + "_backpack", 1);
        g.tick(1);
        g.client.useItem(InteractionHand.MAIN_HAND);
        // The stack is read back from the inventory after use, so tests can watch its components
        // change while the menu is open.
        return inv.getSelectedItem();
    }

    AbstractContainerMenu menu() {
        return g.client.player.containerMenu;
    }

    // Slot positions hold for a leather backpack's screen (leftPos 115, topPos 51).
    void click(int i, int button, boolean shift) {
        Slot s = menu().getSlot(i);
        // The screen corner 115,51 plus 8 reaches the centre of a 16-pixel slot, so a slot at 8,18
        // is clicked at 131,77.
        g.client.click(123 + s.x, 59 + s.y, button, shift);
    }

    void press(int x, int y) {
        g.client.click(x, y, 0, false);
    }

    int opened() {
        // The view's slot is the inventory index of the opened pack, or -1 when the pack is worn.
        return ((BackpackMenu) menu()).view().slot();
    }

    void click(int... slots) {
        for (int i : slots) click(i, 0, false);
    }

    long lines(String start) {
        return g.client.drawScreen().stream().filter(l -> l.startsWith(start)).count();
    }

    String tip(int x, int y) {
        g.client.moveMouse(x, y);
        // The tooltip is drawn last, and dropping its first two words leaves the quoted lines
        // joined by bars.
        return g.client.drawScreen().getLast().replaceFirst("tooltip \\S+ ", "");
    }

    static String grid(ItemStack b) {
        // items drops slot positions, so this lists the non-empty grid stacks in order.
        return b.getOrDefault(ModComponents.CONTENTS, BackpackContents.EMPTY).items().toString();
    }

    @Test
    void useOpensTheTierSizedMenuOnItsSlot() {
        String[] tiers = {"leather", "iron", "diamond", "netherite"};
        for (int t = 0; t < 4; t++) {
            inv.setSelectedSlot(t);
            open(tiers[t]);
            assertEquals(t, opened());
            // Counts the active grid slots left of x 176 that are not player slots: 27, 36, 45 and
            // 54 for the four tiers, with 12 to 15 upgrade slot sprites.
            assertEquals((3 + t) * 9, menu().slots.stream().filter(s -> s.isActive() && s.x < 176 && s.container != g.client.player.getInventory()).count());
            assertEquals(12 + t, lines("sprite mivatec:container/slot/upgrade "));
        }
        give(Inventory.SLOT_OFFHAND, "mivatec:leather_backpack", 1);
        g.tick(1);
        g.client.useItem(InteractionHand.OFF_HAND);
        // The off hand opens a pack too, and the view names the off-hand slot.
        assertEquals(Inventory.SLOT_OFFHAND, opened());
    }

    @Test
    void keyAndInventoryButtonOpenWornThenFirstCarried() {
        g.client.pressKey(GLFW.GLFW_KEY_B);
        g.tick(1);
        assertEquals("You have no backpack", g.client.overlayMessages().getLast().getString());
        g.client.pressKey(GLFW.GLFW_KEY_E);
        g.tick(1);
        press(341, 67);
        // With no pack carried, the inventory button draws no pack icon and opens nothing.
        assertEquals(0, lines("item mivatec:"));
        assertFalse(menu() instanceof BackpackMenu);
        give(20, "mivatec:iron_backpack", 1);
        give(9, "mivatec:leather_backpack", 1);
        g.tick(1);
        // With packs in slots 9 and 20, the button shows the one in slot 9.
        assertEquals(1, lines("item mivatec:leather_backpack x1 333,59"));
        press(341, 67);
        assertEquals(9, opened());
        g.client.pressKey(GLFW.GLFW_KEY_ESCAPE);
        give(0, "mivatec:diamond_backpack", 1);
        g.tick(1);
        g.client.pressKey(GLFW.GLFW_KEY_G);
        g.tick(1);
        g.client.pressKey(GLFW.GLFW_KEY_B);
        g.tick(1);
        // A worn pack comes before carried ones: B opens the worn diamond pack (-1), not the
        // leather pack in slot 9.
        assertEquals(-1, opened());
    }

    @Test
    void gridTakesItemsLikeAChestButNotItsOwnSlotOrBackpacks() {
        ItemStack b = open("leather");
        give(9, "stone", 10);
        give(11, "mivatec:iron_backpack", 1);
        g.tick(1);
        click(37);
        click(10, 1, false);
        click(11);
        // A right click puts one stone in grid slot 10, and a left click puts the other 9 in slot
        // 11.
        assertEquals("[1 minecraft:stone, 9 minecraft:stone]", grid(b));
        click(11, 0, true);
        // Shift-clicking out of the grid fills the player slots from the end, so the 9 stone land
        // in hotbar slot 8.
        assertEquals("9 minecraft:stone", inv.getItem(8).toString());
        click(72, 0, true);
        give(10, "stone", 5);
        click(10);
        g.client.doubleClick(131, 77);
        // With the 1 stone from slot 10 carried, a double-click gathers the rest: 1 + 9 + 5 = 15.
        assertEquals(15, menu().getCarried().getCount());
        click(10);
        g.client.pressKey(GLFW.GLFW_KEY_2);
        // Number key 2 over grid slot 10 swaps it with hotbar slot 1.
        assertEquals("15 minecraft:stone", inv.getItem(1).toString());
        click(37);
        g.client.pressKey(GLFW.GLFW_KEY_1);
        click(64, 0, true);
        click(64);
        // Number key 1, a shift-click and a plain click all leave the open pack in hotbar slot 0.
        assertTrue(inv.getItem(0) == b && menu().getCarried().isEmpty() && menu().getSlot(64).getItem().is(b.getItem()));
        click(39, 0, true);
        click(39, 10);
        // Another backpack is refused both by a shift-click and by a click on grid slot 10.
        assertEquals("[]", grid(b));
        click(39);
        click(65, 0, true);
        g.client.pressKey(GLFW.GLFW_KEY_ESCAPE);
        g.client.useItem(InteractionHand.MAIN_HAND);
        assertEquals("15 minecraft:stone", menu().getSlot(10).getItem().toString());
        // After closing and using the pack again, the grid shows what was moved in, and the
        // component agrees.
        assertEquals("[15 minecraft:stone]", grid(b));
    }

    @Test
    void stackCardTakes99AndStaysWhileASlotHoldsMore() {
        ItemStack b = open("leather");
        give(9, "mivatec:stack_upgrade", 1);
        give(10, "stone", 64);
        give(11, "stone", 64);
        give(12, "diamond_sword", 1);
        give(13, "diamond_sword", 1);
        g.tick(1);
        for (int i = 37; i < 42; i++) click(i, 0, true);
        // With the stack card each grid slot takes 99, so 64 + 64 stone gives 99 and 29, while the
        // swords still hold one each.
        assertEquals("[99 minecraft:stone, 29 minecraft:stone, 1 minecraft:diamond_sword, 1 minecraft:diamond_sword]", grid(b));
        click(73, 0, true);
        click(73);
        // The card can't be shift-clicked or picked off while a slot holds more than a normal
        // stack.
        assertEquals(1, BackpackItem.installed(b).size());
        click(10, 0, true);
        click(73);
        // Once the 99 stone leave grid slot 10, the card comes off as the carried stack.
        assertTrue(BackpackItem.installed(b).isEmpty() && menu().getCarried().is(Game.item("mivatec:stack_upgrade")));
    }

    @Test
    void sortStoreAndTakeAllButtons() {
        ItemStack b = open("leather");
        give(9, "stone", 10);
        give(10, "dirt", 5);
        give(11, "stone", 20);
        give(12, "stone", 64);
        g.tick(1);
        for (int i = 0; i < 4; i++) click(37 + i, 10 + i);
        press(254, 60); // Sort; then Store inventory and Take all, 12 apart
        // Sort merges the 94 stone into 64 and 30 and puts the dirt first.
        assertEquals("[5 minecraft:dirt, 64 minecraft:stone, 30 minecraft:stone]", grid(b));
        give(20, "cobblestone", 7);
        give(1, "stick", 3);
        press(266, 60);
        assertEquals("[5 minecraft:dirt, 64 minecraft:stone, 30 minecraft:stone, 7 minecraft:cobblestone]", grid(b));
        // Store inventory moves the cobblestone from a main slot but leaves the sticks in hotbar
        // slot 1.
        assertTrue(inv.getItem(20).isEmpty() && inv.getItem(1).getCount() == 3);
        for (int i = 2; i < 35; i++) give(i, "stick", 64);
        press(278, 60);
        assertEquals("[64 minecraft:stone, 30 minecraft:stone, 7 minecraft:cobblestone]", grid(b));
        // Take all stops when the player is full: only slot 35 is free, so just the dirt moves.
        assertEquals("5 minecraft:dirt", inv.getItem(35).toString());
    }

    ItemStack card(int i) {
        // Reads the installed cards of the pack in hotbar slot 0.
        return BackpackItem.installed(inv.getItem(0)).get(i);
    }

    long filterSlots() {
        // Filter slots are the active slots right of x 250.
        return menu().slots.stream().filter(s -> s.isActive() && s.x > 250).count();
    }

    @Test
    void upgradeSlotsTakeOneCardOfATypeWithSwitchAndFilter() {
        open("leather");
        give(9, "mivatec:magnet_upgrade", 2);
        give(10, "mivatec:pickup_upgrade", 1);
        give(11, "stone", 5);
        g.tick(1);
        click(39, 73, 39, 37, 73, 74);
        // Upgrade slot 73 refuses the stone and takes the first magnet. Slot 74 refuses the second
        // magnet as the same type, so one magnet stays carried.
        assertEquals("1 mivatec:magnet_upgrade", menu().getCarried().toString());
        click(37);
        click(38, 0, true);
        assertEquals("[1 mivatec:magnet_upgrade, 1 mivatec:pickup_upgrade]", BackpackItem.installed(inv.getItem(0)).toString());
        press(322, 72); // switch of upgrade slot 0; its filter button is below
        // The switch turns the card off by setting UPGRADE_DISABLED on it.
        assertTrue(card(0).get(ModComponents.UPGRADE_DISABLED));
        press(322, 81);
        // The filter button opens 18 filter slots.
        assertEquals(18, filterSlots());
        click(39, 85, 86);
        assertEquals("[1 minecraft:stone]", card(0).get(ModComponents.FILTER).items().toString());
        // A filter slot keeps a one-item copy and leaves the carried 5 stone. A second slot given
        // the same item adds nothing.
        assertEquals(5, menu().getCarried().getCount());
        click(85, 0, true);
        click(86, 39, 86);
        // Clearing the filter removes the component rather than leaving it empty.
        assertTrue(card(0).get(ModComponents.FILTER) == null);
        click(39, 85, 39, 73);
        assertEquals(0, filterSlots());
        // Taking the card out closes its filter slots, and the card keeps its filter.
        assertEquals("[1 minecraft:stone]", menu().getCarried().get(ModComponents.FILTER).items().toString());
    }

    void magnetInstalledWithStone(int stone) {
        open("leather");
        give(9, "mivatec:magnet_upgrade", 1);
        give(10, "stone", stone);
        g.tick(1);
        click(37, 0, true);
    }

    @Test
    void aClickOutsideThrowsTheCarriedStackButNotOverTheOpenFilter() {
        magnetInstalledWithStone(5);
        press(322, 81);
        click(38);
        press(370, 151);
        // A click over the open filter panel does not throw the carried stone.
        assertEquals(5, menu().getCarried().getCount());
        press(5, 5);
        assertTrue(menu().getCarried().isEmpty());
        // A click outside the screen throws the stone as an item entity.
        assertEquals("5 minecraft:stone", ((ItemEntity) g.player.level().getEntities().getLast()).getItem().toString());
    }

    @Test
    void tooltipsOfBackpackAndCard() {
        magnetInstalledWithStone(1);
        press(322, 72);
        press(322, 81);
        click(38, 85, 38);
        // The backpack tooltip lists the slot count, cards out of 12, switched-off cards and the
        // controls.
        assertEquals("\"Leather Backpack\" | \"27 slots\" | \"Upgrades: 1/12\" | \"- Magnet (off)\" | \"Press B to open it\" | \"Press G to wear it\""
                + " | \"Sneak and use on a block to place it\" | \"Manage upgrades in the backpack's upgrade slots\"", tip(131, 202));
        assertEquals("\"Magnet Upgrade\" | \"Pulls nearby items and experience toward you.\" | \"Switched off\" | \"Filter: 1 entries\""
                + " | \"Install it in a backpack's upgrade slot, or craft it with a backpack\"", tip(307, 77));
    }
}
