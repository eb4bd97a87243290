// Stand-in for Minecraft: contents naming a key mapping, shown as its key.
package net.minecraft.network.chat;

import java.util.function.Function;

import net.minecraft.locale.Language;

public record KeybindContents(String name) implements ComponentContents {
    // The client sets this to name the bound key; without a client the mapping's name is translated.
    public static Function<String, String> nameResolver = name -> Language.getInstance().getOrDefault(name);

    @Override
    public String text() {
        return nameResolver.apply(name);
    }
}
