// Stand-in for net.minecraft.nbt.NumericTag (Minecraft 1.21.1): an immutable number tag.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    private final Number value;
    private final byte id;

    NumericTag(Number value, int id) {
        this.value = value;
        this.id = (byte) id;
    }

    public byte getId() { return id; }

    public Tag copy() { return this; }

    public Number getAsNumber() { return value; }

    public int getAsInt() { return value.intValue(); }

    public byte getAsByte() { return value.byteValue(); }

    /**
     * Plain digits; Minecraft's tags print SNBT suffixes, as in 1b.
     */
    @Override
    public String toString() { return String.valueOf(value); }
}
