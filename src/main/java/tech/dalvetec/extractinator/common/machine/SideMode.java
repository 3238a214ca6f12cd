package tech.dalvetec.extractinator.common.machine;

/**
 * What one face of the machine lets automation do: insert, extract, both or nothing.
 */
public enum SideMode {

    INPUT,
    OUTPUT,
    BOTH,
    OFF;

    private static final SideMode[] VALUES = values();

    /** Whether items may be inserted through a face in this mode. */
    public boolean allowsInput() {
        return this == INPUT || this == BOTH;
    }

    /** Whether items may be extracted through a face in this mode. */
    public boolean allowsOutput() {
        return this == OUTPUT || this == BOTH;
    }

    /** The next mode, wrapping around. */
    public SideMode next() {
        return VALUES[(ordinal() + 1) % VALUES.length];
    }

    /** The previous mode, wrapping around. */
    public SideMode previous() {
        return VALUES[(ordinal() + VALUES.length - 1) % VALUES.length];
    }

    public static SideMode byOrdinal(int ordinal) {
        // Out-of-range ordinals fall back to OFF, so a face with an unreadable mode moves no items.
        return ordinal >= 0 && ordinal < VALUES.length ? VALUES[ordinal] : OFF;
    }
}
