/*
 * Adds widgets to container screens once each screen has initialised. The player inventory screen
 * gets one open-backpack button, and any other container screen whose menu QuickDeposit accepts
 * gets a pair of deposit buttons. The buttons are created at position zero and place themselves on
 * every frame from the screen's left, top and image width, read through the accessor, so they keep
 * up with the screen's layout. Availability is also recomputed each frame from the local player's
 * backpacks; an unavailable button draws nothing, shows no tooltip and is inactive. A press only
 * sends a payload to the server.
 */
package dev.mivatec.client;

import dev.mivatec.BackpackItem;
import dev.mivatec.MivaTec;
import dev.mivatec.Upgrade;
import dev.mivatec.client.mixin.AbstractContainerScreenAccessor;
import dev.mivatec.network.MivaTecNetworking;
import dev.mivatec.upgrade.QuickDeposit;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/**
 * Buttons on inventory screens:
 *  - an "open backpack" button in the player inventory, just right of the screen's top edge;
 *  - quick-deposit buttons ("deposit matching" and "deposit all") in the title bar of screens
 *    that QuickDeposit accepts as targets.
 */
public final class ScreenButtons {
    /**
     * Sprite identifiers for the icons of the two deposit buttons.
     */
    private static final Identifier DEPOSIT_MATCHING = MivaTec.id("container/deposit_matching");
    private static final Identifier DEPOSIT_ALL = MivaTec.id("container/deposit_all");

    static void init() {
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            // InventoryScreen is tested first, so the player inventory never gets deposit buttons,
            // even if QuickDeposit would accept its menu.
            if (screen instanceof InventoryScreen) {
                Screens.getWidgets(screen).add(new OpenBackpackButton((AbstractContainerScreenAccessor) screen));
            } else if (screen instanceof AbstractContainerScreen<?> containerScreen
                    && QuickDeposit.isTarget(containerScreen.getMenu())) {
                var accessor = (AbstractContainerScreenAccessor) containerScreen;
                Screens.getWidgets(screen).add(new DepositButton(accessor, true));  // left: matching
                Screens.getWidgets(screen).add(new DepositButton(accessor, false)); // right: deposit all
            }
        });
    }

    /** Shows the first backpack the player has. */
    private static final class OpenBackpackButton extends AbstractButton {
        private final AbstractContainerScreenAccessor screen;
        /**
         * Built once; the keybind component shows whatever key is bound to the open action when
         * the tooltip is displayed.
         */
        private final Tooltip tooltip = Tooltip.create(Component.translatable("mivatec.gui.open_backpack",
                Component.keybind("key.mivatec.open")));

        OpenBackpackButton(AbstractContainerScreenAccessor screen) {
            // 22 pixels square, so a 16-pixel item drawn 3 pixels in from the corner leaves a
            // 3-pixel margin on every side.
            super(0, 0, 22, 22, Component.translatable("key.mivatec.open"));
            this.screen = screen;
        }

        private static ItemStack backpack() {
            LocalPlayer player = Minecraft.getInstance().player;
            List<ItemStack> backpacks = player != null ? BackpackItem.all(player) : List.of();
            // With no player or no backpacks this gives EMPTY; otherwise the first entry that
            // BackpackItem.all returns is the one shown.
            return backpacks.isEmpty() ? ItemStack.EMPTY : backpacks.getFirst();
        }

        @Override
        public boolean isActive() {
            // With no backpack the button is inactive, so clicks on its empty area are ignored.
            return !backpack().isEmpty() && super.isActive();
        }

        @Override
        protected void extractContents(GuiGraphicsExtractor context, int mouseX, int mouseY, float deltaTicks) {
            // Sit just to the right of the screen.
            setX(screen.mivatec$getLeftPos() + screen.mivatec$getImageWidth() + 2);
            // For example, leftPos 100 and imageWidth 176 put the button at x 278, 2 pixels right
            // of the screen's edge, and 4 pixels below its top.
            setY(screen.mivatec$getTopPos() + 4);
            ItemStack backpack = backpack();
            // The tooltip is cleared while the button is hidden, so hovering over the empty spot
            // shows nothing.
            setTooltip(backpack.isEmpty() ? null : tooltip);
            if (!backpack.isEmpty()) {
                extractDefaultSprite(context);
                context.item(backpack, getX() + 3, getY() + 3);
            }
        }

        @Override
        public void onPress(InputWithModifiers input) {
            // Sends the same payload as the open key, with no choice of backpack attached.
            ClientPlayNetworking.send(new MivaTecNetworking.OpenBackpackPayload());
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput narration) {
            this.defaultButtonNarrationText(narration);
        }
    }

    /** One deposit button, in the right part of an inventory screen's title bar. */
    private static final class DepositButton extends AbstractButton {
        private final AbstractContainerScreenAccessor screen;
        private final boolean matchingOnly;
        private final Tooltip tooltip;

        DepositButton(AbstractContainerScreenAccessor screen, boolean matchingOnly) {
            // Each deposit button is 11 pixels square.
            super(0, 0, 11, 11, Component.translatable(matchingOnly ? "mivatec.gui.deposit_matching" : "mivatec.gui.deposit_all"));
            this.screen = screen;
            this.matchingOnly = matchingOnly;
            this.tooltip = Tooltip.create(getMessage());
        }

        private static boolean available() {
            LocalPlayer player = Minecraft.getInstance().player;
            // One backpack with an active deposit upgrade is enough to enable both buttons.
            return player != null && BackpackItem.all(player).stream().anyMatch(stack -> BackpackItem.isActive(stack, Upgrade.DEPOSIT));
        }

        @Override
        public boolean isActive() {
            return available() && super.isActive();
        }

        @Override
        protected void extractContents(GuiGraphicsExtractor context, int mouseX, int mouseY, float deltaTicks) {
            // With leftPos 100 and imageWidth 176, right is 269: "deposit all" spans 258 to 269
            // and "matching" spans 246 to 257, leaving a 1-pixel gap.
            int right = screen.mivatec$getLeftPos() + screen.mivatec$getImageWidth() - 7;
            setX(right - (matchingOnly ? 23 : 11));
            setY(screen.mivatec$getTopPos() + 4);
            boolean available = available();
            setTooltip(available ? tooltip : null);
            if (available) {
                context.blitSprite(RenderPipelines.GUI_TEXTURED, matchingOnly ? DEPOSIT_MATCHING : DEPOSIT_ALL, getX(), getY(), width, height);
                if (isHovered()) {
                    // The 0x50 alpha lays a faint translucent white over the icon while the
                    // pointer is on it.
                    context.fill(getX(), getY(), getX() + width, getY() + height, 0x50FFFFFF);
                }
            }
        }

        @Override
        public void onPress(InputWithModifiers input) {
            // The payload carries only the matchingOnly flag; the deposit itself is not done on
            // the client.
            ClientPlayNetworking.send(new MivaTecNetworking.DepositPayload(matchingOnly));
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput narration) {
            this.defaultButtonNarrationText(narration);
        }
    }

    private ScreenButtons() {}
}
