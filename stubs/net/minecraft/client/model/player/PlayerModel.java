// Stand-in for Minecraft: the player model, here its torso only.
package net.minecraft.client.model.player;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;

public class PlayerModel {
    public final ModelPart body = new ModelPart();

    // A crouching torso leans forward and drops a little.
    public void setupAnim(AvatarRenderState state) {
        body.xRot = state.isCrouching ? 0.5F : 0.0F;
        body.y = state.isCrouching ? 3.2F : 0.0F;
    }
}
