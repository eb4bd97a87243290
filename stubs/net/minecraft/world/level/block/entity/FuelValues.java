// Stand-in for Minecraft: burn times of fuel items, as the run supplies them.
package net.minecraft.world.level.block.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class FuelValues {
    private final Map<Item, Integer> values = new HashMap<>();

    public FuelValues add(Item item, int burnTicks) {
        values.put(item, burnTicks);
        return this;
    }

    public boolean isFuel(ItemStack stack) { return values.containsKey(stack.getItem()); }
    public int burnDuration(ItemStack stack) { return values.getOrDefault(stack.getItem(), 0); }
}
