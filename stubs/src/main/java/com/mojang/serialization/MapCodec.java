// Stand-in for com.mojang.serialization.MapCodec (DataFixerUpper): reads and writes fields of a JSON object.
package com.mojang.serialization;

import com.google.gson.*;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.*;

public abstract class MapCodec<A> {
    // Stand-in core: decodeMap throws on bad input.
    public abstract A decodeMap(JsonObject map);

    public abstract void encodeMap(A value, JsonObject map);

    public static <A> MapCodec<A> ofJson(Function<JsonObject, A> decode, BiConsumer<A, JsonObject> encode) {
        return new MapCodec<>() {
            public A decodeMap(JsonObject map) { return decode.apply(map); }

            public void encodeMap(A value, JsonObject map) { encode.accept(value, map); }
        };
    }

    public static <A> MapCodec<A> unit(Supplier<A> value) { return ofJson(m -> value.get(), (v, m) -> {}); }

    public Codec<A> codec() {
        return Codec.ofJson(j -> {
            // Input that is not a JSON object throws in this stub, where the real codec returns an
            // error DataResult.
            if (j == null || !j.isJsonObject()) throw new IllegalStateException("Not a map: " + j);
            return decodeMap(j.getAsJsonObject());
        }, v -> {
            JsonObject o = new JsonObject();
            encodeMap(v, o);
            return o;
        });
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return RecordCodecBuilder.of(getter, this); }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return ofJson(m -> to.apply(decodeMap(m)), (v, m) -> encodeMap(from.apply(v), m));
    }

    public <S> MapCodec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        // A failed result from either function throws here, while the real flatXmap passes it on
        // as an error DataResult.
        return ofJson(m -> to.apply(decodeMap(m)).getOrThrow(), (v, m) -> encodeMap(from.apply(v).getOrThrow(), m));
    }

    // A field's value, with JSON null counted as absent.
    static JsonElement field(JsonObject map, String name) {
        JsonElement e = map.get(name);
        return e == null || e.isJsonNull() ? null : e;
    }
}
