// Stand-in for Minecraft: the sound set of a block, by name.
package net.minecraft.world.level.block;

public enum SoundType {
    WOOL
}
