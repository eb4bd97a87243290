// Stand-in for Fabric API: server receivers of client payloads.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> HANDLERS = new ConcurrentHashMap<>();

    private ServerPlayNetworking() {
    }

    public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        PayloadTypeRegistry.serverboundPlay().codec(type); // throws unless the payload type was registered first
        // A second receiver for the same type replaces the first; Fabric API keeps the first and
        // returns false.
        HANDLERS.put(type, handler);
    }

    // Host side: the payload crosses as bytes through its registered codec, then the receiver runs for the sender.
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void receive(ServerPlayer sender, T payload) {
        CustomPacketPayload.Type<T> type = (CustomPacketPayload.Type<T>) payload.type();
        StreamCodec<? super RegistryFriendlyByteBuf, T> codec = PayloadTypeRegistry.serverboundPlay().codec(type);
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(sender.level().registryAccess());
        codec.encode(buf, payload);
        T decoded = codec.decode(buf);
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) HANDLERS.get(type);
        if (handler != null) handler.receive(decoded, () -> sender);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    /**
     * Only the player is offered here; Fabric API's context also gives the server and a response
     * sender.
     */
    @FunctionalInterface
    public interface Context {
        ServerPlayer player();
    }
}
