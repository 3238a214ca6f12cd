// Stand-in for net.minecraft.nbt.IntArrayTag (Minecraft 1.21.1): an int array tag.
package net.minecraft.nbt;

public record IntArrayTag(int[] getAsIntArray) implements Tag {
    public byte getId() { return TAG_INT_ARRAY; }

    public Tag copy() { return new IntArrayTag(getAsIntArray.clone()); }
}
