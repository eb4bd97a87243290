// Stand-in for Minecraft: a block model ready to submit.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class BlockModelRenderState {
    @Nullable BlockState state;

    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, int overlay, int outlineColor) {
        if (state != null) collector.submitBlockModel(poseStack, state, light, overlay, outlineColor);
    }
}
