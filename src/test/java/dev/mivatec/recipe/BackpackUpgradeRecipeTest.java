/*
 * Checks that putting a card and a backpack into the crafting grid of a backpack that carries the
 * crafting card yields that backpack with the card installed. It also checks that no result
 * appears when the backpack already has that card type or has no room. The backpacks are built
 * directly with their upgrades component, then the player's open menu is driven with plain pickup
 * clicks.
 */
package dev.mivatec.recipe;

import static org.junit.jupiter.api.Assertions.*;

import dev.mivatec.BackpackItem;
import dev.mivatec.Game;
import dev.mivatec.ModItems;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class BackpackUpgradeRecipeTest {
    /**
     * Resolves an upgrade card item from its short name, such as "pickup".
     */
    static Item card(String c) {
        return Game.item("mivatec:" + c + "_upgrade");
    }

    /**
     * Builds a leather backpack whose upgrades component holds one single stack per card, in
     * stream order.
     */
    static ItemStack bp(Stream<Item> cards) {
        return Game.saved("mivatec:leather_backpack", Map.of("mivatec:upgrades", Game.slots(cards.map(ItemStack::new).toArray(ItemStack[]::new))));
    }

    @Test
    void craftingInstallsACardUnlessTypePresentOrFull() {
        Game g = new Game();
        Inventory inv = g.player.getInventory();
        inv.setItem(0, bp(Stream.of(card("crafting"))));
        inv.setItem(1, new ItemStack(card("pickup")));
        inv.setItem(2, bp(Stream.of()));
        inv.setItem(3, bp(Stream.of(card("pickup"))));
        // Twelve cards other than pickup, making a backpack with no free upgrade place.
        inv.setItem(4, bp(ModItems.UPGRADES.values().stream().filter(i -> i != card("pickup")).limit(12)));
        g.client.useItem(InteractionHand.MAIN_HAND);
        AbstractContainerMenu m = g.player.containerMenu;
        g.client.gameMode.handleInventoryButtonClick(m.containerId, 300);
        // Menu slots 65 to 68 show inventory slots 1 to 4 here. The pickup card goes into grid
        // slot 1 and the empty backpack into slot 2, so result slot 0 shows that backpack with the
        // card.
        for (int s : new int[] {65, 1, 66, 2}) click(g, m, s);
        assertEquals(List.of(card("pickup")), BackpackItem.installed(m.getSlot(0).getItem()).stream().map(ItemStack::getItem).toList());
        // Carrying the backpack that already has a pickup card onto slot 2 swaps it for the empty
        // one, so the grid pairs the card with a type that is already present.
        for (int s : new int[] {67, 2}) click(g, m, s);
        assertTrue(m.getSlot(0).getItem().isEmpty());
        // The carried empty backpack goes back to 67, and the twelve-card backpack is taken from
        // 68 and swapped into slot 2. It stays at twelve cards and gives no result.
        for (int s : new int[] {67, 68, 2}) click(g, m, s);
        assertTrue(m.getSlot(0).getItem().isEmpty());
        assertEquals(12, BackpackItem.installed(m.getSlot(2).getItem()).size());
    }

    static void click(Game g, AbstractContainerMenu m, int slot) {
        g.client.gameMode.handleInventoryMouseClick(m.containerId, slot, 0, ContainerInput.PICKUP, g.client.player);
    }
}
