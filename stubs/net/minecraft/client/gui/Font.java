// Stand-in for Minecraft: text measure, a fixed 6 px per character.
package net.minecraft.client.gui;

import net.minecraft.network.chat.FormattedText;

public class Font {
    public int width(String text) {
        return text.length() * 6;
    }

    public int width(FormattedText text) {
        return width(text.getString());
    }
}
