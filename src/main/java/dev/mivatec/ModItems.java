/*
 * Registers the four backpack items and one card item per upgrade through register(), which puts
 * the registry key on the properties, builds the item and adds it to the item registry. Static
 * field order matters: BACKPACKS reads the backpack fields, so they must be initialised above it.
 */
package dev.mivatec;

import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public final class ModItems {
    public static final Item LEATHER_BACKPACK = backpack("leather_backpack", BackpackTier.LEATHER, new Item.Properties());
    public static final Item IRON_BACKPACK = backpack("iron_backpack", BackpackTier.IRON, new Item.Properties());
    public static final Item DIAMOND_BACKPACK = backpack("diamond_backpack", BackpackTier.DIAMOND, new Item.Properties());
    /**
     * Only netherite is fire resistant and uncommon; every backpack goes through backpack(), which
     * caps the stack size at 1.
     */
    public static final Item NETHERITE_BACKPACK = backpack("netherite_backpack", BackpackTier.NETHERITE,
            new Item.Properties().fireResistant().rarity(Rarity.UNCOMMON));

    public static final List<Item> BACKPACKS =
            List.of(LEATHER_BACKPACK, IRON_BACKPACK, DIAMOND_BACKPACK, NETHERITE_BACKPACK);

    public static final Map<Upgrade, Item> UPGRADES = registerUpgrades();

    private static Item backpack(String name, BackpackTier tier, Item.Properties properties) {
        return register(name, p -> new BackpackItem(p, tier), properties.stacksTo(1));
    }

    private static Map<Upgrade, Item> registerUpgrades() {
        Map<Upgrade, Item> upgrades = new EnumMap<>(Upgrade.class);
        for (Upgrade upgrade : Upgrade.values()) {
            // Item names are the upgrade's serialized name plus "_upgrade", e.g.
            // "tool_swap_upgrade", and cards stack to 16.
            upgrades.put(upgrade, register(upgrade.getSerializedName() + "_upgrade",
                    p -> new UpgradeItem(p, upgrade), new Item.Properties().stacksTo(16)));
        }
        // The read-only view keeps the EnumMap's ordinal iteration order.
        return Collections.unmodifiableMap(upgrades);
    }

    /** The registry key is set on the properties before the item is built. */
    private static Item register(String name, Function<Item.Properties, Item> factory, Item.Properties properties) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, MivaTec.id(name));
        // Registry.register returns the item it was given, so each field holds the registered
        // instance.
        return Registry.register(BuiltInRegistries.ITEM, key, factory.apply(properties.setId(key)));
    }

    static void init() {
        // Classes are loaded lazily; this forces ours to register.
    }

    private ModItems() {
    }
}
