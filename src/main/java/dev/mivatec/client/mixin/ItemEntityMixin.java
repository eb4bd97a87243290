package dev.mivatec.client.mixin;

import dev.mivatec.upgrade.PickupHandler;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Joins the Pickup and Void upgrades to the item pickup: the backpacks see a touched item first,
 * and the ordinary pickup only runs when they didn't consume it. It runs on both sides (the
 * config's common list); it sits in the config's one mixin package.
 */
@Mixin(ItemEntity.class)
abstract class ItemEntityMixin {
    /**
     * Injected at HEAD so the backpacks act before the ordinary pickup; cancelling skips that
     * pickup entirely.
     */
    @Inject(method = "playerTouch", at = @At("HEAD"), cancellable = true)
    private void mivatec$backpackPickup(Player player, CallbackInfo ci) {
        // Only a ServerPlayer is handled, so on the client the ordinary pickup always runs.
        ItemEntity self = (ItemEntity) (Object) this;
        // An item still under its pickup delay (just thrown) is left alone, as the ordinary pickup does.
        if (player instanceof ServerPlayer serverPlayer && !self.hasPickUpDelay()
                && PickupHandler.onTouch(serverPlayer, self)) {
            ci.cancel();
        }
    }
}
