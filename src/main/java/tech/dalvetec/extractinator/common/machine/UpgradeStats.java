package tech.dalvetec.extractinator.common.machine;

/**
 * The numbers the upgrade levels buy, in one place. Level 0 is always the unmodified
 * machine, so every factor here is 1.0 (or 0) at level 0.
 */
public final class UpgradeStats {

    /** Fraction of a cycle's time remaining, by speed level. */
    private static final double[] SPEED_TIME = {1.0, 0.7, 0.5, 0.35};

    /** Fraction of a cycle's energy/fuel spent, by efficiency level. */
    private static final double[] EFFICIENCY_COST = {1.0, 0.8, 0.6, 0.4};

    /** FE/t solar generation, by solar level. */
    private static final int[] SOLAR_FE_PER_TICK = {0, 12, 24, 40, 64, 100};

    /** Ticks between heat points removed, by dissipator level (0 off). */
    private static final int[] DISSIPATOR_INTERVAL = {0, 20, 12, 8, 5};

    /** Extra storage slots, by inventory level. */
    private static final int[] INVENTORY_SLOTS = {0, 9, 18, 27};

    /** Energy capacity multiplier, by capacity-upgrade level. */
    private static final int[] CAPACITY_FACTOR = {1, 2, 5, 10, 20};

    /** The capacity ceiling. */
    public static final int MAX_ENERGY_CAPACITY = Integer.MAX_VALUE / 2;

    /** Per-level yield bonus, +5% per level. */
    public static final double YIELD_PER_LEVEL = 0.05;

    private UpgradeStats() {}

    /**
     * Levels above a table's end reuse its last entry, and negative levels read level 0. Each
     * table spans levels 0 to the matching UpgradeType maxLevel.
     */
    private static int clamp(int level, int max) {
        return Math.max(0, Math.min(level, max));
    }

    /** Cycle-time factor for the given speed level. */
    public static double speedTimeFactor(int level) {
        return SPEED_TIME[clamp(level, SPEED_TIME.length - 1)];
    }

    /** Yield multiplier for the given yield level (5% per level). */
    public static double yieldFactor(int level) {
        // Yield is capped at level 5, giving at most 1.25. Level 3 gives 1.15.
        return 1.0 + YIELD_PER_LEVEL * clamp(level, 5);
    }

    public static double efficiencyFactor(int level) {
        return EFFICIENCY_COST[clamp(level, EFFICIENCY_COST.length - 1)];
    }

    public static int solarFePerTick(int level) {
        return SOLAR_FE_PER_TICK[clamp(level, SOLAR_FE_PER_TICK.length - 1)];
    }

    public static int dissipatorInterval(int level) {
        return DISSIPATOR_INTERVAL[clamp(level, DISSIPATOR_INTERVAL.length - 1)];
    }

    public static int inventorySlots(int level) {
        return INVENTORY_SLOTS[clamp(level, INVENTORY_SLOTS.length - 1)];
    }

    public static int capacityFactor(int level) {
        return CAPACITY_FACTOR[clamp(level, CAPACITY_FACTOR.length - 1)];
    }

    /** The buffer's capacity with the given capacity-upgrade level, clamped at the ceiling. */
    public static int energyCapacity(int base, int level) {
        // The product is taken in long so that even a base near Integer.MAX_VALUE times 20 cannot
        // overflow before the clamp to MAX_ENERGY_CAPACITY.
        return (int) Math.min((long) Math.max(0, base) * capacityFactor(level), MAX_ENERGY_CAPACITY);
    }

    /** Smelt cost scaled by efficiency, never below 1. */
    public static int smeltCost(int base, int efficiencyLevel) {
        // Base 10 at efficiency 2 costs 6. Base 1 at level 3 rounds 0.4 down to 0, which is lifted
        // to 1.
        return Math.max(1, (int) Math.round(base * efficiencyFactor(efficiencyLevel)));
    }

    /** Ticks for one cycle at the given speed level, never below 1. */
    public static int cycleTicks(int baseTicks, int speedLevel) {
        // 200 ticks at speed 3 gives 70.
        return Math.max(1, (int) Math.round(baseTicks * speedTimeFactor(speedLevel)));
    }

    /**
     * FE/t for the electric machine, sized so a full cycle draws the efficiency-scaled
     * cycle cost; never below 1.
     */
    public static int energyPerTick(int perCycle, int efficiencyLevel, int cycleTicks) {
        // 1000 FE at efficiency 1 over 100 ticks draws 8 FE/t. Because of rounding and the floor
        // of 1, the real cycle draw can differ: 100 FE over 300 ticks rounds 0.33 to 0, lifted to
        // 1, so 300 FE per cycle. Dividing by at least 1 prevents division by zero.
        double raw = perCycle * efficiencyFactor(efficiencyLevel);
        return Math.max(1, (int) Math.round(raw / Math.max(1, cycleTicks)));
    }
}
