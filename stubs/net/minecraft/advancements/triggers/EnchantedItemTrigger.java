// Stand-in for Minecraft: advancement trigger fired when a player enchants an item.
package net.minecraft.advancements.triggers;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public class EnchantedItemTrigger {
    // The stand-in has no advancements, so nothing listens to this trigger.
    public void trigger(ServerPlayer player, ItemStack stack, int levels) {
    }
}
