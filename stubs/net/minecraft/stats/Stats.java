// Stand-in for Minecraft: the statistics the game counts.
package net.minecraft.stats;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public final class Stats {
    public static final StatType<Item> ITEM_PICKED_UP = new StatType<>();
    public static final Identifier ENCHANT_ITEM = Identifier.withDefaultNamespace("enchant_item");

    private Stats() {
    }
}
