/*
 * Registers four backpack blocks, one per tier, and one block entity type shared by all of them.
 * Static initialisers run in declaration order when the class loads, so every block exists before
 * BACKPACKS and BACKPACK_ENTITY refer to it; init does nothing but force that load. forTier maps a
 * tier to its block by the tier's position in BACKPACKS.
 */
package dev.mivatec.block;

import dev.mivatec.BackpackTier;
import dev.mivatec.MivaTec;

import java.util.List;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

public final class ModBlocks {
    public static final Block LEATHER_BACKPACK = register("leather_backpack", BackpackTier.LEATHER,
            properties(MapColor.COLOR_BROWN).strength(0.5F));
    public static final Block IRON_BACKPACK = register("iron_backpack", BackpackTier.IRON,
            properties(MapColor.METAL).strength(0.5F));
    public static final Block DIAMOND_BACKPACK = register("diamond_backpack", BackpackTier.DIAMOND,
            properties(MapColor.DIAMOND).strength(0.5F));
    /**
     * Break time stays 0.5 like the other tiers, but blast resistance is raised to 1200; the
     * one-argument strength sets both values to 0.5.
     */
    public static final Block NETHERITE_BACKPACK = register("netherite_backpack", BackpackTier.NETHERITE,
            properties(MapColor.COLOR_BLACK).strength(0.5F, 1200.0F));

    /**
     * This order must follow BackpackTier's ordinal order, because forTier indexes the list by
     * ordinal.
     */
    public static final List<Block> BACKPACKS = List.of(LEATHER_BACKPACK, IRON_BACKPACK, DIAMOND_BACKPACK, NETHERITE_BACKPACK);

    public static final BlockEntityType<BackpackBlockEntity> BACKPACK_ENTITY = Registry.register(
            BuiltInRegistries.BLOCK_ENTITY_TYPE, MivaTec.id("backpack"),
            new BlockEntityType<>(BackpackBlockEntity::new, Set.copyOf(BACKPACKS)));

    public static void init() {
        // Triggers class loading, which registers the blocks and the block entity type.
    }

    public static Block forTier(BackpackTier tier) {
        // A tier with ordinal 2 gets the third entry, DIAMOND_BACKPACK when the enum lists tiers
        // in the same order; an ordinal of 4 or more throws IndexOutOfBoundsException.
        return BACKPACKS.get(tier.ordinal());
    }

    private static Block register(String name, BackpackTier tier, BlockBehaviour.Properties settings) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, MivaTec.id(name));
        // The properties are given the same key as the registry entry before the block is
        // constructed.
        return Registry.register(BuiltInRegistries.BLOCK, key, new BackpackBlock(settings.setId(key), tier));
    }

    private static BlockBehaviour.Properties properties(MapColor color) {
        // Shared by all tiers: wool sounds, no occlusion so neighbouring faces still render, no
        // loot table so the block itself drops nothing, and pistons cannot push it.
        return BlockBehaviour.Properties.of()
                .mapColor(color)
                .sound(SoundType.WOOL)
                .noOcclusion()
                .noLootTable()
                .pushReaction(PushReaction.BLOCK);
    }

    private ModBlocks() {}
}
