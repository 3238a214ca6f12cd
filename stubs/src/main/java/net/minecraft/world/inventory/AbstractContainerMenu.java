// Stand-in for net.minecraft.world.inventory.AbstractContainerMenu (Minecraft 1.21.1): slots, data slots, carried stack and click handling.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    private final List<DataSlot> dataSlots = new ArrayList<>();
    @Nullable
    private final MenuType<?> menuType;
    public final int containerId;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public abstract ItemStack quickMoveStack(Player player, int index);
    public abstract boolean stillValid(Player player);
    public boolean clickMenuButton(Player player, int id) { return false; }
    public Slot getSlot(int index) { return slots.get(index); }
    public ItemStack getCarried() { return carried; }
    public void setCarried(ItemStack stack) { this.carried = stack; }
    public void setData(int id, int value) { dataSlots.get(id).set(value); }
    // Stand-in accessors for the host, which copies data values to the client menu.
    public int dataCount() { return dataSlots.size(); }
    public int getDataValue(int id) { return dataSlots.get(id).get(); }
    // The game sends changed slots and data to the client here; the host copies them instead.
    public void broadcastChanges() {}

    public MenuType<?> getType() {
        if (menuType == null) {
            throw new UnsupportedOperationException("Unable to construct this menu by type");
        }
        return menuType;
    }

    protected static void checkContainerSize(Container container, int minSize) {
        if (container.getContainerSize() < minSize) {
            throw new IllegalArgumentException("Container size " + container.getContainerSize() + " is smaller than expected " + minSize);
        }
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    protected DataSlot addDataSlot(DataSlot dataSlot) {
        dataSlots.add(dataSlot);
        return dataSlot;
    }

    protected void addDataSlots(ContainerData data) {
        for (int i = 0; i < data.getCount(); i++) {
            addDataSlot(DataSlot.forContainer(data, i));
        }
    }

    // The server returns a carried stack to the inventory (or drops it) when the menu closes.
    public void removed(Player player) {
        if (player instanceof ServerPlayer && !carried.isEmpty()) {
            if (player.isAlive()) {
                player.getInventory().placeItemBackInInventory(carried);
            } else {
                player.drop(carried, false);
            }
            setCarried(ItemStack.EMPTY);
        }
    }

    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // In the game, PICKUP and QUICK_MOVE clicks whose button is not 0 or 1 are ignored. Here
        // any non-zero button drops one item or acts as a right click.
        if (slotId == -999 && (clickType == ClickType.PICKUP || clickType == ClickType.QUICK_MOVE)) {
            if (!carried.isEmpty()) {
                player.drop(button == 0 ? carried : carried.split(1), true);
                if (button == 0) {
                    setCarried(ItemStack.EMPTY);
                }
            }
            return;
        }
        if (slotId < 0 || slotId >= slots.size()) {
            return;
        }
        Slot slot = slots.get(slotId);
        ItemStack inSlot = slot.getItem();
        Inventory inventory = player.getInventory();
        switch (clickType) {
            case QUICK_MOVE -> {
                // Repeats while the slot still holds the same item and something moved.
                ItemStack moved = slot.mayPickup(player) ? quickMoveStack(player, slotId) : ItemStack.EMPTY;
                while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) {
                    moved = quickMoveStack(player, slotId);
                }
            }
            case PICKUP -> {
                // Left click: whole stack; right click: half when taking, one when placing.
                if (inSlot.isEmpty()) {
                    setCarried(slot.safeInsert(carried, button == 0 ? carried.getCount() : 1));
                } else if (slot.mayPickup(player)) {
                    if (carried.isEmpty()) {
                        int count = button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2;
                        slot.tryRemove(count, Integer.MAX_VALUE, player).ifPresent(taken -> {
                            setCarried(taken);
                            slot.onTake(player, taken);
                        });
                    } else if (slot.mayPlace(carried)) {
                        if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
                            setCarried(slot.safeInsert(carried, button == 0 ? carried.getCount() : 1));
                        } else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
                            ItemStack held = carried;
                            setCarried(inSlot);
                            slot.setByPlayer(held);
                        }
                    } else if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
                        slot.tryRemove(inSlot.getCount(), carried.getMaxStackSize() - carried.getCount(), player).ifPresent(taken -> {
                            carried.grow(taken.getCount());
                            slot.onTake(player, taken);
                        });
                    }
                }
                slot.setChanged();
            }
            case SWAP -> {
                // The button is the inventory index to swap with: hotbar 0-8, or 40 for the off-hand.
                ItemStack other = inventory.getItem(button);
                boolean take = !inSlot.isEmpty() && slot.mayPickup(player);
                if (other.isEmpty() ? take : slot.mayPlace(other) && (inSlot.isEmpty() || take)) {
                    if (!other.isEmpty() && other.getCount() > slot.getMaxStackSize(other)) {
                        slot.setByPlayer(other.split(slot.getMaxStackSize(other)));
                        if (take && !inventory.add(inSlot)) {
                            player.drop(inSlot, true);
                        }
                    } else {
                        // When the slot's stack moves into an empty inventory slot, the game also
                        // calls the slot's onSwapCraft with the count. This stub does not.
                        inventory.setItem(button, take ? inSlot : ItemStack.EMPTY);
                        slot.setByPlayer(other);
                    }
                    if (take) {
                        slot.onTake(player, inSlot);
                    }
                }
            }
            case CLONE -> {
                if (player.hasInfiniteMaterials() && carried.isEmpty() && slot.hasItem()) {
                    setCarried(inSlot.copyWithCount(inSlot.getMaxStackSize()));
                }
            }
            case THROW -> {
                if (carried.isEmpty() && slot.hasItem()) {
                    player.drop(slot.safeTake(button == 0 ? 1 : inSlot.getCount(), Integer.MAX_VALUE, player), true);
                }
            }
            default -> {
                // QUICK_CRAFT (drag-splitting) and PICKUP_ALL (double click) are not carried out by the stand-in.
            }
        }
    }

    // Moves the stack into slots [start, end): first onto matching stacks, then into the first empty slot that accepts it.
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        int step = reverse ? -1 : 1;
        for (int i = reverse ? end - 1 : start; stack.isStackable() && !stack.isEmpty() && i >= start && i < end; i += step) {
            Slot slot = slots.get(i);
            ItemStack there = slot.getItem();
            int add = there.isEmpty() ? 0 : Math.min(stack.getCount(), slot.getMaxStackSize(there) - there.getCount());
            if (add > 0 && ItemStack.isSameItemSameComponents(stack, there)) {
                stack.shrink(add);
                there.grow(add);
                slot.setChanged();
                moved = true;
            }
        }
        for (int i = reverse ? end - 1 : start; !stack.isEmpty() && i >= start && i < end; i += step) {
            Slot slot = slots.get(i);
            if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
                slot.setByPlayer(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
                slot.setChanged();
                return true;
            }
        }
        return moved;
    }
}
