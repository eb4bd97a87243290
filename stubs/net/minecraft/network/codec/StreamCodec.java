// Stand-in for Minecraft: writes values to and reads them from a buffer.
package net.minecraft.network.codec;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

public interface StreamCodec<B, V> {
    V decode(B buf);

    void encode(B buf, V value);

    static <B, V> StreamCodec<B, V> of(BiConsumer<B, V> encoder, Function<B, V> decoder) {
        return new StreamCodec<>() {
            public V decode(B buf) { return decoder.apply(buf); }
            public void encode(B buf, V value) { encoder.accept(buf, value); }
        };
    }

    static <B, V> StreamCodec<B, V> unit(V value) {
        // Encoding writes nothing and accepts any value in this stub, whereas Minecraft's unit
        // codec throws when the value differs from the fixed one.
        return of((buf, v) -> { }, buf -> value);
    }

    default <O> StreamCodec<B, O> map(Function<? super V, ? extends O> to, Function<? super O, ? extends V> from) {
        return of((buf, o) -> encode(buf, from.apply(o)), buf -> to.apply(decode(buf)));
    }

    default <O> StreamCodec<B, O> apply(CodecOperation<B, V, O> operation) {
        return operation.apply(this);
    }

    @SuppressWarnings("unchecked")
    default <S extends B> StreamCodec<S, V> cast() {
        return (StreamCodec<S, V>) this;
    }

    interface CodecOperation<B, S, T> {
        StreamCodec<B, T> apply(StreamCodec<B, S> codec);
    }

    // Fields are written in argument order and read back in that order.
    @SuppressWarnings("unchecked")
    private static <B, C> StreamCodec<B, C> compose(List<StreamCodec<? super B, ?>> codecs, List<Function<C, ?>> getters, Function<Object[], C> factory) {
        return of((buf, value) -> {
            for (int i = 0; i < codecs.size(); i++) ((StreamCodec<? super B, Object>) codecs.get(i)).encode(buf, getters.get(i).apply(value));
        }, buf -> factory.apply(codecs.stream().map(c -> c.decode(buf)).toArray()));
    }

    @SuppressWarnings("unchecked")
    static <B, C, T1> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1, Function<T1, C> factory) {
        return compose(List.of(c1), List.of(g1), a -> factory.apply((T1) a[0]));
    }

    @SuppressWarnings("unchecked")
    static <B, C, T1, T2> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1, StreamCodec<? super B, T2> c2, Function<C, T2> g2, BiFunction<T1, T2, C> factory) {
        return compose(List.of(c1, c2), List.of(g1, g2), a -> factory.apply((T1) a[0], (T2) a[1]));
    }

    @SuppressWarnings("unchecked")
    static <B, C, T1, T2, T3> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1, StreamCodec<? super B, T2> c2, Function<C, T2> g2, StreamCodec<? super B, T3> c3, Function<C, T3> g3, Function3<T1, T2, T3, C> factory) {
        return compose(List.of(c1, c2, c3), List.of(g1, g2, g3), a -> factory.apply((T1) a[0], (T2) a[1], (T3) a[2]));
    }

    @SuppressWarnings("unchecked")
    static <B, C, T1, T2, T3, T4> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1, StreamCodec<? super B, T2> c2, Function<C, T2> g2, StreamCodec<? super B, T3> c3, Function<C, T3> g3, StreamCodec<? super B, T4> c4, Function<C, T4> g4, Function4<T1, T2, T3, T4, C> factory) {
        return compose(List.of(c1, c2, c3, c4), List.of(g1, g2, g3, g4), a -> factory.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3]));
    }
}
