package tech.dalvetec.extractinator.common.machine;

/**
 * A furnace burn clock, in ticks. Draining adds a possibly fractional amount to a
 * "debt"; each whole tick of debt is taken from the remaining burn time.
 */
public final class FuelBurner {

    private int burnTime;
    private int burnTotal;
    /** Fractional ticks owed; whole ticks are paid from burnTime. */
    private double debt;

    public boolean isBurning() {
        return this.burnTime > 0;
    }

    public int burnTime() {
        return this.burnTime;
    }

    public int burnTotal() {
        return this.burnTotal;
    }

    public void load(int burnTime, int burnTotal) {
        this.burnTime = Math.max(0, burnTime);
        // burnTotal is never below burnTime, so the gauge starts at or below full.
        this.burnTotal = Math.max(this.burnTime, burnTotal);
        this.debt = 0.0;
    }

    public void ignite(int ticksPerItem) {
        // Sets both values, so a newly lit item shows a full gauge.
        this.burnTime = this.burnTotal = Math.max(0, ticksPerItem);
        this.debt = 0.0;
    }

    public void drain(double burnPerExtraction) {
        this.debt += Math.max(0.0, burnPerExtraction);
        // Pays off whole ticks of debt. For example, drain(0.4) three times burns one tick on the
        // third call and leaves 0.2 owed.
        while (this.debt >= 1.0 && this.burnTime > 0) {
            this.burnTime--;
            this.debt -= 1.0;
        }
        // Once out of fuel, leftover debt is dropped so the next item does not start partly spent.
        if (this.burnTime <= 0) {
            this.burnTime = 0;
            this.debt = 0.0;
        }
    }

    public boolean feed(int ticks, int cap) {
        // Does nothing at or above cap. Otherwise it tops up to cap and lifts burnTotal so the
        // gauge never reads above full.
        if (ticks > 0 && this.burnTime < cap) {
            this.burnTime = Math.min(cap, this.burnTime + ticks);
            this.burnTotal = Math.max(this.burnTotal, this.burnTime);
            return true;
        }
        return false;
    }

    /**
     * Spends remaining burn time directly by the given whole number of ticks. Does nothing
     * unless the burner is currently lit.
     *
     * @return whether there was anything to burn
     */
    public boolean burnExtra(int wholeTicks) {
        if (this.burnTime <= 0) {
            return false;
        }
        this.burnTime = Math.max(0, this.burnTime - Math.max(0, wholeTicks));
        if (this.burnTime == 0) {
            this.debt = 0.0;
        }
        return true;
    }

    /** Remaining burn as 0..1000 of the total. */
    public int permille() {
        // For example, 150 of 200 ticks left reads 750.
        return this.burnTotal <= 0 ? 0 : Math.min(1000, this.burnTime * 1000 / this.burnTotal);
    }
}
