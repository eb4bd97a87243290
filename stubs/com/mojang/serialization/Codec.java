// Stand-in for DataFixerUpper: Codec, encodes values to plain Java trees (Map/List/String/Number/Boolean) and back.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Unlike DataFixerUpper, whose encodeStart and parse take a DynamicOps and hand back a DataResult,
 * these codecs return the tree or value directly.
 */
public interface Codec<A> {
    Codec<String> STRING = of(s -> s, t -> cast(t, String.class));
    Codec<Integer> INT = of(i -> i, t -> cast(t, Number.class).intValue());
    Codec<Float> FLOAT = of(f -> f, t -> cast(t, Number.class).floatValue());
    Codec<Boolean> BOOL = of(b -> b, t -> cast(t, Boolean.class));

    Object encodeStart(A value);

    // Throws IllegalStateException on bad data.
    A parse(Object tree);

    static <T> T cast(Object tree, Class<T> type) {
        if (!type.isInstance(tree)) throw new IllegalStateException("Not a " + type.getSimpleName() + ": " + tree);
        return type.cast(tree);
    }

    static <A> Codec<A> of(Function<? super A, Object> encoder, Function<Object, ? extends A> decoder) {
        return new Codec<>() {
            public Object encodeStart(A value) { return encoder.apply(value); }
            public A parse(Object tree) { return decoder.apply(tree); }
        };
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keys, Codec<V> values) {
        return of(map -> {
            Map<String, Object> out = new LinkedHashMap<>();
            map.forEach((k, v) -> out.put(cast(keys.encodeStart(k), String.class), values.encodeStart(v)));
            return out;
        }, tree -> {
            Map<K, V> out = new LinkedHashMap<>();
            cast(tree, Map.class).forEach((k, v) -> out.put(keys.parse(k), values.parse(v)));
            return out;
        });
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(s -> encodeStart(from.apply(s)), tree -> to.apply(parse(tree)));
    }

    default Codec<List<A>> listOf() {
        return of(list -> list.stream().map(this::encodeStart).toList(),
                tree -> ((List<?>) cast(tree, List.class)).stream().map(this::parse).toList());
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.of((value, map) -> map.put(name, encodeStart(value)), map -> {
            if (!map.containsKey(name)) throw new IllegalStateException("No key " + name + " in " + map);
            return parse(map.get(name));
        });
    }

    /**
     * Encoding always writes the field, even when the value equals the default, whereas
     * DataFixerUpper's optionalFieldOf leaves a default value out.
     */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return MapCodec.of((value, map) -> map.put(name, encodeStart(value)),
                map -> map.get(name) == null ? defaultValue : parse(map.get(name)));
    }

    // A map holding the value's type under typeKey plus the fields of that type's codec.
    @SuppressWarnings("unchecked")
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        MapCodec<A> key = fieldOf(typeKey);
        return MapCodec.<E>of((value, map) -> {
            A t = type.apply(value);
            key.encode(t, map);
            ((MapCodec<E>) codec.apply(t)).encode(value, map);
        }, map -> codec.apply(key.decode(map)).decode(map)).codec();
    }
}
