// Stand-in for Minecraft: a widget's sprites, plain and highlighted.
package net.minecraft.client.gui.components;

import net.minecraft.resources.Identifier;

/**
 * Two sprites here; Minecraft's also has disabled ones.
 */
public record WidgetSprites(Identifier enabled, Identifier highlighted) {
    public Identifier get(boolean highlighted) {
        return highlighted ? this.highlighted : enabled;
    }
}
