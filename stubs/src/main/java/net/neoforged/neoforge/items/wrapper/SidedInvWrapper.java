// Stand-in for net.neoforged.neoforge.items.wrapper.SidedInvWrapper (NeoForge 21.1): an IItemHandler over one face of a WorldlyContainer.
package net.neoforged.neoforge.items.wrapper;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

public class SidedInvWrapper implements IItemHandler {
    protected final WorldlyContainer inv;
    @Nullable
    protected final Direction side;

    public SidedInvWrapper(WorldlyContainer inv, @Nullable Direction side) {
        this.inv = inv;
        this.side = side;
    }

    // The face's slots are read on every call, so they follow the container's current side setup.
    public static int getSlot(WorldlyContainer inv, int slot, @Nullable Direction side) {
        int[] slots = inv.getSlotsForFace(side);
        return slot >= 0 && slot < slots.length ? slots[slot] : -1;
    }

    @Override
    public int getSlots() { return inv.getSlotsForFace(side).length; }
    @Override
    public int getSlotLimit(int slot) { return inv.getMaxStackSize(); }

    @Override
    public ItemStack getStackInSlot(int slot) {
        int index = getSlot(inv, slot, side);
        return index == -1 ? ItemStack.EMPTY : inv.getItem(index);
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        int index = getSlot(inv, slot, side);
        return index != -1 && inv.canPlaceItem(index, stack);
    }

    // Fills an empty or matching slot the face accepts up to the stack and slot limits; returns the rest.
    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        int index = getSlot(inv, slot, side);
        if (stack.isEmpty() || index == -1) {
            return stack.isEmpty() ? ItemStack.EMPTY : stack;
        }
        ItemStack there = inv.getItem(index);
        int moved = Math.min(stack.getCount(), Math.min(stack.getMaxStackSize(), getSlotLimit(slot)) - there.getCount());
        if (moved <= 0 || (!there.isEmpty() && !ItemStack.isSameItemSameComponents(stack, there))
                || !inv.canPlaceItemThroughFace(index, stack, side) || !inv.canPlaceItem(index, stack)) {
            return stack;
        }
        if (!simulate) {
            inv.setItem(index, stack.copyWithCount(there.getCount() + moved));
            inv.setChanged();
        }
        return moved == stack.getCount() ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - moved);
    }

    // Takes from a slot the face lets out; simulate only reports what would come out.
    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        int index = getSlot(inv, slot, side);
        ItemStack there = index == -1 ? ItemStack.EMPTY : inv.getItem(index);
        if (amount <= 0 || there.isEmpty() || !inv.canTakeItemThroughFace(index, there, side)) {
            return ItemStack.EMPTY;
        }
        int count = Math.min(there.getCount(), amount);
        if (simulate) {
            return there.copyWithCount(count);
        }
        ItemStack taken = inv.removeItem(index, count);
        inv.setChanged();
        return taken;
    }
}
