// Stand-in for net.minecraft.nbt.DoubleTag (Minecraft 1.21.1): a double tag.
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
    private DoubleTag(double value) { super(value, TAG_DOUBLE); }

    public static DoubleTag valueOf(double value) { return new DoubleTag(value); }
}
