// Stand-in for Minecraft: saved values as a plain Java tree (a map of codec-encoded values).
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public record TreeValueIO(Map<String, Object> tree) implements ValueInput, ValueOutput {
    public TreeValueIO() { this(new LinkedHashMap<>()); }

    @Override
    public <T> Optional<T> read(String key, Codec<T> codec) {
        Object value = tree.get(key);
        if (value == null) return Optional.empty();
        try {
            return Optional.ofNullable(codec.parse(value));
        } catch (IllegalStateException e) {
            return Optional.empty();
        }
    }

    @Override
    public <T> void store(String key, Codec<T> codec, T value) { tree.put(key, codec.encodeStart(value)); }
}
