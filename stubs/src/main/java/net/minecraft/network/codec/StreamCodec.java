// Stand-in for net.minecraft.network.codec.StreamCodec (Minecraft 1.21.1): writes and reads values on a buffer.
package net.minecraft.network.codec;

import com.mojang.datafixers.util.Function4;
import java.util.function.*;

@SuppressWarnings({"unchecked", "rawtypes"})
public interface StreamCodec<B, V> extends StreamDecoder<B, V>, StreamEncoder<B, V> {
    static <B, V> StreamCodec<B, V> of(StreamEncoder<B, V> encoder, StreamDecoder<B, V> decoder) {
        return new StreamCodec<>() {
            public V decode(B buf) { return decoder.decode(buf); }

            public void encode(B buf, V value) { encoder.encode(buf, value); }
        };
    }

    default <O> StreamCodec<B, O> map(Function<? super V, ? extends O> to, Function<? super O, ? extends V> from) {
        return of((b, o) -> encode(b, from.apply(o)), b -> to.apply(decode(b)));
    }

    default <S extends B> StreamCodec<S, V> cast() { return (StreamCodec<S, V>) this; }

    default <O> StreamCodec<B, O> apply(CodecOperation<B, V, O> operation) { return operation.apply(this); }

    interface CodecOperation<B, S, T> {
        StreamCodec<B, T> apply(StreamCodec<B, S> codec);
    }

    // Writes each (codec, getter) pair in order; reads them back into the factory's argument array.
    private static <B, C> StreamCodec<B, C> fields(Function<Object[], C> factory, Object... codecsAndGetters) {
        return of((b, v) -> {
            for (int i = 0; i < codecsAndGetters.length; i += 2) ((StreamCodec) codecsAndGetters[i]).encode(b, ((Function) codecsAndGetters[i + 1]).apply(v));
        }, b -> {
            Object[] a = new Object[codecsAndGetters.length / 2];
            for (int i = 0; i < a.length; i++) a[i] = ((StreamCodec) codecsAndGetters[2 * i]).decode(b);
            return factory.apply(a);
        });
    }

    static <B, C, T1, T2> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1, StreamCodec<? super B, T2> c2, Function<C, T2> g2,
            BiFunction<T1, T2, C> f) {
        return fields(a -> f.apply((T1) a[0], (T2) a[1]), c1, g1, c2, g2);
    }

    static <B, C, T1, T2, T3, T4> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1, StreamCodec<? super B, T2> c2, Function<C, T2> g2,
            StreamCodec<? super B, T3> c3, Function<C, T3> g3, StreamCodec<? super B, T4> c4, Function<C, T4> g4, Function4<T1, T2, T3, T4, C> f) {
        return fields(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3]), c1, g1, c2, g2, c3, g3, c4, g4);
    }
}
