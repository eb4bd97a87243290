// Stand-in for Minecraft: the vanilla items the mod and its runs use, registered under minecraft ids.
package net.minecraft.world.item;

import java.util.List;
import java.util.function.Function;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.Consumable;

public final class Items {
    public static final Item AIR = item("air");
    public static final Item STONE = block("stone");
    public static final Item COBBLESTONE = block("cobblestone");
    public static final Item DIRT = block("dirt");
    public static final Item OAK_PLANKS = block("oak_planks");
    public static final Item IRON_BLOCK = block("iron_block");
    public static final Item CHEST = block("chest");
    public static final Item CRAFTING_TABLE = block("crafting_table");
    public static final Item FURNACE = block("furnace");
    public static final Item ANVIL = block("anvil");
    public static final Item ENCHANTING_TABLE = block("enchanting_table");
    public static final Item SPONGE = block("sponge");
    public static final Item WET_SPONGE = block("wet_sponge");
    public static final Item STICK = item("stick");
    public static final Item COAL = item("coal");
    public static final Item RAW_IRON = item("raw_iron");
    public static final Item IRON_INGOT = item("iron_ingot");
    public static final Item LAPIS_LAZULI = item("lapis_lazuli");
    public static final Item BOOK = item("book", new Item.Properties().enchantable(1));
    /**
     * Has no stored enchantments or glint override set, unlike Minecraft's enchanted book, so
     * reads fall back to the empty list.
     */
    public static final Item ENCHANTED_BOOK = item("enchanted_book", new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON));
    public static final Item BUCKET = item("bucket", new Item.Properties().stacksTo(16));
    public static final Item WATER_BUCKET = item("water_bucket", new Item.Properties().stacksTo(1).craftRemainder(BUCKET));
    public static final Item BOWL = item("bowl");
    public static final Item BREAD = food("bread", 5);
    public static final Item COOKED_BEEF = food("cooked_beef", 8);
    public static final Item MUSHROOM_STEW = item("mushroom_stew", new Item.Properties().stacksTo(1)
            .food(new FoodProperties(6)).usingConvertsTo(BOWL));
    public static final Item GOLDEN_APPLE = item("golden_apple", new Item.Properties().rarity(Rarity.RARE)
            .food(new FoodProperties(4))
            .component(DataComponents.CONSUMABLE, new Consumable(List.of("minecraft:regeneration", "minecraft:absorption"))));
    public static final Item STONE_PICKAXE = item("stone_pickaxe", new Item.Properties().pickaxe(ToolMaterial.STONE));
    public static final Item IRON_PICKAXE = item("iron_pickaxe", new Item.Properties().pickaxe(ToolMaterial.IRON));
    public static final Item GOLDEN_PICKAXE = item("golden_pickaxe", new Item.Properties().pickaxe(ToolMaterial.GOLD));
    public static final Item WOODEN_SHOVEL = item("wooden_shovel", new Item.Properties().shovel(ToolMaterial.WOOD));
    public static final Item DIAMOND_SWORD = item("diamond_sword", new Item.Properties().sword(ToolMaterial.DIAMOND));

    private Items() {
    }

    private static Item block(String name) {
        return register(name, BlockItem::new, new Item.Properties());
    }

    private static Item item(String name) {
        return item(name, new Item.Properties());
    }

    private static Item food(String name, int nutrition) {
        return item(name, new Item.Properties().food(new FoodProperties(nutrition)));
    }

    private static Item item(String name, Item.Properties properties) {
        return register(name, Item::new, properties);
    }

    private static Item register(String name, Function<Item.Properties, Item> factory, Item.Properties properties) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ITEM, key, factory.apply(properties.setId(key)));
    }
}
