// Stand-in for Minecraft: the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent ENCHANTMENT_TABLE_USE = new SoundEvent(Identifier.withDefaultNamespace("block.enchantment_table.use"));
    public static final SoundEvent ITEM_PICKUP = new SoundEvent(Identifier.withDefaultNamespace("entity.item.pickup"));

    private SoundEvents() {
    }
}
