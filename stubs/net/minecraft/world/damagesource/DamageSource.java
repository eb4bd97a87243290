// Stand-in for Minecraft: what caused damage, by name.
package net.minecraft.world.damagesource;

public record DamageSource(String type) {
    public static final DamageSource GENERIC_KILL = new DamageSource("genericKill");
}
