// Stand-in for Minecraft: an enchantment at a level, as rolled by the enchanting table.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;

public record EnchantmentInstance(Holder<Enchantment> enchantment, int level) {
}
