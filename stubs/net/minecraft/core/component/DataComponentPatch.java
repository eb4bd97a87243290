// Stand-in for Minecraft: components set on or removed from a stack against its item's defaults.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

@SuppressWarnings("unchecked")
public final class DataComponentPatch {
    public static final DataComponentPatch EMPTY = new DataComponentPatch(Map.of());
    // {"ns:path": value} for a set component, {"!ns:path": {}} for a removed one; types without a codec are not saved.
    public static final Codec<DataComponentPatch> CODEC = Codec.of(patch -> {
        Map<String, Object> out = new LinkedHashMap<>();
        patch.map.forEach((type, value) -> {
            Codec<Object> codec = (Codec<Object>) type.codec();
            if (codec == null) return;
            if (value.isPresent()) out.put(type.toString(), codec.encodeStart(value.get()));
            else out.put("!" + type, Map.of());
        });
        return out;
    }, tree -> {
        Map<DataComponentType<?>, Object> changes = new LinkedHashMap<>();
        Codec.cast(tree, Map.class).forEach((k, v) -> {
            String key = (String) k;
            DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse(key.replace("!", "")));
            if (type == null || type.codec() == null) throw new IllegalStateException("Unknown component " + key);
            changes.put(type, key.startsWith("!") ? null : type.codec().parse(v));
        });
        return new DataComponentPatch(changes);
    });
    // Count, then each entry as type id, present flag, value; types without a stream codec are not sent.
    public static final StreamCodec<RegistryFriendlyByteBuf, DataComponentPatch> STREAM_CODEC = StreamCodec.of((buf, patch) -> {
        Map<DataComponentType<?>, Optional<?>> sent = new LinkedHashMap<>(patch.map);
        sent.keySet().removeIf(t -> t.streamCodec() == null);
        ByteBufCodecs.VAR_INT.encode(buf, sent.size());
        sent.forEach((type, value) -> {
            ByteBufCodecs.VAR_INT.encode(buf, BuiltInRegistries.DATA_COMPONENT_TYPE.getIdOrThrow(type));
            buf.writeBoolean(value.isPresent());
            value.ifPresent(v -> ((StreamCodec<? super RegistryFriendlyByteBuf, Object>) type.streamCodec()).encode(buf, v));
        });
    }, buf -> {
        Map<DataComponentType<?>, Object> changes = new LinkedHashMap<>();
        for (int n = ByteBufCodecs.VAR_INT.decode(buf); n > 0; n--) {
            DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.byIdOrThrow(ByteBufCodecs.VAR_INT.decode(buf));
            changes.put(type, buf.readBoolean() ? type.streamCodec().decode(buf) : null);
        }
        return new DataComponentPatch(changes);
    });

    private final Map<DataComponentType<?>, Optional<?>> map = new LinkedHashMap<>();

    // A null value means the component is removed.
    public DataComponentPatch(Map<DataComponentType<?>, ?> changes) {
        changes.forEach((k, v) -> map.put(k, Optional.ofNullable(v)));
    }

    // Optional.empty() when the component is removed.
    public Set<Map.Entry<DataComponentType<?>, Optional<?>>> entrySet() { return java.util.Collections.unmodifiableMap(map).entrySet(); }
    public boolean isEmpty() { return map.isEmpty(); }
}
