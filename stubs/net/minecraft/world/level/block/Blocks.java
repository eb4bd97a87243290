// Stand-in for Minecraft: the few vanilla blocks the host needs.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public final class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().air()));
    public static final Block STONE = register("stone", new Block(Properties.of().requiresCorrectToolForDrops().strength(1.5F)));
    public static final Block DIRT = register("dirt", new Block(Properties.of().strength(0.5F)));
    public static final Block IRON_ORE = register("iron_ore", new Block(Properties.of().requiresCorrectToolForDrops().strength(3.0F)));
    public static final Block LIGHT = register("light", new LightBlock(Properties.of().replaceable().strength(-1.0F)));

    public static final Block CHEST = register("chest", new ChestBlock(Properties.of().strength(2.5F)));
    /**
     * A plain ChestBlock here, so breaking it spills its items, whereas Minecraft's shulker box
     * keeps them inside its dropped item.
     */
    public static final Block SHULKER_BOX = register("shulker_box", new ChestBlock(Properties.of().strength(2.0F)));

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(name), block);
    }

    private Blocks() {}
}
