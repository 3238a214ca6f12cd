// Stand-in for com.mojang.serialization.codecs.RecordCodecBuilder (DataFixerUpper): builds record codecs from up to 5 fields.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.*;
import com.mojang.serialization.*;
import java.util.List;
import java.util.function.*;

@SuppressWarnings("unchecked")
public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) { return new RecordCodecBuilder<>(getter, codec); }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) { return mapCodec(builder).codec(); }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> built = builder.apply(new Instance<>());
        return built.codec;
    }

    // Reads the fields in order and hands them to the factory as an array; writes each field's getter value.
    static <O> RecordCodecBuilder<O, O> build(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> factory) {
        // A failing field throws at once, so later fields go unread and only its message reaches
        // the DataResult; DataFixerUpper combines every field's errors.
        return of(Function.identity(), MapCodec.ofJson(m -> factory.apply(fields.stream().map(f -> f.codec.decodeMap(m)).toArray()),
                (v, m) -> fields.forEach(f -> ((RecordCodecBuilder<O, Object>) f).codec.encodeMap(f.getter.apply(v), m))));
    }

    /**
     * Only groups of one to five fields exist here; DataFixerUpper's Instance.group takes up to
     * sixteen.
     */
    public static final class Instance<O> {
        public <T1> P1<O, T1> group(RecordCodecBuilder<O, T1> a) { return new P1<>(List.of(a)); }

        public <T1, T2> P2<O, T1, T2> group(RecordCodecBuilder<O, T1> a, RecordCodecBuilder<O, T2> b) { return new P2<>(List.of(a, b)); }

        public <T1, T2, T3> P3<O, T1, T2, T3> group(RecordCodecBuilder<O, T1> a, RecordCodecBuilder<O, T2> b, RecordCodecBuilder<O, T3> c) {
            return new P3<>(List.of(a, b, c));
        }

        public <T1, T2, T3, T4> P4<O, T1, T2, T3, T4> group(RecordCodecBuilder<O, T1> a, RecordCodecBuilder<O, T2> b, RecordCodecBuilder<O, T3> c,
                RecordCodecBuilder<O, T4> d) {
            return new P4<>(List.of(a, b, c, d));
        }

        public <T1, T2, T3, T4, T5> P5<O, T1, T2, T3, T4, T5> group(RecordCodecBuilder<O, T1> a, RecordCodecBuilder<O, T2> b, RecordCodecBuilder<O, T3> c,
                RecordCodecBuilder<O, T4> d, RecordCodecBuilder<O, T5> e) {
            return new P5<>(List.of(a, b, c, d, e));
        }
    }

    public record P1<O, T1>(List<RecordCodecBuilder<O, ?>> f) {
        public RecordCodecBuilder<O, O> apply(Instance<O> i, Function<T1, O> fn) { return build(f, a -> fn.apply((T1) a[0])); }
    }

    public record P2<O, T1, T2>(List<RecordCodecBuilder<O, ?>> f) {
        public RecordCodecBuilder<O, O> apply(Instance<O> i, BiFunction<T1, T2, O> fn) { return build(f, a -> fn.apply((T1) a[0], (T2) a[1])); }
    }

    public record P3<O, T1, T2, T3>(List<RecordCodecBuilder<O, ?>> f) {
        public RecordCodecBuilder<O, O> apply(Instance<O> i, Function3<T1, T2, T3, O> fn) { return build(f, a -> fn.apply((T1) a[0], (T2) a[1], (T3) a[2])); }
    }

    public record P4<O, T1, T2, T3, T4>(List<RecordCodecBuilder<O, ?>> f) {
        public RecordCodecBuilder<O, O> apply(Instance<O> i, Function4<T1, T2, T3, T4, O> fn) {
            return build(f, a -> fn.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3]));
        }
    }

    public record P5<O, T1, T2, T3, T4, T5>(List<RecordCodecBuilder<O, ?>> f) {
        public RecordCodecBuilder<O, O> apply(Instance<O> i, Function5<T1, T2, T3, T4, T5, O> fn) {
            return build(f, a -> fn.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4]));
        }
    }
}
