package tech.dalvetec.extractinator.common.machine;

/**
 * How a redstone signal gates whether the machine runs.
 */
public enum RedstoneMode {

    IGNORE,
    REQUIRE_SIGNAL,
    REQUIRE_NO_SIGNAL;

    /**
     * Cached once because values() returns a new array on every call.
     */
    private static final RedstoneMode[] VALUES = values();

    /**
     * @param powered whether the machine's block is receiving a redstone signal right now
     * @return whether the machine may run given that signal
     */
    public boolean allows(boolean powered) {
        // An exhaustive switch expression, so adding a constant will not compile until this switch
        // handles it.
        return switch (this) {
            case IGNORE -> true;
            case REQUIRE_SIGNAL -> powered;
            case REQUIRE_NO_SIGNAL -> !powered;
        };
    }

    /** The next mode, wrapping around. */
    public RedstoneMode next() {
        return VALUES[(ordinal() + 1) % VALUES.length];
    }

    /** The previous mode, wrapping around. */
    public RedstoneMode previous() {
        return VALUES[(ordinal() + VALUES.length - 1) % VALUES.length];
    }

    public static RedstoneMode byOrdinal(int ordinal) {
        // Out-of-range ordinals fall back to IGNORE, which lets the machine run with or without a
        // signal.
        return ordinal >= 0 && ordinal < VALUES.length ? VALUES[ordinal] : IGNORE;
    }
}
