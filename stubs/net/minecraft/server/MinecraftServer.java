// Stand-in for Minecraft: the integrated server: one overworld, its players, the recipes and fuels of the run.
package net.minecraft.server;

import java.util.List;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.FuelValues;
import org.jspecify.annotations.Nullable;

public class MinecraftServer {
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList(this);
    private final FuelValues fuelValues = new FuelValues();
    private RecipeManager recipeManager;
    private int tickCount;

    public MinecraftServer() { this(RecipeManager.load()); }

    public MinecraftServer(RecipeManager recipes) {
        recipeManager = recipes;
        overworld = new ServerLevel(this, Level.OVERWORLD);
    }

    public ServerLevel overworld() { return overworld; }
    /**
     * Only the overworld exists in this stub, so other keys, such as the nether's, give null.
     */
    public @Nullable ServerLevel getLevel(ResourceKey<Level> key) { return key.equals(overworld.dimension()) ? overworld : null; }
    public PlayerList getPlayerList() { return playerList; }
    public int getTickCount() { return tickCount; }
    public RegistryAccess registryAccess() { return RegistryAccess.BUILTIN; }
    public RecipeManager getRecipeManager() { return recipeManager; }

    // A new manager stands for a data reload.
    public void setRecipeManager(RecipeManager recipes) { recipeManager = recipes; }
    public FuelValues fuelValues() { return fuelValues; }

    public void tick() {
        tickCount++;
        overworld.tick();
        // Only the end-of-tick event fires here; Fabric on Minecraft also fires a start-of-tick
        // event.
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
        for (ServerPlayer player : List.copyOf(playerList.getPlayers())) {
            player.containerMenu.broadcastChanges();
            if (player.connection.client != null) player.connection.client.handlePlayerState(player);
        }
    }
}
