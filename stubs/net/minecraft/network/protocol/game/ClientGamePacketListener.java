// Stand-in for Minecraft: the client's handler of game packets.
package net.minecraft.network.protocol.game;

import net.minecraft.server.level.ServerPlayer;

public interface ClientGamePacketListener {
    void handleOpenScreen(ClientboundOpenScreenPacket packet);

    void handleContainerSetSlot(ClientboundContainerSetSlotPacket packet);

    void handleContainerSetData(ClientboundContainerSetDataPacket packet);

    void handleContainerClose(ClientboundContainerClosePacket packet);

    void handleSystemChat(ClientboundSystemChatPacket packet);

    // After each server tick: mirror the server player's state onto the local player.
    void handlePlayerState(ServerPlayer source);
}
