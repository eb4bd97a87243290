// Stand-in for Minecraft: a block's settings and its use hooks.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }
    public Properties properties() { return properties; }

    // PASS lets a main-hand use go on to useWithoutItem.
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Minecraft returns TRY_WITH_EMPTY_HAND here instead, which is its signal to go on to
        // useWithoutItem.
        return InteractionResult.PASS;
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    // Only the settings the host acts on are kept: colour, sound, pistons, explosions, occlusion
    // and loot tables have no part here.
    public static class Properties {
        public float destroyTime;
        public boolean requiresCorrectTool;
        public boolean replaceable;
        public boolean isAir;

        public static Properties of() { return new Properties(); }
        public Properties mapColor(MapColor color) { return this; }
        public Properties sound(SoundType sound) { return this; }
        public Properties noOcclusion() { return this; }
        public Properties noLootTable() { return this; }
        public Properties pushReaction(PushReaction reaction) { return this; }
        /**
         * The id is dropped; Minecraft needs it set before the Block constructor runs, which
         * throws without it.
         */
        public Properties setId(ResourceKey<Block> id) { return this; }
        public Properties strength(float strength) { return strength(strength, strength); }

        public Properties strength(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            return this;
        }

        public Properties requiresCorrectToolForDrops() {
            requiresCorrectTool = true;
            return this;
        }

        public Properties replaceable() {
            replaceable = true;
            return this;
        }

        public Properties air() {
            isAir = true;
            return replaceable();
        }
    }
}
