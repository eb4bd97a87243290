// Stand-in for Minecraft: a named key binding that counts presses.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.KeybindContents;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private final String name;
    private final int keyCode;
    private int clickCount;

    static {
        // Component.keybind shows the bound key.
        KeybindContents.nameResolver = name -> ALL.stream().filter(mapping -> mapping.name.equals(name)).findFirst()
                .map(KeyMapping::getKeyName).orElseGet(() -> Language.getInstance().getOrDefault(name));
    }

    /**
     * The type and category arguments are ignored here, while Minecraft keeps both on the mapping.
     */
    public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) {
        this.name = name;
        this.keyCode = keyCode;
        ALL.add(this);
    }

    public static void click(int keyCode) {
        for (KeyMapping mapping : ALL) {
            if (mapping.keyCode == keyCode) mapping.clickCount++;
        }
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    // GLFW codes of printable keys are their characters.
    public String getKeyName() {
        return keyCode > 32 && keyCode < 127 ? String.valueOf((char) keyCode) : "key.keyboard." + keyCode;
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}
