// Stand-in for Minecraft: the players on the server: join, leave, respawn.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) { this.server = server; }
    public List<ServerPlayer> getPlayers() { return players; }

    public ServerPlayer join(String name) {
        ServerPlayer player = new ServerPlayer(server.overworld(), name);
        player.setPos(0.5, 0, 0.5);
        player.level().addFreshEntity(player);
        players.add(player);
        return player;
    }

    public void remove(ServerPlayer player) {
        ServerPlayerEvents.LEAVE.invoker().onLeave(player);
        if (player.containerMenu != player.inventoryMenu) player.doCloseContainer();
        player.discard();
        players.remove(player);
    }

    // A new player entity takes the old one's place and connection.
    public ServerPlayer respawn(ServerPlayer old) {
        ServerPlayer player = new ServerPlayer(old.level(), old.getScoreboardName());
        player.restoreFrom(old);
        // The spot is fixed here, as in join. The game respawns at a bed, an anchor or the world
        // spawn, and fires Fabric's COPY_FROM and AFTER_RESPAWN events, which are not fired here.
        player.setPos(0.5, 0, 0.5);
        player.connection = old.connection;
        old.discard();
        player.level().addFreshEntity(player);
        players.set(players.indexOf(old), player);
        return player;
    }
}
