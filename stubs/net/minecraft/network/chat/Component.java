// Stand-in for Minecraft: chat/GUI text: contents, style and siblings; equal by content.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

public interface Component extends FormattedText {
    ComponentContents getContents();

    Style getStyle();

    List<Component> getSiblings();

    // The displayed plain text: translations resolved, then the siblings.
    @Override
    default String getString() {
        StringBuilder out = new StringBuilder(getContents().text());
        getSiblings().forEach(c -> out.append(c.getString()));
        return out.toString();
    }

    default MutableComponent copy() {
        return new MutableComponent(getContents(), new ArrayList<>(getSiblings()), getStyle());
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(new PlainTextContents(text), new ArrayList<>(), Style.EMPTY);
    }

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(new TranslatableContents(key, args), new ArrayList<>(), Style.EMPTY);
    }

    static MutableComponent keybind(String name) {
        return new MutableComponent(new KeybindContents(name), new ArrayList<>(), Style.EMPTY);
    }
}
