// Stand-in for Minecraft: the advancement triggers.
package net.minecraft.advancements.triggers;

public final class CriteriaTriggers {
    public static final EnchantedItemTrigger ENCHANTED_ITEM = new EnchantedItemTrigger();

    private CriteriaTriggers() {
    }
}
