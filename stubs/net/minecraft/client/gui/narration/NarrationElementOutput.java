// Stand-in for Minecraft: where a widget puts its narration text.
package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

public interface NarrationElementOutput {
    /**
     * Minecraft's add also takes the kind of narrated element.
     */
    void add(Component text);
}
