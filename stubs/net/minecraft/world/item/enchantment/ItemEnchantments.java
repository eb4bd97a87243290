// Stand-in for Minecraft: an item's enchantments and their levels (immutable).
package net.minecraft.world.item.enchantment;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import com.mojang.serialization.Codec;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;

public record ItemEnchantments(Map<Holder<Enchantment>, Integer> levels) {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());
    public static final Codec<ItemEnchantments> CODEC = Codec.unboundedMap(
            RegistryAccess.BUILTIN.lookupOrThrow(Registries.ENCHANTMENT).holderByNameCodec(), Codec.INT)
            .xmap(ItemEnchantments::new, ItemEnchantments::levels);

    public ItemEnchantments {
        // No range check here; Minecraft rejects levels outside 0 to 255.
        levels = Collections.unmodifiableMap(new LinkedHashMap<>(levels));
    }

    public int getLevel(Holder<Enchantment> enchantment) {
        return levels.getOrDefault(enchantment, 0);
    }

    public ItemEnchantments with(Holder<Enchantment> enchantment, int level) {
        Map<Holder<Enchantment>, Integer> copy = new LinkedHashMap<>(levels);
        copy.put(enchantment, level);
        return new ItemEnchantments(copy);
    }

    public boolean isEmpty() {
        return levels.isEmpty();
    }

    public void addToTooltip(Consumer<Component> lines) {
        // Map order here; Minecraft orders tooltip lines by its tooltip-order tag first.
        levels.forEach((h, l) -> lines.accept(Enchantment.getFullname(h, l)));
    }
}
