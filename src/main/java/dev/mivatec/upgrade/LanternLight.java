package dev.mivatec.upgrade;

import dev.mivatec.MivaTec;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Places a light block above a player while the lantern is lit and removes it
 * again when it is no longer needed.
 */
public final class LanternLight {
    private LanternLight() {
    }

    /**
     * The level must fit the light block's 0 to 15 range.
     */
    private static final int LIGHT_LEVEL = 14;

    private static final BlockState LIGHT = Blocks.LIGHT.defaultBlockState().setValue(LightBlock.LEVEL, LIGHT_LEVEL);

    // Where this player's light block was placed, saved with the player.
    private static final AttachmentType<GlobalPos> PLACED = AttachmentRegistry.create(
            MivaTec.id("lantern_light"), builder -> builder.persistent(GlobalPos.CODEC));

    public static void init() {
        // Death and leaving are handled here so the light is not left behind when update no longer
        // runs for the player.
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            if (entity instanceof ServerPlayer player) {
                clear(player);
            }
        });
        ServerPlayerEvents.LEAVE.register(LanternLight::clear);
    }

    /**
     * Keeps the light just above the player while lit, and removes it when the
     * lantern is off, the player is dead or spectating, or the player moved.
     */
    public static void update(ServerPlayer player, boolean lit) {
        var level = player.level();
        var placed = player.getAttached(PLACED);
        var target = lit && player.isAlive() && !player.isSpectator() ? player.blockPosition().above() : null;

        if (placed != null) {
            // A light already in the right place is kept, so a player standing still causes no
            // block updates.
            if (target != null && placed.dimension() == level.dimension() && placed.pos().equals(target)) {
                return;
            }
            remove(level.getServer(), placed);
            player.removeAttached(PLACED);
        }

        // The light is only placed in air, so a player under a block gets no light and nothing is
        // overwritten.
        if (target == null || !level.getBlockState(target).isAir()) {
            return;
        }

        level.setBlock(target, LIGHT, Block.UPDATE_ALL);
        player.setAttached(PLACED, new GlobalPos(level.dimension(), target));
    }

    public static void clear(ServerPlayer player) {
        var placed = player.getAttached(PLACED);
        if (placed != null) {
            remove(player.level().getServer(), placed);
            player.removeAttached(PLACED);
        }
    }

    private static void remove(MinecraftServer server, GlobalPos placed) {
        if (server == null) {
            return;
        }
        var level = server.getLevel(placed.dimension());
        // Only a light block in a loaded chunk is removed, so a block placed there since is kept
        // and no chunk is loaded.
        if (level != null && level.isLoaded(placed.pos()) && level.getBlockState(placed.pos()).is(Blocks.LIGHT)) {
            level.setBlock(placed.pos(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }
    }
}
