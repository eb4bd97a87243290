// Stand-in for Minecraft: draws a living entity: extract its state, pose the model, submit the layers.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState, M> implements RenderLayerParent<S, M> {
    protected final M model;
    protected final List<RenderLayer<S, M>> layers = new ArrayList<>();

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model) {
        this.model = model;
    }

    @Override
    public M getModel() {
        return model;
    }

    public final boolean addLayer(RenderLayer<S, M> layer) {
        return layers.add(layer);
    }

    public abstract S createRenderState();

    /**
     * Ignores partialTick and fills only position, crouching and invisibility, whereas the game's
     * version interpolates and fills rotations, age, scale and more.
     */
    public void extractRenderState(T entity, S state, float partialTick) {
        Vec3 pos = entity.position();
        state.x = pos.x;
        state.y = pos.y;
        state.z = pos.z;
        state.isCrouching = entity instanceof Player player && player.isShiftKeyDown();
        state.isInvisible = entity.isInvisible();
    }

    protected abstract void setupAnim(S state);

    /**
     * Writes a text line instead of drawing the model and leaves the pose unscaled and unrotated,
     * unlike the game's renderer.
     */
    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector) {
        collector.submit(String.format(java.util.Locale.ROOT, "entity %s at %.2f,%.2f,%.2f%s%s",
                getClass().getSimpleName(), state.x, state.y, state.z, state.isCrouching ? " crouching" : "", state.isInvisible ? " invisible" : ""));
        setupAnim(state);
        poseStack.pushPose();
        // No light levels or head turns here: full bright, looking straight ahead.
        for (RenderLayer<S, M> layer : layers) {
            layer.submit(poseStack, collector, 0xF000F0, state, 0.0F, 0.0F);
        }
        poseStack.popPose();
    }

    // One frame for one entity: the host's draw call.
    public List<String> draw(T entity, float partialTick) {
        S state = createRenderState();
        extractRenderState(entity, state, partialTick);
        SubmitNodeCollector collector = new SubmitNodeCollector();
        submit(state, new PoseStack(), collector);
        return collector.lines();
    }
}
