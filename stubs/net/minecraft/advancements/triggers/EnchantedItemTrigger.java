// Stand-in for Minecraft: advancement trigger fired when a player enchants an item.
package net.minecraft.advancements.triggers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public class EnchantedItemTrigger {
    public record Fired(ServerPlayer player, ItemStack stack, int levels) {
    }

    // No advancements here; what fired is kept so a run can see it.
    public final List<Fired> fired = new CopyOnWriteArrayList<>();

    public void trigger(ServerPlayer player, ItemStack stack, int levels) {
        fired.add(new Fired(player, stack.copy(), levels));
    }
}
