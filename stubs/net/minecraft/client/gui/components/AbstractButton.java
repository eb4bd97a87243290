// Stand-in for Minecraft: a widget that runs onPress when clicked.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public abstract class AbstractButton extends AbstractWidget {
    protected AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public abstract void onPress(InputWithModifiers input);

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        onPress(event);
    }

    protected void extractDefaultSprite(GuiGraphicsExtractor graphics) {
        // Focus has no effect here; Minecraft also shows the highlighted sprite for a focused
        // button.
        String sprite = !isActive() ? "widget/button_disabled" : isHovered() ? "widget/button_highlighted" : "widget/button";
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, Identifier.withDefaultNamespace(sprite), getX(), getY(), getWidth(), getHeight());
    }

    protected void defaultButtonNarrationText(NarrationElementOutput output) {
        output.add(getMessage());
    }
}
