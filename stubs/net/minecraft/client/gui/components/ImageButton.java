// Stand-in for Minecraft: a button drawn from sprites.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;

public class ImageButton extends Button {
    protected final WidgetSprites sprites;

    public ImageButton(int x, int y, int width, int height, WidgetSprites sprites, OnPress onPress) {
        super(x, y, width, height, Component.empty(), onPress);
        this.sprites = sprites;
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // No disabled sprite here: Minecraft shows one when the button is inactive.
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, sprites.get(isHovered() || isFocused()), getX(), getY(), width, height);
    }
}
