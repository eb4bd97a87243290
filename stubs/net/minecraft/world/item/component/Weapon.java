// Stand-in for Minecraft: marks an item as a weapon.
package net.minecraft.world.item.component;

public record Weapon() {
}
