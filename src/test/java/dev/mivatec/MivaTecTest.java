/*
 * Checks the order in which the mod's items appear in the tools creative tab. It also checks that
 * a backpack used from the hand opens a screen with its title and three action buttons, drawn with
 * no missing sprite.
 */
package dev.mivatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.CreativeModeTabs;

import org.junit.jupiter.api.Test;

class MivaTecTest {
    @Test
    void toolsTabListsTheBackpacksThenTheUpgradeCards() {
        // The stream keeps the tab's order. Only ids in the mod's namespace pass the filter, so
        // vanilla items don't affect the list.
        List<String> ids = CreativeModeTabs.buildContents(CreativeModeTabs.TOOLS_AND_UTILITIES).stream()
                .map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).toString())
                .filter(id -> id.startsWith("mivatec:"))
                .toList();
        // The four backpack tiers come first, then the fifteen cards, compared with the namespace
        // cut off.
        assertEquals(List.of("leather_backpack", "iron_backpack", "diamond_backpack", "netherite_backpack",
                "magnet_upgrade", "pickup_upgrade", "feeding_upgrade", "refill_upgrade", "void_upgrade",
                "compacting_upgrade", "soulbound_upgrade", "deposit_upgrade", "stack_upgrade", "tool_swap_upgrade",
                "lantern_upgrade", "crafting_upgrade", "smelting_upgrade", "anvil_upgrade", "enchanting_upgrade"),
                ids.stream().map(id -> id.substring("mivatec:".length())).toList());
    }

    @Test
    void aUsedBackpackIsDrawnWithTitleActionButtonsAndNoMissingSprite() {
        Game game = new Game();
        game.player.setItemInHand(InteractionHand.MAIN_HAND, Game.stack("mivatec:leather_backpack", 1));
        // The tick lets the client see the stack put in the server player's hand before it uses
        // it.
        game.tick(1);
        game.client.useItem(InteractionHand.MAIN_HAND);
        List<String> screen = game.client.drawScreen();
        assertTrue(screen.stream().anyMatch(line -> line.startsWith("text \"Leather Backpack\" ")));
        // Splitting on slash or space picks out the button name: "sprite mivatec:container/sort
        // ..." gives sprite, mivatec:container, sort. The list also checks that the buttons are
        // drawn in this order.
        assertEquals(List.of("sort", "store_inventory", "take_all"), screen.stream()
                .filter(line -> line.matches("sprite mivatec:container/(sort|store_inventory|take_all) .*"))
                .map(line -> line.split("[/ ]")[2]).toList());
        assertTrue(screen.stream().noneMatch(line -> line.contains("MISSING")));
    }
}
