// Stand-in for net.minecraft.nbt.ListTag (Minecraft 1.21.1): an ordered list of tags.
package net.minecraft.nbt;

import java.util.*;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    public byte getId() { return TAG_LIST; }

    public Tag get(int i) { return list.get(i); }

    public Tag set(int i, Tag t) { return list.set(i, t); }

    /**
     * Mixes tag types freely; Minecraft's ListTag throws on a mismatched type.
     */
    public void add(int i, Tag t) { list.add(i, t); }

    public Tag remove(int i) { return list.remove(i); }

    public int size() { return list.size(); }

    public CompoundTag getCompound(int i) { return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag(); }

    public ListTag copy() {
        ListTag t = new ListTag();
        list.forEach(e -> t.add(e.copy()));
        return t;
    }
}
