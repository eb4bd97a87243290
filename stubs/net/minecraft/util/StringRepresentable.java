// Stand-in for Minecraft: values saved by a name, with the enum codec.
package net.minecraft.util;

import com.mojang.serialization.Codec;

import java.util.Arrays;
import java.util.function.Supplier;

public interface StringRepresentable {
    String getSerializedName();

    /**
     * An unknown name throws here. The game's enum codec returns an error result instead.
     */
    static <E extends Enum<E> & StringRepresentable> Codec<E> fromEnum(Supplier<E[]> values) {
        return Codec.STRING.xmap(name -> Arrays.stream(values.get()).filter(e -> e.getSerializedName().equals(name)).findFirst()
                .orElseThrow(() -> new IllegalStateException("Unknown name " + name)), StringRepresentable::getSerializedName);
    }
}
