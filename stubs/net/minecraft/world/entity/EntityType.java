// Stand-in for Minecraft: a kind of entity, named.
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;

public record EntityType<T extends Entity>(String name) {
    public static final EntityType<Player> PLAYER = new EntityType<>("player");
}
