// Stand-in for Minecraft: a posed part of an entity model (offset in model pixels).
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Quaternionf;

public class ModelPart {
    public float y;
    public float xRot;

    /**
     * Only y and xRot apply here; Minecraft's also uses x, z, yRot, zRot and scale.
     */
    public void translateAndRotate(PoseStack poseStack) {
        poseStack.translate(0.0F, y / 16.0F, 0.0F);
        poseStack.mulPose(new Quaternionf().rotationX(xRot));
    }
}
