// Stand-in for Minecraft: picks the model for a block state (here the state itself stands for its model).
package net.minecraft.client.renderer.block;

import net.minecraft.client.renderer.block.model.BlockDisplayContext;
import net.minecraft.world.level.block.state.BlockState;

public class BlockModelResolver {
    public void update(BlockModelRenderState target, BlockState state, BlockDisplayContext context) {
        target.state = state.isAir() ? null : state;
    }
}
