// Stand-in for Minecraft: the client's level; registries, recipes and fuels are those the server synced (here: shared).
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(Level server) {
        super(true, server.dimension(), server.registryAccess(), server::recipeAccess, server.fuelValues());
    }
}
