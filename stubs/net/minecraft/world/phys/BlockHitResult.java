// Stand-in for Minecraft: where a player's use hit a block.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public record BlockHitResult(Direction direction, BlockPos blockPos) {
    public Direction getDirection() { return direction; }
    public BlockPos getBlockPos() { return blockPos; }
}
