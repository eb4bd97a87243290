// Stand-in for Minecraft: the one-slot container of a result.
package net.minecraft.world.inventory;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

public class ResultContainer extends SimpleContainer {
    public ResultContainer() { super(1); }

    // A result is taken whole.
    @Override
    public ItemStack removeItem(int slot, int count) {
        return removeItemNoUpdate(slot);
    }

    // Without the limited-crafting rule every recipe may be used, and no recipe book asks which one was.
    public boolean setRecipeUsed(ServerPlayer player, RecipeHolder<?> recipe) { return true; }
}
