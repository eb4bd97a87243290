// Stand-in for Minecraft: chat/GUI text: contents, style and siblings; equal by content.
package net.minecraft.network.chat;

public interface Component extends FormattedText {
    MutableComponent copy();

    static MutableComponent literal(String text) {
        return new MutableComponent(new PlainTextContents(text));
    }

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(new TranslatableContents(key, args));
    }

    static MutableComponent keybind(String name) {
        return new MutableComponent(new KeybindContents(name));
    }
}
