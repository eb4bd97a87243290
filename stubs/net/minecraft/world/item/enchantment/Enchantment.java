// Stand-in for Minecraft: an enchantment's definition (items, weight, levels, cost range per level); the run registers them.
package net.minecraft.world.item.enchantment;

import java.util.Set;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record Enchantment(Component description, Set<Item> supportedItems, int weight, int maxLevel, Cost minCost, Cost maxCost) {
    public boolean isSupportedItem(ItemStack stack) {
        return supportedItems.contains(stack.getItem());
    }

    public static Component getFullname(Holder<Enchantment> enchantment, int level) {
        Enchantment e = enchantment.value();
        // Uncoloured here; Minecraft shows curses red and other enchantment names gray.
        return level == 1 && e.maxLevel == 1 ? e.description : e.description.copy().append(Component.literal(" ")).append(Component.translatable("enchantment.level." + level));
    }

    public record Cost(int base, int perLevelAboveFirst) {
        public int calculate(int level) {
            return base + perLevelAboveFirst * (level - 1);
        }
    }
}
