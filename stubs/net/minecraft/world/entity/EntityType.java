// Stand-in for Minecraft: a kind of entity, named.
package net.minecraft.world.entity;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;

public record EntityType<T extends Entity>(String name) {
    public static final EntityType<Player> PLAYER = new EntityType<>("player");
    public static final EntityType<ItemEntity> ITEM = new EntityType<>("item");
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = new EntityType<>("experience_orb");
}
