// Stand-in for Minecraft: how an item is consumed; the effect ids run on top of eating.
package net.minecraft.world.item.component;

import java.util.List;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record Consumable(float consumeSeconds, List<String> onConsumeEffects) {
    public static final Consumable DEFAULT_FOOD = new Consumable(1.6F, List.of());
    public static final Codec<Consumable> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.FLOAT.optionalFieldOf("consume_seconds", 1.6F).forGetter(Consumable::consumeSeconds),
            Codec.STRING.listOf().optionalFieldOf("on_consume_effects", List.of()).forGetter(Consumable::onConsumeEffects))
            .apply(i, Consumable::new));
}
