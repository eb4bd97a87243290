// Stand-in for DataFixerUpper: builds a record codec from named fields and a constructor.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

@SuppressWarnings("unchecked")
public record RecordCodecBuilder<O, F>(Function<O, F> getter, MapCodec<F> codec) {
    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        return builder.apply(new Instance<>()).codec();
    }

    // Fields are decoded in group order and handed to the constructor in that order.
    private static <O> RecordCodecBuilder<O, O> build(Function<Object[], O> ctor, List<RecordCodecBuilder<O, ?>> fields) {
        return new RecordCodecBuilder<>(o -> o, MapCodec.of((value, map) -> {
            for (RecordCodecBuilder<O, ?> f : fields) ((MapCodec<Object>) f.codec).encode(f.getter.apply(value), map);
        }, map -> ctor.apply(fields.stream().map(f -> f.codec.decode(map)).toArray())));
    }

    /**
     * Only groups of two, three or four fields exist here; DataFixerUpper's Instance.group takes
     * from one up to sixteen.
     */
    public static final class Instance<O> {
        public <T1, T2> P2<O, T1, T2> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2) { return new P2<>(f1, f2); }
        public <T1, T2, T3> P3<O, T1, T2, T3> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3) { return new P3<>(f1, f2, f3); }
        public <T1, T2, T3, T4> P4<O, T1, T2, T3, T4> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4) { return new P4<>(f1, f2, f3, f4); }
    }

    public record P2<O, T1, T2>(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2) {
        public RecordCodecBuilder<O, O> apply(Instance<O> i, BiFunction<T1, T2, O> ctor) { return build(a -> ctor.apply((T1) a[0], (T2) a[1]), List.of(f1, f2)); }
    }

    public record P3<O, T1, T2, T3>(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3) {
        public RecordCodecBuilder<O, O> apply(Instance<O> i, Function3<T1, T2, T3, O> ctor) { return build(a -> ctor.apply((T1) a[0], (T2) a[1], (T3) a[2]), List.of(f1, f2, f3)); }
    }

    public record P4<O, T1, T2, T3, T4>(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4) {
        public RecordCodecBuilder<O, O> apply(Instance<O> i, Function4<T1, T2, T3, T4, O> ctor) { return build(a -> ctor.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3]), List.of(f1, f2, f3, f4)); }
    }
}
