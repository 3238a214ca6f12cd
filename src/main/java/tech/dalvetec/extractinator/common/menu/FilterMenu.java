/*
 * Edits the item list and mode stored as a FilterConfig component on the upgrade card in one of
 * the player's hands. The card's config seeds a menu-local ghost container and a synced mode
 * DataSlot. Ghost slots never hold real items; clicks, shift-clicks and the mode button rewrite
 * them and call save, which on the server writes a deduplicated id list and the mode back to the
 * card. The card's own slot is guarded against pickup, placement and swap keys so the stack being
 * edited stays in the hand, and the menu closes once that hand no longer holds a card with an item
 * list.
 */
package tech.dalvetec.extractinator.common.menu;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import tech.dalvetec.extractinator.common.item.UpgradeItem;
import tech.dalvetec.extractinator.common.machine.FilterConfig;
import tech.dalvetec.extractinator.common.machine.FilterMode;
import tech.dalvetec.extractinator.common.registry.ModRegistry;

/** Menu of the inventory filter card: ghost slots, mode toggle, player inventory. */
public final class FilterMenu extends AbstractContainerMenu {

    // GUI layout.
    public static final int IMAGE_WIDTH = 184;
    public static final int IMAGE_HEIGHT = 186;
    public static final int GHOSTS = FilterConfig.MAX_ITEMS;
    public static final int GHOST_X = 12;
    public static final int GHOST_Y = 24;
    public static final int PLAYER_X = 12;
    public static final int PLAYER_Y = 100;
    public static final int HOTBAR_Y = 158;

    public static final int BUTTON_TOGGLE_MODE = 0;

    /**
     * Menu-local storage that nothing saves directly; its contents reach the card only through
     * save().
     */
    private final Container ghosts = new SimpleContainer(GHOSTS);
    private final InteractionHand hand;
    private final Player player;
    /**
     * Mode ordinal; as a data slot it is synced, so the client's mode() follows toggles made on
     * the server.
     */
    private final DataSlot mode = DataSlot.standalone();

    /** The selected hotbar slot holds the card being edited and must not be changed from inside the GUI. */
    private static final class LockedSlot extends Slot {
        LockedSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            // Neither placing nor picking up is allowed, so clicks on the card's own slot change
            // nothing.
            return false;
        }

