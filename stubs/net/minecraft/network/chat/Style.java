// Stand-in for Minecraft: colour (0xRRGGBB or null) and format flags of a component.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

import org.jspecify.annotations.Nullable;

public record Style(@Nullable Integer color, Set<ChatFormatting> formats) {
    public static final Style EMPTY = new Style(null, Set.of());

    public Style applyFormat(ChatFormatting f) {
        if (f == ChatFormatting.RESET) return EMPTY;
        if (f.isColor()) return new Style(f.getColor(), formats);
        Set<ChatFormatting> set = EnumSet.of(f);
        set.addAll(formats);
        return new Style(color, Set.copyOf(set));
    }
}
