// Stand-in for Minecraft: the vanilla item component types, registered under minecraft ids.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.Identifier;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.component.Weapon;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class DataComponents {
    public static final DataComponentType<Integer> MAX_STACK_SIZE = register("max_stack_size", Codec.INT);
    public static final DataComponentType<Integer> MAX_DAMAGE = register("max_damage", Codec.INT);
    public static final DataComponentType<Integer> DAMAGE = register("damage", Codec.INT);
    /**
     * Saved as plain text, so style and translation are lost; Minecraft saves the whole component.
     */
    public static final DataComponentType<Component> CUSTOM_NAME = register("custom_name", Codec.STRING.xmap(Component::literal, Component::getString));
    // These only ever come with the item (tool rules even hold block predicates): no codec, so never saved nor sent.
    public static final DataComponentType<Rarity> RARITY = register("rarity", null);
    public static final DataComponentType<FoodProperties> FOOD = register("food", null);
    public static final DataComponentType<Consumable> CONSUMABLE = register("consumable", null);
    public static final DataComponentType<Tool> TOOL = register("tool", null);
    public static final DataComponentType<Weapon> WEAPON = register("weapon", null);
    public static final DataComponentType<Integer> ENCHANTABLE = register("enchantable", Codec.INT);
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = register("enchantments", ItemEnchantments.CODEC);
    public static final DataComponentType<ItemEnchantments> STORED_ENCHANTMENTS = register("stored_enchantments", ItemEnchantments.CODEC);

    private DataComponents() {
    }

    // On the wire a component is its saved tree; registry entries in it go by name, which both sides share.
    private static <T> DataComponentType<T> register(String name, Codec<T> codec) {
        DataComponentType.Builder<T> builder = DataComponentType.builder();
        if (codec != null) builder.persistent(codec).networkSynchronized(ByteBufCodecs.fromCodec(codec));
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, Identifier.withDefaultNamespace(name), builder.build());
    }
}
