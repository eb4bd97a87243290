// Stand-in for Fabric API: client-to-server payloads, delivered to the integrated server's player.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ClientPlayNetworking {
    private ClientPlayNetworking() {
    }

    public static void send(CustomPacketPayload payload) {
        ServerPlayNetworking.receive(Minecraft.getInstance().serverPlayer(), payload);
    }
}
