// Stand-in for Minecraft: a block's map colour, by name.
package net.minecraft.world.level.material;

public enum MapColor {
    COLOR_BROWN,
    METAL,
    DIAMOND,
    COLOR_BLACK
}
