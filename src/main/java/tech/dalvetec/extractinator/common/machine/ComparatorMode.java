package tech.dalvetec.extractinator.common.machine;

/**
 * What value the machine presents to a Redstone Comparator. The analog signal is an
 * integer 0-15.
 */
public enum ComparatorMode {

    HEAT,
    POWER,
    PROGRESS;

    private static final ComparatorMode[] VALUES = values();

    /**
     * Maps a 0.0-1.0 fraction onto a 0-15 analog signal. Zero is only returned for an
     * empty gauge; any positive fraction reads at least 1.
     */
    public static int signal(double fraction) {
        if (fraction <= 0.0) {
            return 0;
        }
        // Subtracting a tiny epsilon keeps float error just above a whole step from rounding up to
        // the next signal. A fraction of 0.5 gives 7.5, which reads 8, and 1.0 reads 15.
        return Math.max(1, Math.min(15, (int) Math.ceil(fraction * 15.0 - 1.0e-9)));
    }

    public ComparatorMode next() {
        return VALUES[(ordinal() + 1) % VALUES.length];
    }

    public ComparatorMode previous() {
        return VALUES[(ordinal() + VALUES.length - 1) % VALUES.length];
    }

    public static ComparatorMode byOrdinal(int ordinal) {
        // Out-of-range ordinals fall back to POWER, not to the first constant.
        return ordinal >= 0 && ordinal < VALUES.length ? VALUES[ordinal] : POWER;
    }
}
