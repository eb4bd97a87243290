// Stand-in for Minecraft: a stack lying in the world.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.jspecify.annotations.Nullable;

public class ItemEntity extends Entity {
    private ItemStack item;
    private int pickupDelay;
    private @Nullable Entity owner;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(level, 0.25F, 0.25F);
        setPos(x, y, z);
        this.item = item;
    }

    public ItemStack getItem() { return item; }
    public void setItem(ItemStack item) { this.item = item; }
    public @Nullable Entity getOwner() { return owner; }
    public void setThrower(@Nullable Entity owner) { this.owner = owner; }
    public void setPickUpDelay(int ticks) { pickupDelay = ticks; }
    public void setDefaultPickUpDelay() { pickupDelay = 10; }
    public boolean hasPickUpDelay() { return pickupDelay > 0; }

    @Override
    public void tick() {
        super.tick();
        // Items have no age here, so they never despawn. The game removes them after 6000 ticks
        // and treats a delay of 32767 as never pickable.
        if (pickupDelay > 0) pickupDelay--;
        if (item.isEmpty()) discard();
    }

    // The ordinary pickup when a player touches this entity.
    @Override
    public void playerTouch(Player player) {
        if (!isAlive() || hasPickUpDelay()) return;
        player.getInventory().add(item);
        if (item.isEmpty()) discard();
    }
}
