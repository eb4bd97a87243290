// Stand-in for Minecraft: collects what a frame submits, recorded one text line per submission.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;

public class SubmitNodeCollector {
    private final List<String> lines = new ArrayList<>();

    public List<String> lines() {
        return lines;
    }

    public void submit(String line) {
        lines.add(line);
    }

    // Records the block and where its unit cube's origin and far corner land under the pose.
    public void submitBlockModel(PoseStack poseStack, BlockState state, int light, int overlay, int outlineColor) {
        Vector3f from = poseStack.last().transformPosition(new Vector3f(0, 0, 0));
        Vector3f to = poseStack.last().transformPosition(new Vector3f(1, 1, 1));
        lines.add(String.format(java.util.Locale.ROOT, "block %s from %.3f,%.3f,%.3f to %.3f,%.3f,%.3f light %d overlay %d outline %d",
                BuiltInRegistries.BLOCK.getKey(state.getBlock()), from.x, from.y, from.z, to.x, to.y, to.z, light, overlay, outlineColor));
    }
}
