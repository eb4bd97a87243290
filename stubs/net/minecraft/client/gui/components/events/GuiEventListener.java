// Stand-in for Minecraft: something in a screen that takes input.
package net.minecraft.client.gui.components.events;

import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

public interface GuiEventListener {
    /**
     * Abstract here, where Minecraft gives it a default that returns false.
     */
    boolean mouseClicked(MouseButtonEvent event, boolean doubleClick);

    default boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
        return false;
    }

    default boolean keyPressed(KeyEvent event) {
        return false;
    }

    default boolean charTyped(CharacterEvent event) {
        return false;
    }

    default void setFocused(boolean focused) {
    }
}
