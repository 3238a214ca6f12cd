// Stand-in for net.minecraft.world.item.component.ItemContainerContents (Minecraft 1.21.1): stacks by slot.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

public final class ItemContainerContents {
    public static final ItemContainerContents EMPTY = new ItemContainerContents(List.of());
    private static final Codec<Slot> SLOT_CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.intRange(0, 255).fieldOf("slot").forGetter(Slot::index),
            ItemStack.CODEC.fieldOf("item").forGetter(Slot::item)
    ).apply(i, Slot::new));
    public static final Codec<ItemContainerContents> CODEC = SLOT_CODEC.listOf().xmap(ItemContainerContents::fromSlots, ItemContainerContents::asSlots);
    /**
     * Sends the slot list through the codec with registries, where Minecraft's stream codec writes
     * the list of optional stacks directly.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemContainerContents> STREAM_CODEC = ByteBufCodecs.fromCodecWithRegistries(CODEC);
    private final List<ItemStack> items;

    private ItemContainerContents(List<ItemStack> items) { this.items = items; }

    public static ItemContainerContents fromItems(List<ItemStack> stacks) {
        int size = stacks.size();
        while (size > 0 && stacks.get(size - 1).isEmpty()) size--;
        return new ItemContainerContents(stacks.subList(0, size).stream().map(ItemStack::copy).toList());
    }

    private static ItemContainerContents fromSlots(List<Slot> slots) {
        List<ItemStack> list = new ArrayList<>(NonNullList.withSize(slots.stream().mapToInt(s -> s.index() + 1).max().orElse(0), ItemStack.EMPTY));
        slots.forEach(s -> list.set(s.index(), s.item()));
        return fromItems(list);
    }

    private List<Slot> asSlots() {
        List<Slot> out = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) if (!items.get(i).isEmpty()) out.add(new Slot(i, items.get(i)));
        return out;
    }

    public void copyInto(NonNullList<ItemStack> list) {
        for (int i = 0; i < list.size(); i++) list.set(i, i < items.size() ? items.get(i).copy() : ItemStack.EMPTY);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ItemContainerContents other) || other.items.size() != items.size()) return false;
        for (int i = 0; i < items.size(); i++) if (items.get(i).getCount() != other.items.get(i).getCount() || !ItemStack.isSameItemSameComponents(items.get(i), other.items.get(i))) return false;
        return true;
    }

    @Override
    public int hashCode() { return items.size(); }

    private record Slot(int index, ItemStack item) {}
}
