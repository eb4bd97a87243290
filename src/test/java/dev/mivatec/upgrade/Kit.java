/*
 * Shared setup for the upgrade tests. It builds a Game with a backpack in hotbar slot 0,
 * shift-clicks stacks into it through its screen, and clicks card switches and filters by screen
 * position. Positions come from the y of text labels read off the client's drawn lines. stored
 * reads counts straight from the backpack's contents component.
 */
package dev.mivatec.upgrade;

import dev.mivatec.Game;
import dev.mivatec.ModComponents;
import dev.mivatec.storage.BackpackContents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import org.lwjgl.glfw.GLFW;

final class Kit {
    // `pack` in hotbar slot 0, the stacks from slot 9 on, each shift-clicked into the opened backpack.
    static Game open(String pack, ItemStack... stacks) {
        Game g = new Game();
        var inv = g.player.getInventory();
        inv.setItem(0, Game.stack("mivatec:" + pack + "_backpack", 1));
        for (int i = 0; i < stacks.length; i++) inv.setItem(9 + i, stacks[i]);
        g.tick(1);
        g.client.useItem(InteractionHand.MAIN_HAND);
        g.tick(1);
        // Stack i sits in column i % 9 and row i / 9, 18 pixels apart, starting at x 124 and 12
        // pixels below the inventory label. Stack 10, for example, is clicked at x 142, 30 pixels
        // below the label.
        for (int i = 0; i < stacks.length; i++) click(g, 124 + i % 9 * 18, y(g, "container.inventory") + 12 + i / 9 * 18, true);
        return g;
    }

    /**
     * Works like open, then Escape closes the screen, leaving the backpack in slot 0 with no menu
     * open.
     */
    static Game pack(String pack, ItemStack... stacks) {
        Game g = open(pack, stacks);
        g.client.pressKey(GLFW.GLFW_KEY_ESCAPE);
        g.tick(1);
        return g;
    }

    static ItemStack s(String id, int n) {
        return Game.stack(id, n);
    }

    static ItemStack card(String name) {
        return s("mivatec:" + name + "_upgrade", 1);
    }

    static int y(Game g, String text) {
        // The regex keeps the digits between the line's last comma and the following space, which
        // is the label's y. A missing label fails with its text.
        for (String l : g.client.drawScreen()) if (l.startsWith("text") && l.contains(text)) return Integer.parseInt(l.replaceAll(".*,(\\d+) .*", "$1"));
        throw new AssertionError(text);
    }

    static void click(Game g, int x, int y, boolean shift) {
        g.client.click(x, y, 0, shift);
        g.tick(1);
    }

    // Upgrade slot k's on/off switch; with `filter`, its filter gets that item, carried from inventory slot 35.
    static void button(Game g, int k, String filter) {
        // t is the y of upgrade row k, 18 pixels per row below the title. y is 48 below the
        // inventory label, which is the third inventory row.
        int t = y(g, "Backpack\"") + 12 + 18 * k, y = y(g, "container.inventory") + 48;
        if (filter == null) {
            click(g, 318, t, false);
            return;
        }
        g.player.getInventory().setItem(35, s(filter, 1));
        // Opens the filter half a row down and picks up the item from inventory slot 35 (x 268 is
        // column 8 of the third row). It clicks the item into the filter spot level with the first
        // upgrade row, then puts the carried stack back.
        click(g, 318, t + 9, false);
        click(g, 268, y, false);
        click(g, 374, t - 18 * k + 11, false);
        click(g, 268, y, false);
    }

    static int stored(Game g, String id) {
        // A backpack with no contents component counts as empty and gives 0.
        return g.player.getInventory().getItem(0).getOrDefault(ModComponents.CONTENTS, BackpackContents.EMPTY).items().stream()
                .filter(s -> s.is(Game.item(id))).mapToInt(ItemStack::getCount).sum();
    }
}
