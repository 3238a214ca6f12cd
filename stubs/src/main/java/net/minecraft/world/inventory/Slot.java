// Stand-in for net.minecraft.world.inventory.Slot (Minecraft 1.21.1): one menu slot bound to a container index.
package net.minecraft.world.inventory;

import java.util.Optional;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final int slot;
    public final Container container;
    public int index;
    public final int x;
    public final int y;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
        this.x = x;
        this.y = y;
    }

    public void onTake(Player player, ItemStack stack) { setChanged(); }
    public boolean mayPlace(ItemStack stack) { return true; }
    public boolean mayPickup(Player player) { return true; }
    public boolean isActive() { return true; }
    public ItemStack getItem() { return container.getItem(slot); }
    public boolean hasItem() { return !getItem().isEmpty(); }
    public void setByPlayer(ItemStack stack) { set(stack); }
    public void setChanged() { container.setChanged(); }
    public int getMaxStackSize() { return container.getMaxStackSize(); }
    public int getMaxStackSize(ItemStack stack) { return Math.min(getMaxStackSize(), stack.getMaxStackSize()); }
    public ItemStack remove(int amount) { return container.removeItem(slot, amount); }
    public int getContainerSlot() { return slot; }

    public void set(ItemStack stack) {
        container.setItem(slot, stack);
        setChanged();
    }

    public Optional<ItemStack> tryRemove(int count, int decrement, Player player) {
        // The game routes the second test through an overridable allowModification(player), which
        // is mayPickup plus mayPlace of the current item; it is written out inline here, so a
        // subclass has no such hook to override.
        if (!mayPickup(player) || (!mayPlace(getItem()) && decrement < getItem().getCount())) {
            return Optional.empty();
        }
        ItemStack removed = remove(Math.min(count, decrement));
        if (removed.isEmpty()) {
            return Optional.empty();
        }
        if (getItem().isEmpty()) {
            setByPlayer(ItemStack.EMPTY);
        }
        return Optional.of(removed);
    }

    public ItemStack safeTake(int count, int decrement, Player player) {
        Optional<ItemStack> taken = tryRemove(count, decrement, player);
        taken.ifPresent(stack -> onTake(player, stack));
        return taken.orElse(ItemStack.EMPTY);
    }

    public ItemStack safeInsert(ItemStack stack) {
        return safeInsert(stack, stack.getCount());
    }

    // Moves up to count of the stack into this slot; returns what is left of the stack.
    public ItemStack safeInsert(ItemStack stack, int count) {
        ItemStack current = getItem();
        if (stack.isEmpty() || !mayPlace(stack)) {
            return stack;
        }
        int moved = Math.min(Math.min(count, stack.getCount()), getMaxStackSize(stack) - current.getCount());
        if (moved > 0 && current.isEmpty()) {
            setByPlayer(stack.split(moved));
        } else if (moved > 0 && ItemStack.isSameItemSameComponents(current, stack)) {
            stack.shrink(moved);
            current.grow(moved);
            setByPlayer(current);
        }
        return stack;
    }
}
