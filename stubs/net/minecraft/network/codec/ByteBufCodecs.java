// Stand-in for Minecraft: stream codecs for plain values on a netty ByteBuf.
package net.minecraft.network.codec;

import com.google.gson.Gson;
import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntFunction;
import java.util.function.ToIntFunction;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceKey;

public final class ByteBufCodecs {
    public static final StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    public static final StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(ByteBufCodecs::writeVarInt, ByteBufCodecs::readVarInt);
    /**
     * Only a length beyond the readable bytes is refused in this stub, while Minecraft's string
     * codec also rejects text longer than 32767 characters.
     */
    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((buf, s) -> {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(buf, bytes.length);
        buf.writeBytes(bytes);
    }, buf -> {
        int length = readVarInt(buf);
        if (length < 0 || length > buf.readableBytes()) throw new IllegalStateException("Bad string length " + length);
        return buf.readCharSequence(length, StandardCharsets.UTF_8).toString();
    });

    // Seven bits a byte, low bits first, the high bit set while more follow.
    private static void writeVarInt(ByteBuf buf, int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
    }

    private static int readVarInt(ByteBuf buf) {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = buf.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
        throw new IllegalStateException("VarInt too big");
    }

    // The codec's tree travels as JSON text; codecs read any Number, so Gson's doubles decode fine.
    public static <T> StreamCodec<ByteBuf, T> fromCodec(Codec<T> codec) {
        Gson gson = new Gson();
        // The value travels as a UTF-8 JSON string in this stub, unlike Minecraft, which writes
        // the encoded value as an NBT tag.
        return STRING_UTF8.map(json -> codec.parse(gson.fromJson(json, Object.class)), v -> gson.toJson(codec.encodeStart(v)));
    }

    public static <T> StreamCodec<ByteBuf, T> idMapper(IntFunction<T> byId, ToIntFunction<T> toId) {
        return VAR_INT.map(byId::apply, toId::applyAsInt);
    }

    public static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return codec -> StreamCodec.of((buf, list) -> {
            writeVarInt(buf, list.size());
            list.forEach(v -> codec.encode(buf, v));
        }, buf -> {
            List<V> list = new ArrayList<>();
            for (int n = readVarInt(buf); n > 0; n--) list.add(codec.decode(buf));
            return list;
        });
    }

    // Entries travel as their int id in the registry of the buffer's side.
    public static <T> StreamCodec<RegistryFriendlyByteBuf, T> registry(ResourceKey<? extends Registry<T>> key) {
        return StreamCodec.of((buf, v) -> writeVarInt(buf, buf.registryAccess().lookupOrThrow(key).getIdOrThrow(v)),
                buf -> buf.registryAccess().lookupOrThrow(key).byIdOrThrow(readVarInt(buf)));
    }

    private ByteBufCodecs() {
    }
}
