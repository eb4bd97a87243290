// Stand-in for Minecraft: a block's map colour.
package net.minecraft.world.level.material;

public record MapColor(int col) {
    public static final MapColor NONE = new MapColor(0);
    public static final MapColor STONE = new MapColor(0x707070);
    public static final MapColor DIRT = new MapColor(0x976D4D);
    public static final MapColor COLOR_BROWN = new MapColor(0x664C33);
    public static final MapColor METAL = new MapColor(0xA7A7A7);
    public static final MapColor DIAMOND = new MapColor(0x5CDBD5);
    public static final MapColor COLOR_BLACK = new MapColor(0x191919);
}
