// Stand-in for net.minecraft.world.entity.player.Inventory (Minecraft 1.21.1): a player's 36 main, 4 armour and 1 off-hand slots.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;
    public final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    public int selected;
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
    }

    public ItemStack getSelected() { return selected >= 0 && selected < 9 ? items.get(selected) : ItemStack.EMPTY; }
    private NonNullList<ItemStack> list(int slot) { return slot < INVENTORY_SIZE ? items : slot < SLOT_OFFHAND ? armor : offhand; }
    private int at(int slot) { return slot < INVENTORY_SIZE ? slot : slot < SLOT_OFFHAND ? slot - INVENTORY_SIZE : 0; }
    private boolean valid(int slot) { return slot >= 0 && slot <= SLOT_OFFHAND; }

    // The selected slot, then the off-hand, then the main inventory.
    public int getSlotWithRemainingSpace(ItemStack stack) {
        for (int i = -2; i < INVENTORY_SIZE; i++) {
            int slot = i == -2 ? selected : i == -1 ? SLOT_OFFHAND : i;
            ItemStack there = getItem(slot);
            if (!there.isEmpty() && there.isStackable() && ItemStack.isSameItemSameComponents(there, stack)
                    && there.getCount() < getMaxStackSize(there)) {
                return slot;
            }
        }
        return -1;
    }

    public int getFreeSlot() {
        for (int i = 0; i < INVENTORY_SIZE; i++) {
            if (items.get(i).isEmpty()) {
                return i;
            }
        }
        return -1;
    }

    // Moves the stack onto stacks with room, then into free slots; true when all of it went in.
    public boolean add(ItemStack stack) {
        for (int slot; !stack.isEmpty(); ) {
            if ((slot = getSlotWithRemainingSpace(stack)) >= 0) {
                ItemStack there = getItem(slot);
                int moved = Math.min(stack.getCount(), getMaxStackSize(there) - there.getCount());
                there.grow(moved);
                stack.shrink(moved);
            } else if ((slot = getFreeSlot()) >= 0) {
                setItem(slot, stack.split(getMaxStackSize(stack)));
            } else {
                return false;
            }
        }
        return true;
    }

    public void placeItemBackInInventory(ItemStack stack) {
        if (!add(stack)) {
            player.drop(stack, false);
        }
    }

    @Override
    public int getContainerSize() { return SLOT_OFFHAND + 1; }
    @Override
    public boolean isEmpty() { return items.stream().allMatch(ItemStack::isEmpty) && armor.stream().allMatch(ItemStack::isEmpty) && offhand.get(0).isEmpty(); }
    @Override
    public ItemStack getItem(int slot) { return valid(slot) ? list(slot).get(at(slot)) : ItemStack.EMPTY; }
    @Override
    public ItemStack removeItem(int slot, int amount) { return valid(slot) ? ContainerHelper.removeItem(list(slot), at(slot), amount) : ItemStack.EMPTY; }
    @Override
    public ItemStack removeItemNoUpdate(int slot) { return valid(slot) ? ContainerHelper.takeItem(list(slot), at(slot)) : ItemStack.EMPTY; }
    @Override
    public void setItem(int slot, ItemStack stack) { if (valid(slot)) list(slot).set(at(slot), stack); }
    /**
     * Does nothing here; the game's Inventory counts each change in its timesChanged counter.
     */
    @Override
    public void setChanged() {}
    @Override
    public boolean stillValid(Player player) { return player == this.player && player.isAlive(); }

    @Override
    public void clearContent() {
        items.clear();
        armor.clear();
        offhand.clear();
    }
}
