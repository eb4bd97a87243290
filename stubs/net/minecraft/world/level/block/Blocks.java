// Stand-in for Minecraft: the few vanilla blocks the host needs.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.MapColor;

public final class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().air().noLootTable()));
    public static final Block STONE = register("stone", new Block(Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(1.5F, 6.0F)));
    public static final Block DIRT = register("dirt", new Block(Properties.of().mapColor(MapColor.DIRT).strength(0.5F)));
    public static final Block BEDROCK = register("bedrock", new Block(Properties.of().mapColor(MapColor.STONE).strength(-1.0F, 3600000.0F).noLootTable()));
    public static final Block IRON_ORE = register("iron_ore", new Block(Properties.of().requiresCorrectToolForDrops().strength(3.0F)));
    public static final Block LIGHT = register("light", new LightBlock(Properties.of().replaceable().strength(-1.0F, 3600000.8F).noLootTable().noOcclusion()));

    public static final Block CHEST = register("chest", new ChestBlock(Properties.of().mapColor(MapColor.DIRT).strength(2.5F)));
    public static final Block SHULKER_BOX = register("shulker_box", new ChestBlock(Properties.of().mapColor(MapColor.STONE).strength(2.0F)));

    private static Block register(String name, Block block) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
        block.properties().setId(key);
        return Registry.register(BuiltInRegistries.BLOCK, key, block);
    }

    private Blocks() {}
}
