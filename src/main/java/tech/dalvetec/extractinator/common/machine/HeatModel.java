package tech.dalvetec.extractinator.common.machine;

/**
 * Machine heat. Every extraction adds 1; heat cools by itself over time, and water, ice
 * or a passive interval cool it faster. At {@link #MAX} the machine locks until it cools
 * back to {@link #RESUME}.
 */
public final class HeatModel {

    public static final int MAX = 100;
    public static final int RESUME = 50;
    public static final int SMOKE = 70;
    public static final int RED = 90;

    /** Self-cooling: 1 heat per this many ticks. */
    public static final int DRY_INTERVAL = 40;
    /** Water cooling: 1 heat per this many ticks with water available. */
    public static final int WATER_INTERVAL = 10;
    /** Ice cooling: 1 heat per this many ticks with ice available. */
    public static final int ICE_INTERVAL = 4;

    private int heat = 0;
    private boolean locked;

    private int dryTimer;
    private int waterTimer;
    private int iceTimer;
    private int passiveTimer;

    /** Which coolants were spent this tick. */
    public record Cooling(boolean water, boolean ice) {

        static final Cooling NONE = new Cooling(false, false);
    }

    public int heat() {
        return this.heat;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public void load(int heat, boolean locked) {
        this.heat = Math.max(0, Math.min(MAX, heat));
        // A lock only survives loading above RESUME; at or below it, tick would clear the lock
        // anyway.
        this.locked = locked && this.heat > RESUME;
    }

    /** Once per extraction: +1 heat, locking at the maximum. */
    public void onExtraction() {
        this.heat = Math.min(MAX, this.heat + 1);
        // The lock only clears in tick once heat falls to RESUME, so a locked machine waits
        // through 50 points of cooling.
        if (this.heat >= MAX) {
            this.locked = true;
        }
    }

    /** The overheat gradient: 0 clear, 1 smoke, 2 red. */
    public int visualLevel() {
        if (this.locked || this.heat >= RED) {
            return 2;
        }
        return this.heat >= SMOKE ? 1 : 0;
    }

    /**
     * One tick of passive decay and cooling, without a passive interval.
     */
    public Cooling tick(boolean waterAvailable, boolean iceAvailable) {
        return tick(waterAvailable, iceAvailable, 0);
    }

    /**
     * @param passiveInterval one extra point of cooling every this many ticks (0 off)
     */
    public Cooling tick(boolean waterAvailable, boolean iceAvailable, int passiveInterval) {
        // Resetting the timers means cooling restarts from a full interval once heat returns.
        if (this.heat <= 0) {
            // Nothing to cool: reset all timers and unlock.
            this.passiveTimer = 0;
            this.iceTimer = this.waterTimer = this.dryTimer = 0;
            this.locked = false;
            return Cooling.NONE;
        }
        boolean water = false;
        boolean ice = false;
        // Self-cooling runs whenever heat is positive, with or without coolant. With water and ice
        // both present for 40 ticks, heat drops by 1 + 4 + 10 = 15.
        if (++this.dryTimer >= DRY_INTERVAL) {
            this.dryTimer = 0;
            this.heat = Math.max(0, this.heat - 1);
        }
        // A passive interval of 0 or less turns this off and resets its timer.
        if (passiveInterval > 0) {
            if (++this.passiveTimer >= passiveInterval && this.heat > 0) {
                this.passiveTimer = 0;
                this.heat--;
            }
        } else {
            this.passiveTimer = 0;
        }
        // A coolant's timer resets on any tick it is unavailable, so an interrupted supply waits a
        // full interval again. A flag is true only on ticks where that coolant removed a point.
        if (waterAvailable) {
            if (++this.waterTimer >= WATER_INTERVAL && this.heat > 0) {
                this.waterTimer = 0;
                this.heat--;
                water = true;
            }
        } else {
            this.waterTimer = 0;
        }
        if (iceAvailable) {
            if (++this.iceTimer >= ICE_INTERVAL && this.heat > 0) {
                this.iceTimer = 0;
                this.heat--;
                ice = true;
            }
        } else {
            this.iceTimer = 0;
        }
        // Checked after every cooling source has run this tick.
        if (this.locked && this.heat <= RESUME) {
            this.locked = false;
        }
        return new Cooling(water, ice);
    }
}
