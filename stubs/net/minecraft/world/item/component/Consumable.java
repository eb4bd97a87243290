// Stand-in for Minecraft: how an item is consumed; the effect ids run on top of eating.
package net.minecraft.world.item.component;

import java.util.List;

public record Consumable(List<String> onConsumeEffects) {
    public static final Consumable DEFAULT_FOOD = new Consumable(List.of());
}
