// Stand-in for Fabric API: server-side player events.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;

public final class ServerPlayerEvents {
    public static final Event<Leave> LEAVE = EventFactory.createArrayBacked(Leave.class, listeners -> player -> {
        for (Leave listener : listeners) listener.onLeave(player);
    });

    // Every listener runs; the death goes ahead only if all allow it.
    public static final Event<AllowDeath> ALLOW_DEATH = EventFactory.createArrayBacked(AllowDeath.class, listeners -> (player, source, amount) -> {
        // Later listeners still run after one returns false; Fabric API stops at the first false.
        boolean allow = true;
        for (AllowDeath listener : listeners) allow &= listener.allowDeath(player, source, amount);
        return allow;
    });

    private ServerPlayerEvents() {
    }

    @FunctionalInterface
    public interface Leave {
        void onLeave(ServerPlayer player);
    }

    @FunctionalInterface
    public interface AllowDeath {
        boolean allowDeath(ServerPlayer player, DamageSource damageSource, float damageAmount);
    }
}
