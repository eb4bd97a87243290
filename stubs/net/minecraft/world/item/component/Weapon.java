// Stand-in for Minecraft: marks a weapon and how much it wears per hit.
package net.minecraft.world.item.component;

public record Weapon(int itemDamagePerAttack) {
}
