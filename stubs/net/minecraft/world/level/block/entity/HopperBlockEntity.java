// Stand-in for Minecraft: the hopper's insert into a container.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import org.jspecify.annotations.Nullable;

public class HopperBlockEntity {
    // Tops up matching stacks first, then empty slots, within the target's slot rules; returns the rest.
    public static ItemStack addItem(@Nullable Container source, Container target, ItemStack stack, @Nullable Direction side) {
        // Side and source are ignored; Minecraft goes slot by slot in one pass, merging or filling
        // each, and honours sided containers.
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < target.getContainerSize() && !stack.isEmpty(); i++) {
                ItemStack current = target.getItem(i);
                if (!target.canPlaceItem(i, stack)) continue;
                if (pass == 0 && !current.isEmpty() && ItemStack.isSameItemSameComponents(current, stack)) {
                    int n = Math.min(stack.getCount(), target.getMaxStackSize(current) - current.getCount());
                    if (n > 0) {
                        current.grow(n);
                        stack.shrink(n);
                    }
                } else if (pass == 1 && current.isEmpty()) {
                    target.setItem(i, stack.split(Math.min(stack.getCount(), target.getMaxStackSize(stack))));
                }
            }
        }
        return stack.isEmpty() ? ItemStack.EMPTY : stack;
    }
}
