// Stand-in for Minecraft: the server's level; it ticks entities and block entities.
package net.minecraft.server.level;

import java.util.List;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(false, dimension, server.registryAccess(), server::getRecipeManager, server.fuelValues());
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }
    /**
     * Fixed to the default flags in this stub, whereas Minecraft takes them from the world's data.
     */
    public FeatureFlagSet enabledFeatures() { return FeatureFlags.DEFAULT_FLAGS; }

    public void tick() {
        gameTime++;
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved()) entity.tick();
        }
        entities.removeIf(Entity::isRemoved);
        tickBlockEntities();
    }
}
