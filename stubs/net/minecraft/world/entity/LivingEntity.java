// Stand-in for Minecraft: an entity with hands that can die.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    protected boolean dead;

    protected LivingEntity(Level level, float width, float height) { super(level, width, height); }

    @Override
    public boolean isAlive() { return !dead && super.isAlive(); }
    /**
     * This is set only by die here, but the game tests for health at or below zero.
     */
    public boolean isDeadOrDying() { return dead; }

    public abstract ItemStack getItemInHand(InteractionHand hand);

    public abstract void setItemInHand(InteractionHand hand, ItemStack stack);

    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }
    public ItemStack getOffhandItem() { return getItemInHand(InteractionHand.OFF_HAND); }
}
