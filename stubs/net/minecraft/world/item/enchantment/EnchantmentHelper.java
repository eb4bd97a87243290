// Stand-in for Minecraft: enchanting-table costs and the random pick of enchantments.
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class EnchantmentHelper {
    private EnchantmentHelper() {
    }

    public static int getEnchantmentCost(RandomSource random, int option, int bookshelves, ItemStack stack) {
        if (stack.getOrDefault(DataComponents.ENCHANTABLE, 0) <= 0) return 0;
        int shelves = Math.min(bookshelves, 15);
        int base = random.nextInt(8) + 1 + (shelves >> 1) + random.nextInt(shelves + 1);
        return option == 0 ? Math.max(base / 3, 1) : option == 1 ? base * 2 / 3 + 1 : Math.max(base, shelves * 2);
    }

    // Enchantability widens the power; each further pick is less likely as the power halves.
    public static List<EnchantmentInstance> selectEnchantment(RandomSource random, ItemStack stack, int cost, Stream<Holder<Enchantment>> candidates) {
        List<EnchantmentInstance> result = new ArrayList<>();
        int enchantability = stack.getOrDefault(DataComponents.ENCHANTABLE, 0), quarter = enchantability / 4;
        if (enchantability <= 0) return result;
        int power = cost + 1 + random.nextInt(quarter + 1) + random.nextInt(quarter + 1);
        float spread = (random.nextFloat() + random.nextFloat() - 1.0F) * 0.15F;
        int p = Math.max(Math.round(power + power * spread), 1);
        boolean book = stack.is(Items.BOOK);
        List<EnchantmentInstance> available = new ArrayList<>();
        // Filters by supported items; Minecraft's table uses the enchantment's primary items,
        // which fall back to supported items when none are set.
        candidates.filter(h -> book || h.value().isSupportedItem(stack)).forEach(h -> {
            for (int level = h.value().maxLevel(); level >= 1; level--) {
                if (p >= h.value().minCost().calculate(level) && p <= h.value().maxCost().calculate(level)) {
                    available.add(new EnchantmentInstance(h, level));
                    break;
                }
            }
        });
        for (int left = p; !available.isEmpty(); left /= 2) {
            int roll = random.nextInt(Math.max(available.stream().mapToInt(i -> i.enchantment().value().weight()).sum(), 1));
            EnchantmentInstance picked = available.getLast();
            for (EnchantmentInstance i : available) {
                roll -= i.enchantment().value().weight();
                if (roll < 0) {
                    picked = i;
                    break;
                }
            }
            result.add(picked);
            // Only the picked enchantment leaves the pool here; Minecraft also removes each
            // enchantment exclusive with it.
            available.remove(picked);
            if (random.nextInt(50) > left) break;
        }
        return result;
    }
}
