// Stand-in for Minecraft: a named game rule with its default.
package net.minecraft.world.level.gamerules;

public record GameRule<T>(String name, T defaultValue) {
}
