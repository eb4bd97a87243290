// Stand-in for Minecraft: the sound set of a block.
package net.minecraft.world.level.block;

public record SoundType(String name) {
    public static final SoundType EMPTY = new SoundType("empty");
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType WOOD = new SoundType("wood");
    public static final SoundType WOOL = new SoundType("wool");
}
