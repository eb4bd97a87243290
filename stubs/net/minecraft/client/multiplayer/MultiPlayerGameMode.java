// Stand-in for Minecraft: the client's menu actions, handled at once by the integrated server's player.
package net.minecraft.client.multiplayer;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.recipebook.CraftingRecipeBookComponent;
import net.minecraft.client.gui.screens.recipebook.RecipeUpdateListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.AbstractCraftingMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.display.RecipeDisplay;

import org.jspecify.annotations.Nullable;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    // The server's open menu, if it is the one the client means.
    private @Nullable AbstractContainerMenu serverMenu(int containerId) {
        ServerPlayer player = minecraft.serverPlayer();
        AbstractContainerMenu menu = player.containerMenu;
        return !player.isSpectator() && menu.containerId == containerId && menu.stillValid(player) ? menu : null;
    }

    /**
     * Calls the server's menu directly, where the game's client sends a button-click packet
     * instead.
     */
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        AbstractContainerMenu menu = serverMenu(containerId);
        if (menu != null && menu.clickMenuButton(minecraft.serverPlayer(), buttonId)) menu.broadcastChanges();
    }

    /**
     * Runs the click on the integrated server's player and its menu at once and ignores the player
     * passed in, whereas the game's client applies the click to its own menu and sends a
     * container-click packet for the server to handle.
     */
    public void handleInventoryMouseClick(int containerId, int slotId, int button, ContainerInput input, Player player) {
        AbstractContainerMenu menu = serverMenu(containerId);
        if (menu == null) return;
        menu.clicked(slotId, button, input, minecraft.serverPlayer());
        menu.broadcastChanges();
    }

    public void handleContainerClose(int containerId) {
        ServerPlayer player = minecraft.serverPlayer();
        if (player.containerMenu.containerId == containerId) player.doCloseContainer();
    }

    // The server's side of a recipe-book choice: the grid goes back to the inventory, then one craft's ingredients
    // come from it; if they aren't there the client gets a ghost recipe.
    @SuppressWarnings("unchecked")
    public void handlePlaceRecipe(int containerId, RecipeHolder<?> recipe) {
        RecipeDisplay display = CraftingRecipeBookComponent.display(recipe.value());
        if (!(serverMenu(containerId) instanceof AbstractCraftingMenu menu) || display == null) return;
        ServerPlayer player = minecraft.serverPlayer();
        List<Slot> grid = menu.getInputGridSlots();
        int gridWidth = (int) Math.sqrt(grid.size());
        if (display.width() > gridWidth || display.ingredients().size() > display.width() * gridWidth) return;
        menu.beginPlacingRecipe();
        for (Slot slot : grid) {
            player.getInventory().placeItemBackInInventory(slot.getItem().copy());
            slot.set(ItemStack.EMPTY);
        }
        boolean placed = placeOne(grid, gridWidth, player.getInventory(), display);
        menu.finishPlacingRecipe(player.level(), (RecipeHolder<CraftingRecipe>) recipe);
        menu.broadcastChanges();
        if (!placed && minecraft.screen instanceof RecipeUpdateListener listener) listener.fillGhostRecipe(display);
    }

    // Finds a source for every ingredient before taking any, so a craft is placed whole or not at all.
    private static boolean placeOne(List<Slot> grid, int gridWidth, Inventory inventory, RecipeDisplay display) {
        List<Optional<Ingredient>> ingredients = display.ingredients();
        int[] left = new int[Inventory.INVENTORY_SIZE];
        for (int i = 0; i < left.length; i++) left[i] = inventory.getItem(i).getCount();
        int[] from = new int[ingredients.size()];
        for (int k = 0; k < from.length; k++) {
            from[k] = -1;
            for (int i = 0; i < left.length && ingredients.get(k).isPresent() && from[k] < 0; i++) {
                if (left[i] > 0 && ingredients.get(k).get().test(inventory.getItem(i))) {
                    from[k] = i;
                    left[i]--;
                }
            }
            if (from[k] < 0 && ingredients.get(k).isPresent()) return false;
        }
        for (int k = 0; k < from.length; k++) {
            if (from[k] >= 0) grid.get(k / display.width() * gridWidth + k % display.width()).set(inventory.removeItem(from[k], 1));
        }
        return true;
    }
}
