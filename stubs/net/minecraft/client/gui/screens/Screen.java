// Stand-in for Minecraft: a GUI screen with widgets and input routing.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private final List<GuiEventListener> listeners = new ArrayList<>();
    private @Nullable GuiEventListener focused;

    protected Screen(Component title) {
        this.title = title;
    }

    // Live: Fabric's Screens.getWidgets hands it out, and what is added there is drawn and clicked.
    public List<AbstractWidget> widgets() {
        return widgets;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        rebuildWidgets();
    }

    protected void init() {
    }

    protected void rebuildWidgets() {
        widgets.clear();
        listeners.clear();
        focused = null;
        init();
        ScreenEvents.AFTER_INIT.invoker().afterInit(minecraft, this, width, height);
    }

    protected <W extends AbstractWidget> W addRenderableWidget(W widget) {
        widgets.add(widget);
        return widget;
    }

    protected <L extends GuiEventListener> L addWidget(L listener) {
        listeners.add(listener);
        return listener;
    }

    public void setFocused(@Nullable GuiEventListener focused) {
        if (this.focused != null) this.focused.setFocused(false);
        this.focused = focused;
        if (focused != null) focused.setFocused(true);
    }

    public void tick() {
    }

    public void removed() {
    }

    public void onClose() {
        minecraft.setScreen(null);
    }

    public abstract void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick);

    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractBackground(graphics, mouseX, mouseY, partialTick);
        for (AbstractWidget widget : List.copyOf(widgets)) widget.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, width, height, 0xC0101010);
    }

    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        List<GuiEventListener> children = new ArrayList<>(widgets);
        children.addAll(listeners);
        for (GuiEventListener child : children) {
            if (child.mouseClicked(event, doubleClick)) {
                // A press may rebuild the widgets; one gone by then takes no focus.
                setFocused(widgets.contains(child) || listeners.contains(child) ? child : null);
                return true;
            }
        }
        setFocused(null);
        return false;
    }

    public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
        return focused != null && focused.mouseDragged(event, dx, dy);
    }

    public boolean keyPressed(KeyEvent event) {
        // Escape always closes here; Minecraft first asks shouldCloseOnEsc, and it also moves
        // focus with Tab and the arrow keys.
        if (event.isEscape()) {
            onClose();
            return true;
        }
        return focused != null && focused.keyPressed(event);
    }

    public boolean charTyped(CharacterEvent event) {
        return focused != null && focused.charTyped(event);
    }
}
