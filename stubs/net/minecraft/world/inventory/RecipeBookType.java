// Stand-in for Minecraft: which recipe book a menu shows.
package net.minecraft.world.inventory;

/**
 * Minecraft also has furnace, blast furnace and smoker books.
 */
public enum RecipeBookType {
    CRAFTING
}
