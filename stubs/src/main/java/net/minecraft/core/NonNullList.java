// Stand-in for net.minecraft.core.NonNullList (Minecraft 1.21.1): a list without nulls, optionally with a fill value.
package net.minecraft.core;

import java.util.*;

public class NonNullList<E> extends AbstractList<E> {
    private final List<E> list;
    private final E defaultValue;

    protected NonNullList(List<E> list, E defaultValue) {
        this.list = list;
        this.defaultValue = defaultValue;
    }

    public static <E> NonNullList<E> create() { return new NonNullList<>(new ArrayList<>(), null); }

    /**
     * Backed by a growable ArrayList, so add and remove work here; Minecraft's fixed-size list
     * throws on them.
     */
    public static <E> NonNullList<E> withSize(int size, E defaultValue) {
        return new NonNullList<>(new ArrayList<>(Collections.nCopies(size, Objects.requireNonNull(defaultValue))), defaultValue);
    }

    public E get(int i) { return list.get(i); }

    public E set(int i, E e) { return list.set(i, Objects.requireNonNull(e)); }

    public void add(int i, E e) { list.add(i, Objects.requireNonNull(e)); }

    public E remove(int i) { return list.remove(i); }

    public int size() { return list.size(); }

    public void clear() {
        if (defaultValue == null) list.clear();
        else Collections.fill(list, defaultValue);
    }
}
