// Stand-in for Minecraft: what a level knows of recipes on either side (input sets).
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceKey;

public interface RecipeAccess {
    RecipePropertySet propertySet(ResourceKey<RecipePropertySet> key);
}
