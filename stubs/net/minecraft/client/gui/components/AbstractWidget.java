// Stand-in for Minecraft: a positioned, drawn, clickable GUI element.
package net.minecraft.client.gui.components;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

public abstract class AbstractWidget implements GuiEventListener {
    private int x;
    private int y;
    protected int width;
    protected int height;
    private final Component message;
    private int mouseX = Integer.MIN_VALUE;
    private int mouseY = Integer.MIN_VALUE;
    private boolean focused;
    private @Nullable Tooltip hoverTooltip;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public final void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        this.mouseX = mouseX;
        this.mouseY = mouseY;
        extractContents(graphics, mouseX, mouseY, partialTick);
        if (isHovered() && hoverTooltip != null) {
            graphics.setComponentTooltipForNextFrame(null, List.of(hoverTooltip.message()), mouseX, mouseY);
        }
    }

    protected abstract void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick);

    // The stand-in never narrates.
    protected void updateWidgetNarration(NarrationElementOutput output) {
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (!isActive() || event.button() != 0 || !isMouseOver(event.x(), event.y())) return false;
        onClick(event, doubleClick);
        return true;
    }

    public void onClick(MouseButtonEvent event, boolean doubleClick) {
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    // Against the current position: widgets may place themselves while drawing.
    public boolean isHovered() {
        return isMouseOver(mouseX, mouseY);
    }

    /**
     * Always true here, so no widget can be disabled or hidden, whereas Minecraft returns visible
     * and active, and a disabled widget ignores clicks.
     */
    public boolean isActive() {
        return true;
    }

    public boolean isFocused() {
        return focused;
    }

    @Override
    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public Component getMessage() {
        return message;
    }

    public void setTooltip(@Nullable Tooltip tooltip) {
        this.hoverTooltip = tooltip;
    }
}
