package dev.mivatec.block;

import dev.mivatec.BackpackTier;
import dev.mivatec.menu.BackpackMenu;
import dev.mivatec.station.BackpackRef;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/** The placed form of a backpack: one block per tier, the backpack stack itself kept in its block entity. */
public class BackpackBlock extends Block implements EntityBlock {
    private final BackpackTier tier;

    public BackpackBlock(Properties properties, BackpackTier tier) {
        super(properties);
        this.tier = tier;
    }

    /** Stands the tier's block against the clicked face and moves the held backpack into it. */
    public static InteractionResult place(UseOnContext context, BackpackTier tier) {
        Level level = context.getLevel();
        // The block goes in the cell in front of the clicked face, not into the clicked block
        // itself.
        BlockPos pos = context.getClickedPos().relative(context.getClickedFace());
        // An occupied cell fails the use, so the held backpack stays in hand.
        if (!level.getBlockState(pos).canBeReplaced()) {
            return InteractionResult.FAIL;
        }
        // The client only reports success; the block and its stored backpack are set on the
        // server.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        level.setBlock(pos, ModBlocks.forTier(tier).defaultBlockState(), Block.UPDATE_ALL);
        // split(1) takes one item from the held stack, so the hand shrinks by one as the block
        // receives it.
        if (level.getBlockEntity(pos) instanceof BackpackBlockEntity placed) {
            placed.setBackpack(context.getItemInHand().split(1));
        }
        return InteractionResult.SUCCESS_SERVER;
    }

    /**
     * Opens the placed backpack unless another player has it open, since each menu keeps its own copy
     * of the contents; sneaking with an empty hand picks it up again.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Without its block entity there is nothing to open or take, so the use passes on.
        if (!(level.getBlockEntity(pos) instanceof BackpackBlockEntity placed)) {
            return InteractionResult.PASS;
        }
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        // Sneaking picks the backpack up; otherwise the menu opens only if no player's open
        // BackpackMenu holds this very backpack stack, compared by identity.
        if (player.isSecondaryUseActive()) {
            // Taken before the block goes, so removing it drops nothing.
            player.setItemInHand(InteractionHand.MAIN_HAND, placed.takeBackpack());
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        } else if (((ServerLevel) level).getServer().getPlayerList().getPlayers().stream()
                .noneMatch(other -> other.containerMenu instanceof BackpackMenu open && open.backpack() == placed.backpack())) {
            BackpackMenu.open((ServerPlayer) player, BackpackRef.placed(pos));
        }
        // Returned also when the menu stays shut because someone else has it open, so the use is
        // consumed either way.
        return InteractionResult.SUCCESS_SERVER;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BackpackBlockEntity(pos, state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server cooks; the client has nothing to tick.
        return !level.isClientSide() && type == ModBlocks.BACKPACK_ENTITY
                ? (BlockEntityTicker<T>) (BlockEntityTicker<BackpackBlockEntity>) BackpackBlockEntity::serverTick
                : null;
    }
}