        @Override
        public boolean mayPickup(Player player) {
            return false;
        }
    }

    /** Ghost slot: displays a copy of one filtered item — never accepts or hands out. */
    private static final class GhostSlot extends Slot {
        GhostSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return false;
        }

        @Override
        public boolean mayPickup(Player player) {
            return false;
        }

        @Override
        public int getMaxStackSize() {
            // Each ghost shows a single item; save() keeps only its item id.
            return 1;
        }
    }

    @SuppressWarnings("this-escape")
    public FilterMenu(int containerId, Inventory inventory, InteractionHand hand) {
        super(ModRegistry.FILTER_MENU.get(), containerId);
        this.hand = hand;
        this.player = inventory.player;

        // Ghost slots are added first, so menu slot ids 0 to GHOSTS - 1 are the ghosts, as
        // clicked() and quickMoveStack expect.
        for (int i = 0; i < GHOSTS; i++) {
            addSlot(new GhostSlot(this.ghosts, i, GHOST_X + i * 18, GHOST_Y));
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inventory, col + row * 9 + 9, PLAYER_X + col * 18, PLAYER_Y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            // An off-hand card is not among these slots, so only the main-hand case needs a lock
            // here; clicked() turns away swap keys for either hand.
            if (hand == InteractionHand.MAIN_HAND && col == inventory.selected) {
                // The filter card being edited must not be moved from here.
                addSlot(new LockedSlot(inventory, col, PLAYER_X + col * 18, HOTBAR_Y));
            } else {
                addSlot(new Slot(inventory, col, PLAYER_X + col * 18, HOTBAR_Y));
            }
        }
        addDataSlot(this.mode);

        // A card without the component starts from FilterConfig.EMPTY.
        FilterConfig config = held().getOrDefault(ModRegistry.FILTER_CONFIG.get(), FilterConfig.EMPTY);
        this.mode.set(config.mode().ordinal());
        int index = 0;
        // Ids not found in the item registry are skipped without using a slot, so [a, unknown, b]
        // fills ghosts 0 and 1; ids past GHOSTS are dropped.
        for (ResourceLocation id : config.items()) {
            if (index >= GHOSTS) {
                break;
            }
            Item item = BuiltInRegistries.ITEM.getOptional(id).orElse(null);
            if (item != null) {
                this.ghosts.setItem(index++, new ItemStack(item));
            }
        }
    }

    private ItemStack held() {
        return this.player.getItemInHand(this.hand);
    }

    /** Whether the held card smelts. */
    public boolean smelting() {
        // Reads the card currently in the hand, not a copy taken at opening.
        return this.held().getItem() instanceof UpgradeItem upgrade && upgrade.type().smelts();
    }

    public FilterMode mode() {
        // Any value other than the KEEP_LISTED ordinal reads as DESTROY_LISTED.
        return this.mode.get() == FilterMode.KEEP_LISTED.ordinal() ? FilterMode.KEEP_LISTED : FilterMode.DESTROY_LISTED;
    }

    private boolean listed(ItemStack stack) {
        for (int i = 0; i < GHOSTS; i++) {
            // Compares the item only, ignoring count and components.
            if (ItemStack.isSameItem(this.ghosts.getItem(i), stack)) {
                return true;
            }
        }
        return false;
    }

    private void save() {
        // Only the server writes the component.
        if (this.player.level().isClientSide) {
            return;
        }
        ItemStack stack = this.held();
        // Stops if the hand no longer holds a card with an item list.
        if (!(stack.getItem() instanceof UpgradeItem upgrade) || !upgrade.type().hasItemList()) {
            return;
        }
        List<ResourceLocation> ids = new ArrayList<>();
        for (int i = 0; i < GHOSTS; i++) {
            ItemStack ghost = this.ghosts.getItem(i);
            if (!ghost.isEmpty()) {
                ResourceLocation id = BuiltInRegistries.ITEM.getKey(ghost.getItem());
                // Keeps the first occurrence of each id in slot order and skips empty ghosts:
                // ghosts [a, empty, a, b] save as [a, b].
                if (!ids.contains(id)) {
                    ids.add(id);
                }
            }
        }
        // Replaces the whole component with an unmodifiable copy of the list and the current mode.
        stack.set(ModRegistry.FILTER_CONFIG.get(), new FilterConfig(this.mode(), List.copyOf(ids)));
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        if (id == BUTTON_TOGGLE_MODE) {
            // The toggled mode is written to the card at once.
            this.mode.set(this.mode().toggled().ordinal());
            this.save();
            return true;
        }
        return false;
    }

    @Override
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        if (slotId >= 0 && slotId < GHOSTS) {
            // Ghost slots: a left click with a carried stack or a number-key swap shows a copy of
            // that item unless it is already listed; a click without a source clears the slot.
            ItemStack source = ItemStack.EMPTY;
            // Buttons 0 to 35 index the player inventory and SLOT_OFFHAND the off hand; any other
            // button leaves the source empty.
            if (clickType == ClickType.SWAP) {
                if ((button >= 0 && button < 36) || button == Inventory.SLOT_OFFHAND) {
                    source = player.getInventory().getItem(button);
                }
            } else if (clickType == ClickType.PICKUP && button == 0) {
                source = this.getCarried();
            }
            // An item already listed changes nothing, even on its own slot; an empty source, such
            // as a right click or an empty cursor, clears the slot. save() runs in every case.
            if (!source.isEmpty()) {
                if (!this.listed(source)) {
                    this.ghosts.setItem(slotId, source.copyWithCount(1));
                }
            } else {
                this.ghosts.setItem(slotId, ItemStack.EMPTY);
            }
            this.save();
            return;
        }
        // A swap key for the card's own hand would move the card out of it, past the lock.
        if (clickType == ClickType.SWAP && button == (this.hand == InteractionHand.MAIN_HAND ? player.getInventory().selected : Inventory.SLOT_OFFHAND)) {
            return;
        }
        super.clicked(slotId, button, clickType, player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Shift-clicking an inventory stack quick-adds it to the filter.
        if (index >= GHOSTS && index < this.slots.size()) {
            ItemStack stack = this.slots.get(index).getItem();
            if (!stack.isEmpty() && !this.listed(stack)) {
                // Only the first empty ghost gets a one-item copy; the inventory stack itself
                // stays put, and a full list ignores the click.
                for (int i = 0; i < GHOSTS; i++) {
                    if (this.ghosts.getItem(i).isEmpty()) {
                        this.ghosts.setItem(i, stack.copyWithCount(1));
                        this.save();
                        break;
                    }
                }
            }
        }
        // Always EMPTY, so vanilla's quick-move loop stops after one pass.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // Checked while open: once the hand holds anything other than a card with an item list,
        // the menu closes.
        return this.held().getItem() instanceof UpgradeItem upgrade && upgrade.type().hasItemList();
    }

    /** Saves the list once more when the menu closes. */
    @Override
    public void removed(Player player) {
        super.removed(player);
        this.save();
    }

}
