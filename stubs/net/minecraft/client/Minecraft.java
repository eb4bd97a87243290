// Stand-in for Minecraft: the client: its player, level, screen, input and drawing, wired to the integrated server.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityRenderLayerRegistrationCallback;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.block.BlockModelResolver;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

import org.jspecify.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

public class Minecraft {
    private static final KeyMapping INVENTORY_KEY = new KeyMapping("key.inventory", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_E,
            KeyMapping.Category.register(Identifier.withDefaultNamespace("inventory")));
    // Scaled GUI size: a 1920x1080 window at GUI scale 4.
    private static final int WIDTH = 480;
    private static final int HEIGHT = 270;
    private static @Nullable Minecraft instance;

    public final Font font = new Font();
    public @Nullable LocalPlayer player;
    public @Nullable ClientLevel level;
    public @Nullable MultiPlayerGameMode gameMode;
    public @Nullable Screen screen;
    private @Nullable MinecraftServer server;
    private @Nullable ServerPlayer serverPlayer;
    private @Nullable AvatarRenderer playerRenderer;
    private final List<Component> overlayMessages = new ArrayList<>();
    private double mouseX;
    private double mouseY;

    public static Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public static Minecraft connect(MinecraftServer server, ServerPlayer serverPlayer) {
        Minecraft mc = getInstance();
        mc.setScreen(null);
        mc.overlayMessages.clear();
        mc.server = server;
        mc.level = new ClientLevel(serverPlayer.level());
        mc.player = new LocalPlayer(mc.level, serverPlayer.getScoreboardName());
        mc.gameMode = new MultiPlayerGameMode(mc);
        serverPlayer.connection.client = new ClientPacketListener(mc);
        serverPlayer.connection.client.handlePlayerState(serverPlayer);
        return mc;
    }

    public @Nullable ServerPlayer serverPlayer() {
        return serverPlayer;
    }

    // Follows the server player the mirror comes from, also after a respawn.
    public void setServerPlayer(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    public @Nullable MinecraftServer getSingleplayerServer() {
        return server;
    }

    public List<Component> overlayMessages() {
        return overlayMessages;
    }

    /**
     * Null only closes the screen here; Minecraft opens the title screen when there is no level
     * and the death screen when the player is dying.
     */
    public void setScreen(@Nullable Screen screen) {
        Screen old = this.screen;
        this.screen = screen;
        if (old != null) old.removed();
        if (screen != null && this.screen == screen) screen.init(this, WIDTH, HEIGHT);
    }

    /**
     * Here the end-tick event runs before the screen ticks, while Fabric fires END_CLIENT_TICK at
     * the end of Minecraft's tick, after the screen has ticked.
     */
    public void tick() {
        while (INVENTORY_KEY.consumeClick()) {
            if (screen == null && player != null) setScreen(new InventoryScreen(player));
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        if (screen != null) screen.tick();
    }

    // Input goes to the open screen (after a frame is drawn, as in a running game: widgets place themselves
    // while drawing); with no screen a key counts for the key mappings.
    public void pressKey(int key) {
        if (screen == null) {
            KeyMapping.click(key);
            return;
        }
        drawScreen();
        screen.keyPressed(new KeyEvent(key, 0, 0));
    }

    public void typeChar(char c) {
        if (screen != null) screen.charTyped(new CharacterEvent(c, 0));
    }

    public void moveMouse(double x, double y) {
        mouseX = x;
        mouseY = y;
    }

    public void click(double x, double y, int button, boolean shift) {
        click(x, y, button, shift, false);
    }

    // The second click of a double click, at the place of the first.
    public void doubleClick(double x, double y) {
        click(x, y, 0, false, true);
    }

    private void click(double x, double y, int button, boolean shift, boolean doubleClick) {
        moveMouse(x, y);
        if (screen == null) return;
        drawScreen();
        screen.mouseClicked(new MouseButtonEvent(x, y, button, shift ? GLFW.GLFW_MOD_SHIFT : 0), doubleClick);
    }

    /**
     * Calls the item's use on the client and on the server player directly, where Minecraft goes
     * through the game mode, which sends a use-item packet to the server.
     */
    public void useItem(InteractionHand hand) {
        player.getItemInHand(hand).getItem().use(level, player, hand);
        serverPlayer.useItem(hand);
    }

    public List<String> drawScreen() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        if (screen != null) {
            screen.extractRenderState(graphics, (int) mouseX, (int) mouseY, 0.0F);
            graphics.flushTooltip();
        }
        return graphics.lines();
    }

    // The player renderer is built once; Fabric's layer callback adds the mods' layers to it.
    @SuppressWarnings("unchecked")
    public List<String> drawPlayer(Player player) {
        if (playerRenderer == null) {
            EntityRendererProvider.Context context = new EntityRendererProvider.Context(new BlockModelResolver());
            AvatarRenderer renderer = new AvatarRenderer(context);
            LivingEntityRenderLayerRegistrationCallback.EVENT.invoker().registerRenderLayers(EntityType.PLAYER, renderer,
                    layer -> renderer.addLayer((RenderLayer<AvatarRenderState, PlayerModel>) layer), context);
            playerRenderer = renderer;
        }
        return playerRenderer.draw(player, 0.0F);
    }
}
