// Stand-in for net.minecraft.world.inventory.InventoryMenu (Minecraft 1.21.1): the player's own menu (main, hotbar, off-hand; no crafting or armour).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, 0);
        for (int i = 9; i < 45; i++) {
            addSlot(new Slot(inventory, i % 36, 8 + (i % 9) * 18, i < 36 ? 66 + (i / 9) * 18 : 142));
        }
        addSlot(new Slot(inventory, Inventory.SLOT_OFFHAND, 77, 62));
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Moves nothing, unlike the game, where a shift-click sends the stack to another section.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }
}
