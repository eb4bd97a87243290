// Stand-in for Minecraft: a player's connection; packets go straight to the client's listener.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerPlayer;
import org.jspecify.annotations.Nullable;

public class ServerGamePacketListenerImpl {
    public ServerPlayer player;
    public @Nullable ClientGamePacketListener client;

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

    @SuppressWarnings("unchecked")
    public void send(Packet<?> packet) {
        if (client != null) ((Packet<ClientGamePacketListener>) packet).handle(client);
    }
}
