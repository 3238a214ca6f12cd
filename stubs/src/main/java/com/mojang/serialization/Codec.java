// Stand-in for com.mojang.serialization.Codec (DataFixerUpper): converts values to and from JSON.
package com.mojang.serialization;

import com.google.gson.*;
import java.util.*;
import java.util.function.Function;

public interface Codec<A> {
    // Stand-in core: both throw on bad input; parse/encodeStart turn that into DataResult errors.
    A decodeJson(JsonElement json);

    JsonElement encodeJson(A value);

    static <A> Codec<A> ofJson(Function<JsonElement, A> decode, Function<A, JsonElement> encode) {
        return new Codec<>() {
            public A decodeJson(JsonElement json) { return decode.apply(json); }

            public JsonElement encodeJson(A value) { return encode.apply(value); }
        };
    }

    private static <A> Codec<A> primitive(String what, boolean string, Function<JsonPrimitive, A> get) {
        return ofJson(j -> {
            if (j == null || !j.isJsonPrimitive() || j.getAsJsonPrimitive().isString() != string) throw new IllegalStateException("Not a " + what + ": " + j);
            return get.apply(j.getAsJsonPrimitive());
        }, v -> v instanceof Boolean b ? new JsonPrimitive(b) : v instanceof Number n ? new JsonPrimitive(n) : new JsonPrimitive(v.toString()));
    }

    Codec<Integer> INT = primitive("number", false, p -> p.isBoolean() ? (p.getAsBoolean() ? 1 : 0) : p.getAsInt());
    Codec<Float> FLOAT = primitive("number", false, JsonPrimitive::getAsFloat);
    Codec<Double> DOUBLE = primitive("number", false, JsonPrimitive::getAsDouble);
    Codec<Boolean> BOOL = primitive("boolean", false, p -> p.isBoolean() ? p.getAsBoolean() : p.getAsInt() != 0);
    Codec<String> STRING = primitive("string", true, JsonPrimitive::getAsString);

    static Codec<Integer> intRange(int min, int max) {
        return INT.validate(v -> v >= min && v <= max ? DataResult.success(v) : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]"));
    }

    /**
     * A bad element throws and fails the whole list here; DataFixerUpper reports the error but
     * keeps the good elements as a partial result.
     */
    static <E> Codec<List<E>> list(Codec<E> codec) {
        return ofJson(j -> {
            if (j == null || !j.isJsonArray()) throw new IllegalStateException("Not a list: " + j);
            List<E> out = new ArrayList<>();
            j.getAsJsonArray().forEach(e -> out.add(codec.decodeJson(e)));
            return out;
        }, l -> {
            JsonArray a = new JsonArray();
            l.forEach(e -> a.add(codec.encodeJson(e)));
            return a;
        });
    }

    /**
     * Likewise, one bad entry fails the whole map here, with none of the partial result
     * DataFixerUpper gives.
     */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keys, Codec<V> values) {
        return ofJson(j -> {
            if (j == null || !j.isJsonObject()) throw new IllegalStateException("Not a map: " + j);
            Map<K, V> out = new LinkedHashMap<>();
            j.getAsJsonObject().entrySet().forEach(e -> out.put(keys.decodeJson(new JsonPrimitive(e.getKey())), values.decodeJson(e.getValue())));
            return out;
        }, m -> {
            JsonObject o = new JsonObject();
            m.forEach((k, v) -> o.add(keys.encodeJson(k).getAsString(), values.encodeJson(v)));
            return o;
        });
    }

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return DataResult.attempt(() -> decodeJson(ops.toJson(input))); }

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) { return DataResult.attempt(() -> ops.fromJson(encodeJson(input))); }

    default Codec<List<A>> listOf() { return list(this); }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return ofJson(j -> to.apply(decodeJson(j)), v -> encodeJson(from.apply(v)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return ofJson(j -> to.apply(decodeJson(j)).getOrThrow(), v -> encodeJson(from.apply(v)));
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        return ofJson(j -> to.apply(decodeJson(j)).getOrThrow(), v -> encodeJson(from.apply(v).getOrThrow()));
    }

    default Codec<A> validate(Function<A, DataResult<A>> check) { return flatXmap(check, check); }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.ofJson(m -> {
            JsonElement e = MapCodec.field(m, name);
            if (e == null) throw new IllegalStateException("No key " + name + " in " + m);
            return decodeJson(e);
        }, (v, m) -> m.add(name, encodeJson(v)));
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return MapCodec.ofJson(m -> Optional.ofNullable(MapCodec.field(m, name)).map(this::decodeJson), (v, m) -> v.ifPresent(x -> m.add(name, encodeJson(x))));
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue), v -> Objects.equals(v, defaultValue) ? Optional.empty() : Optional.of(v));
    }
}
