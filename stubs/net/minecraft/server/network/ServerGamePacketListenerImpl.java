// Stand-in for Minecraft: a player's connection; packets go straight to the client's listener.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import org.jspecify.annotations.Nullable;

public class ServerGamePacketListenerImpl {
    public @Nullable ClientGamePacketListener client;

    @SuppressWarnings("unchecked")
    public void send(Packet<?> packet) {
        if (client != null) ((Packet<ClientGamePacketListener>) packet).handle(client);
    }
}
