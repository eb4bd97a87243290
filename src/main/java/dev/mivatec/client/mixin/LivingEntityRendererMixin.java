package dev.mivatec.client.mixin;

import dev.mivatec.client.BackpackBackLayer;
import dev.mivatec.equip.Equipment;

import net.fabricmc.fabric.api.client.rendering.v1.FabricRenderState;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * After the model's render state is extracted, record which pack the
 * player is wearing so the back layer can draw it. Extracting here
 * keeps the actual rendering free of game logic.
 */
@Mixin(LivingEntityRenderer.class)
abstract class LivingEntityRendererMixin {
    /**
     * Runs at TAIL so the vanilla extraction has already filled the state; the pack is stored as
     * extra Fabric render data.
     */
    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void mivatec$equippedBackpack(LivingEntity entity, LivingEntityRenderState state,
            float partialTicks, CallbackInfo ci) {
        // Only player avatars carry a back layer, so other living entities and non-avatar states
        // get no backpack data.
        if (entity instanceof Player player && state instanceof AvatarRenderState) {
            ((FabricRenderState) state).setData(BackpackBackLayer.BACKPACK, Equipment.get(player));
        }
    }
}
