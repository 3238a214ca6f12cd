/*
 * Keeps an FE charge between 0 and a capacity that can be changed. Outside callers can only insert
 * through receiveEnergy, which is capped per call by maxReceive. The machine itself adds charge
 * with generate and spends it with consume, and neither of these applies that cap. Extraction is
 * always refused.
 */
package tech.dalvetec.extractinator.common.machine;

import net.neoforged.neoforge.energy.IEnergyStorage;

/** A plain FE buffer that accepts energy but never gives it out. */
public final class MachineEnergy implements IEnergyStorage {

    private int capacity;
    private final int maxReceive;
    private int stored;

    public MachineEnergy(int capacity, int maxReceive) {
        // Negative arguments become 0, and a capacity of 0 makes canReceive false.
        this.capacity = Math.max(0, capacity);
        this.maxReceive = Math.max(0, maxReceive);
    }

    /** Reconfigure the buffer; existing charge is clamped to the new size. */
    public void setCapacity(int capacity) {
        this.capacity = Math.max(0, capacity);
        if (this.stored > this.capacity) {
            this.stored = this.capacity;
        }
    }

    public int stored() {
        return this.stored;
    }

    public void set(int stored) {
        this.stored = Math.max(0, Math.min(this.capacity, stored));
    }

    /** Internal generation - bypasses the external receive limit. */
    public void generate(int fe) {
        if (fe > 0) {
            // The sum is taken as a long so it cannot overflow an int. Anything above capacity is
            // discarded.
            this.stored = (int) Math.min(this.capacity, (long) this.stored + fe);
        }
    }

    /** Internal spend. All-or-nothing. */
    public boolean consume(int fe) {
        // Asking for 50 with 40 stored returns false and leaves the 40 untouched.
        if (this.stored < fe) {
            return false;
        }
        this.stored -= fe;
        return true;
    }

    @Override
    public int receiveEnergy(int toReceive, boolean simulate) {
        // With capacity 1000, stored 900 and maxReceive 250, room is 100, so an offer of 300
        // accepts 100. A negative offer accepts 0, and simulate reports the amount without storing
        // it.
        int room = Math.min(this.capacity - this.stored, this.maxReceive);
        int accepted = Math.max(0, Math.min(room, toReceive));
        if (!simulate) {
            this.stored += accepted;
        }
        return accepted;
    }

    @Override
    public int extractEnergy(int toExtract, boolean simulate) {
        return 0;
    }

    @Override
    public int getEnergyStored() {
        return this.stored;
    }

    @Override
    public int getMaxEnergyStored() {
        return this.capacity;
    }

    @Override
    public boolean canExtract() {
        return false;
    }

    @Override
    public boolean canReceive() {
        return this.capacity > 0 && this.stored < this.capacity;
    }
}
