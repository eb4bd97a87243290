// Stand-in for Minecraft: input key kinds.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public enum Type { KEYSYM }

    private InputConstants() {
    }
}
