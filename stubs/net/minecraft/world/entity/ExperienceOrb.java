// Stand-in for Minecraft: an orb worth some experience points.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ExperienceOrb extends Entity {
    private final int value;

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        super(level, 0.5F, 0.5F);
        setPos(x, y, z);
        this.value = value;
    }

    public static void award(ServerLevel level, Vec3 pos, int amount) {
        // This makes one orb for the whole amount, but the game splits it among several orbs.
        if (amount > 0) level.addFreshEntity(new ExperienceOrb(level, pos.x, pos.y, pos.z, amount));
    }

    @Override
    public void playerTouch(Player player) {
        if (!isAlive()) return;
        player.giveExperiencePoints(value);
        discard();
    }
}
