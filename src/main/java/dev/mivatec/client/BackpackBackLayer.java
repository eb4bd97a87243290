/*
 * Draws the block model for a worn backpack's tier on a player's back. The worn stack is read from
 * the avatar render state under the BACKPACK key; nothing is drawn when the player is invisible,
 * no stack is attached, or the stack is not a BackpackItem. One model render state and display
 * context are reused for every call, and update overwrites them before each draw. The pose follows
 * the body part, then is scaled, offset and turned so the unit block sits behind the torso.
 */
package dev.mivatec.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.mivatec.BackpackItem;
import dev.mivatec.block.ModBlocks;

import net.fabricmc.fabric.api.client.rendering.v1.FabricRenderState;
import net.fabricmc.fabric.api.client.rendering.v1.RenderStateDataKey;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.BlockModelRenderState;
import net.minecraft.client.renderer.block.BlockModelResolver;
import net.minecraft.client.renderer.block.model.BlockDisplayContext;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemStack;

/** Renders a worn {@link dev.mivatec.BackpackItem block-form backpack} on the player's back. */
public class BackpackBackLayer extends RenderLayer<AvatarRenderState, PlayerModel> {
    /**
     * Render state data key for the worn backpack stack; an absent value (null) means nothing is
     * drawn.
     */
    public static final RenderStateDataKey<ItemStack> BACKPACK = RenderStateDataKey.create();

    private static final float SCALE = 0.64F;
    private static final float OFFSET_Y = -0.6F;
    private static final float OFFSET_Z = 0.3F;

    private final BlockModelResolver blockModels;
    private final BlockDisplayContext displayContext = BlockDisplayContext.create();
    /**
     * Reused across players and frames; the update call in submit refills it each time, so no
     * earlier player's model carries over.
     */
    private final BlockModelRenderState model = new BlockModelRenderState();

    public BackpackBackLayer(RenderLayerParent<AvatarRenderState, PlayerModel> renderer, EntityRendererProvider.Context context) {
        super(renderer);
        this.blockModels = context.getBlockModelResolver();
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, AvatarRenderState state, float yRot, float xRot) {
        ItemStack stack = ((FabricRenderState) state).getData(BACKPACK);
        if (state.isInvisible || stack == null || !(stack.getItem() instanceof BackpackItem item)) return;

        blockModels.update(model, ModBlocks.forTier(item.tier()).defaultBlockState(), displayContext);
        poseStack.pushPose();
        // Applies the body part's pivot and rotation, so the backpack follows the torso when it
        // bends or turns.
        getParentModel().body.translateAndRotate(poseStack);

        // Negative X and Y shrink the block to 0.64 and flip it; the offsets after it are in
        // scaled units, so OFFSET_Z of 0.3 moves it 0.192 model units.
        poseStack.scale(-SCALE, -SCALE, SCALE);
        poseStack.translate(0.0F, OFFSET_Y, OFFSET_Z);
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0F));
        // Block models span 0 to 1 on each axis; shifting by -0.5 centres the cube on the origin,
        // so the rotation and scale above act around its middle.
        poseStack.translate(-0.5F, -0.5F, -0.5F);

        // Passing the state's outline colour lets the backpack share the player's glowing outline.
        model.submit(poseStack, collector, light, OverlayTexture.NO_OVERLAY, state.outlineColor);
        poseStack.popPose();
    }
}
