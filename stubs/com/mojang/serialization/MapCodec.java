// Stand-in for DataFixerUpper: MapCodec, reads and writes named fields of a map.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * Encoding writes into a map the caller supplies, where DataFixerUpper's MapCodec encodes through
 * a RecordBuilder and returns a DataResult.
 */
public abstract class MapCodec<A> {
    public abstract A decode(Map<String, Object> map);

    public abstract void encode(A value, Map<String, Object> map);

    public static <A> MapCodec<A> of(BiConsumer<A, Map<String, Object>> encoder, Function<Map<String, Object>, ? extends A> decoder) {
        return new MapCodec<>() {
            public A decode(Map<String, Object> map) { return decoder.apply(map); }
            public void encode(A value, Map<String, Object> map) { encoder.accept(value, map); }
        };
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(getter, this);
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of((s, map) -> encode(from.apply(s), map), map -> to.apply(decode(map)));
    }

    @SuppressWarnings("unchecked")
    public Codec<A> codec() {
        return Codec.of(value -> {
            Map<String, Object> map = new LinkedHashMap<>();
            encode(value, map);
            return map;
        }, tree -> decode((Map<String, Object>) Codec.cast(tree, Map.class)));
    }
}
