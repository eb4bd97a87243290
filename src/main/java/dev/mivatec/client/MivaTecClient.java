/*
 * Sets up the client side: the backpack menu screen, the inventory screen buttons, the backpack
 * layer on player renderers, and two key mappings. The key mappings and their category are static
 * fields, so they are registered when the class loads, before onInitializeClient runs. At the end
 * of each client tick, pending presses of the open key (B by default) and the equip key (G by
 * default) each send one payload to the server.
 */
package dev.mivatec.client;

import com.mojang.blaze3d.platform.InputConstants;

import dev.mivatec.ModMenus;
import dev.mivatec.MivaTec;
import dev.mivatec.network.MivaTecNetworking;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityRenderLayerRegistrationCallback;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;

import org.lwjgl.glfw.GLFW;

public class MivaTecClient implements ClientModInitializer {
    /**
     * Both key mappings are grouped under this category.
     */
    private static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(MivaTec.id("main"));

    public static final KeyMapping OPEN_BACKPACK = KeyMappingHelper.registerKeyMapping(new KeyMapping(
            "key.mivatec.open", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_B, CATEGORY));
    public static final KeyMapping EQUIP_BACKPACK = KeyMappingHelper.registerKeyMapping(new KeyMapping(
            "key.mivatec.equip", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_G, CATEGORY));

    @Override
    public void onInitializeClient() {
        MenuScreens.register(ModMenus.BACKPACK, BackpackScreen::new);
        ScreenButtons.init();

        LivingEntityRenderLayerRegistrationCallback.EVENT.register((entityType, renderer, helper, context) -> {
            // Only renderers whose model is a PlayerModel get the layer; the unchecked cast
            // depends on this test, because generic types are not checked at runtime.
            if (renderer.getModel() instanceof PlayerModel) {
                @SuppressWarnings("unchecked")
                RenderLayerParent<AvatarRenderState, PlayerModel> playerRenderer =
                        (RenderLayerParent<AvatarRenderState, PlayerModel>) renderer;
                helper.register(new BackpackBackLayer(playerRenderer, context));
            }
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Without a player, the loops below do not run, so pending presses are not consumed.
            if (client.player == null) return;
            // Each consumeClick takes one pending press, so two presses within one tick send two
            // payloads.
            while (OPEN_BACKPACK.consumeClick()) {
                ClientPlayNetworking.send(new MivaTecNetworking.OpenBackpackPayload());
            }
            while (EQUIP_BACKPACK.consumeClick()) {
                ClientPlayNetworking.send(new MivaTecNetworking.EquipPayload());
            }
        });
    }
}
