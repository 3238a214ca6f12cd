// Stand-in for com.mojang.serialization.DataResult (DataFixerUpper): a value or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.*;

public final class DataResult<R> {
    private final R value;
    private final Supplier<String> message;

    private DataResult(R value, Supplier<String> message) {
        this.value = value;
        this.message = message;
    }

    public static <R> DataResult<R> success(R value) { return new DataResult<>(value, null); }

    public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(null, message); }

    // Stand-in helper: runs the body, turning a thrown exception into an error.
    public static <R> DataResult<R> attempt(Supplier<R> body) {
        try {
            return success(body.get());
        } catch (RuntimeException e) {
            String m = e.getMessage() != null ? e.getMessage() : e.toString();
            return error(() -> m);
        }
    }

    public Optional<R> result() { return message == null ? Optional.ofNullable(value) : Optional.empty(); }

    /**
     * Errors in this stub never hold a partial value, so this gives empty on any error;
     * DataFixerUpper returns the partial result when one exists.
     */
    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (message != null) onError.accept(message.get());
        return result();
    }

    public R getOrThrow() {
        if (message != null) throw new IllegalStateException(message.get());
        return value;
    }

    public <U> DataResult<U> map(Function<? super R, ? extends U> f) { return message != null ? error(message) : success(f.apply(value)); }

    @Override
    public String toString() { return message != null ? "DataResult.Error[" + message.get() + "]" : "DataResult.Success[" + value + "]"; }
}
