// Stand-in for Minecraft: extra data of a placed block.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import org.jspecify.annotations.Nullable;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    protected final BlockPos worldPosition;
    private BlockState blockState;
    protected @Nullable Level level;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        worldPosition = pos.immutable();
        blockState = state;
    }

    public BlockEntityType<?> getType() { return type; }
    public BlockPos getBlockPos() { return worldPosition; }
    public BlockState getBlockState() { return blockState; }
    public void setBlockState(BlockState state) { blockState = state; }
    public void setLevel(Level level) { this.level = level; }
    /**
     * Derived from the level's lookup at this position, where Minecraft keeps a flag set by
     * setRemoved; with no level this counts as removed.
     */
    public boolean isRemoved() { return level == null || level.getBlockEntity(worldPosition) != this; }
    // The host saves only when asked, so there is nothing to mark.
    public void setChanged() {
    }

    protected void loadAdditional(ValueInput input) {
    }

    protected void saveAdditional(ValueOutput output) {
    }

    public final void loadWithComponents(ValueInput input) { loadAdditional(input); }
    public final void saveWithoutMetadata(ValueOutput output) { saveAdditional(output); }

    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
    }
}
