// Stand-in for net.minecraft.nbt.ByteTag (Minecraft 1.21.1): a byte tag.
package net.minecraft.nbt;

public class ByteTag extends NumericTag {
    private ByteTag(byte value) { super(value, TAG_BYTE); }

    public static ByteTag valueOf(byte value) { return new ByteTag(value); }

    public static ByteTag valueOf(boolean value) { return valueOf((byte) (value ? 1 : 0)); }
}
