/*
 * Builds the container menu for an advanced extractinator: machine slots for controls, upgrades
 * and outputs come first, then the 36 player inventory slots, plus a set of synced integers. The
 * client constructor supplies an empty SimpleContainer and SimpleContainerData of the machine's
 * sizes, which vanilla syncing fills afterwards. Whether the fuel, coolant, upgrade and output
 * slots show or accept items is recomputed on every check from the synced tier and from upgrades
 * in active slots, so the layout follows upgrade changes live. Button ids decode into side,
 * redstone and comparator cycling, applied only when the container is the block entity itself.
 */
package tech.dalvetec.extractinator.common.menu;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import tech.dalvetec.extractinator.common.block.AdvancedExtractinatorBlock;
import tech.dalvetec.extractinator.common.block.AdvancedExtractinatorBlockEntity;
import tech.dalvetec.extractinator.common.item.UpgradeItem;
import tech.dalvetec.extractinator.common.machine.ComparatorMode;
import tech.dalvetec.extractinator.common.machine.MachineKind;
import tech.dalvetec.extractinator.common.machine.MachineSide;
import tech.dalvetec.extractinator.common.machine.RedstoneMode;
import tech.dalvetec.extractinator.common.machine.SideMode;
import tech.dalvetec.extractinator.common.machine.UpgradeStats;
import tech.dalvetec.extractinator.common.machine.UpgradeType;
import tech.dalvetec.extractinator.common.registry.ModRegistry;

/** Menu of the advanced extractinator; {@link #kind()} tells which machine kind it belongs to. */
public final class AdvancedExtractinatorMenu extends AbstractContainerMenu {

    // GUI layout.
    public static final int IMAGE_WIDTH = 224;
    public static final int IMAGE_HEIGHT = 274;

    // Controls column.
    public static final int INPUT_X = 12;
    public static final int INPUT_Y = 24;
    public static final int FUEL_X = 12;
    public static final int FUEL_Y = 46;
    public static final int COOLANT_X = 12;
    public static final int COOLANT_Y = 68;

    // Upgrade rows.
    public static final int UPGRADE_COLUMNS = 5;
    /**
     * Upgrade slot i sits in column i % UPGRADE_COLUMNS and row i / UPGRADE_COLUMNS; for example i
     * = 7 lands at x = 116 + 2 * 20 = 156 and y = 24 + 1 * 42 = 66.
     */
    public static final int UPGRADE_X = 116;
    public static final int UPGRADE_Y = 24;
    public static final int UPGRADE_DX = 20;
    public static final int UPGRADE_DY = 42;

    // Output band between the upgrades and the player inventory.
    public static final int OUTPUT_X = 32;
    public static final int OUTPUT_Y = 112;

    // Player inventory, starting below the output band.
    public static final int PLAYER_X = 32;
    public static final int PLAYER_Y = 188;
    /**
     * Three inventory rows end at 188 + 3 * 18 = 242, so the hotbar at 246 sits 4 pixels below
     * them.
     */
    public static final int HOTBAR_Y = 246;

    /** Container slots start here: machine slots first, then the player inventory. */
    private static final int MACHINE_SLOTS = AdvancedExtractinatorBlockEntity.SIZE;
    /**
     * Player slots follow the machine slots in menu order; PLAYER_END is exclusive and covers 27
     * main slots plus 9 hotbar slots.
     */
    private static final int PLAYER_START = MACHINE_SLOTS;
    private static final int PLAYER_END = PLAYER_START + 36;

    /**
     * Either the machine's block entity or, on the client, a plain SimpleContainer; upgradeLevel
     * reads upgrades from it directly.
     */
    private final Container container;
    /**
     * Synced integers indexed by the block entity's DATA_* constants; the getters below read them.
     */
    private final ContainerData data;
    private final MachineKind kind;
    /**
     * ContainerLevelAccess.NULL on the client, which makes stillValid fall back to true.
     */
    private final ContainerLevelAccess access;
    private final Level level;

    /** Client factory. */
    public AdvancedExtractinatorMenu(int containerId, Inventory inventory, MachineKind kind) {
        // The client builds empty storage of the machine's sizes; slot contents and data arrive
        // later through vanilla syncing.
        this(containerId, inventory, new SimpleContainer(MACHINE_SLOTS),
                new SimpleContainerData(AdvancedExtractinatorBlockEntity.DATA_COUNT), kind, ContainerLevelAccess.NULL);
    }

    @SuppressWarnings("this-escape")
    public AdvancedExtractinatorMenu(int containerId, Inventory inventory, Container container, ContainerData data,
                                     MachineKind kind, ContainerLevelAccess access) {
        super(ModRegistry.ADVANCED_MENU.get(), containerId);
        this.container = container;
        this.data = data;
        this.kind = kind;
        this.access = access;
        this.level = inventory.player.level();

        // Rejects a container smaller than MACHINE_SLOTS; startOpen here is paired with stopOpen
        // in removed.
        checkContainerSize(container, MACHINE_SLOTS);
        container.startOpen(inventory.player);

        // Controls: input, fuel (Industrial only), coolant (Ice upgrade only).
        addSlot(new RuleSlot(container, AdvancedExtractinatorBlockEntity.SLOT_INPUT, INPUT_X, INPUT_Y,
                stack -> AdvancedExtractinatorBlockEntity.isValidInput(level, stack), () -> true, 64));
        // Fuel is accepted only by the INDUSTRIAL kind and only for stacks with a positive burn
        // time.
        addSlot(new RuleSlot(container, AdvancedExtractinatorBlockEntity.SLOT_FUEL, FUEL_X, FUEL_Y,
                stack -> AdvancedExtractinatorBlockEntity.fuelTicks(stack) > 0, () -> kind == MachineKind.INDUSTRIAL,
                64));
        // The coolant slot shows and accepts items only while an ICE upgrade sits in an active
        // upgrade slot, and then only stacks worth positive coolant points.
        addSlot(new RuleSlot(container, AdvancedExtractinatorBlockEntity.SLOT_COOLANT, COOLANT_X, COOLANT_Y,
                stack -> hasUpgrade(UpgradeType.ICE) && AdvancedExtractinatorBlockEntity.coolantPoints(stack) > 0,
                () -> hasUpgrade(UpgradeType.ICE), 64));

        // Upgrades: slots beyond the tier's capacity are inactive.
        for (int i = 0; i < MachineKind.MAX_UPGRADE_SLOTS; i++) {
            // index and slot are copied into effectively final locals for the lambdas; with 3
            // upgrade slots from the tier, indices 0 to 2 are active and 3 onward are hidden. Each
            // upgrade slot holds one item.
            final int index = i;
            int slot = AdvancedExtractinatorBlockEntity.SLOT_UPGRADE_START + i;
            addSlot(new RuleSlot(container, slot,
                    UPGRADE_X + (i % UPGRADE_COLUMNS) * UPGRADE_DX,
                    UPGRADE_Y + (i / UPGRADE_COLUMNS) * UPGRADE_DY,
                    stack -> AdvancedExtractinatorBlockEntity.canInstallUpgrade(container, kind, upgradeSlots(),
                            slot, stack),
                    () -> index < upgradeSlots(), 1));
        }

        // Output band.
        // Outputs are container slots 13–39, right after the 3 controls and 10 upgrades. For
        // example, i = 10 lands at x = 32 + 18 and y = 112 + 18.
        for (int i = 0; i < AdvancedExtractinatorBlockEntity.OUTPUT_SLOTS; i++) {
            // Output i is active while i is below the Inventory upgrade's capacity; for example i
            // = 20 sits at x = 32 + 2 * 18 = 68 and y = 112 + 2 * 18 = 148.
            final int index = i;
            addSlot(new OutputSlot(container, AdvancedExtractinatorBlockEntity.SLOT_OUTPUT_START + i,
                    OUTPUT_X + (i % 9) * 18, OUTPUT_Y + (i / 9) * 18, () -> index < outputCapacity()));
        }

        // Player inventory.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Main inventory indices run 9 to 35: row 2, column 4 maps to 4 + 18 + 9 = 31.
                addSlot(new Slot(inventory, col + row * 9 + 9, PLAYER_X + col * 18, PLAYER_Y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            // Hotbar indices 0 to 8 sit on their own row at HOTBAR_Y.
            addSlot(new Slot(inventory, col, PLAYER_X + col * 18, HOTBAR_Y));
        }

        // Registering the data makes vanilla send changed values to the client, where the getters
        // below read them.
        addDataSlots(data);
    }

    public MachineKind kind() {
        return this.kind;
    }

    public int slotTier() {
        // Clamps the synced tier into 0 to MAX_UPGRADE_TIER, so a value of -3 reads as 0 and
        // anything above the maximum reads as the maximum.
        return Math.max(0, Math.min(MachineKind.MAX_UPGRADE_TIER,
                this.data.get(AdvancedExtractinatorBlockEntity.DATA_TIER)));
    }

    /** Upgrade slots the installed slot tier gives. */
    public int upgradeSlots() {
        return MachineKind.upgradeSlots(this.slotTier());
    }

    public boolean hasUpgrade(UpgradeType type) {
        return this.upgradeLevel(type) > 0;
    }

    /** Level of the first upgrade of this type in an active slot, 0 if absent. */
    public int upgradeLevel(UpgradeType type) {
        // Only the first upgradeSlots() upgrade slots are scanned, so an upgrade left beyond the
        // tier's capacity counts as absent; with two ICE upgrades the lower slot's level wins.
        for (int i = 0; i < this.upgradeSlots(); i++) {
            ItemStack stack = this.container.getItem(AdvancedExtractinatorBlockEntity.SLOT_UPGRADE_START + i);
            if (stack.getItem() instanceof UpgradeItem item && item.type() == type) {
                return item.level();
            }
        }
        return 0;
    }

    /** Active output slots for the installed Inventory upgrade level. */
    public int outputCapacity() {
        // Each OutputSlot's active check calls this, so output capacity follows the installed
        // Inventory upgrade on every check.
        return UpgradeStats.inventorySlots(this.upgradeLevel(UpgradeType.INVENTORY));
    }

    // Synced data accessors — all values are short-sized.

    public int heat() {
        return this.data.get(AdvancedExtractinatorBlockEntity.DATA_HEAT);
    }

    public boolean locked() {
        return this.data.get(AdvancedExtractinatorBlockEntity.DATA_LOCKED) != 0;
    }

    public int progressPermille() {
        return this.data.get(AdvancedExtractinatorBlockEntity.DATA_PROGRESS);
    }

    public int waterMb() {
        return this.data.get(AdvancedExtractinatorBlockEntity.DATA_WATER);
    }

    public int burnPermille() {
        return this.data.get(AdvancedExtractinatorBlockEntity.DATA_BURN);
    }

    public int iceCharge() {
        return this.data.get(AdvancedExtractinatorBlockEntity.DATA_ICE);
    }

    /** I/O mode of one side. */
    public SideMode sideMode(MachineSide side) {
        // Side values are stored from DATA_SIDE_START onward in MachineSide ordinal order.
        return SideMode.byOrdinal(this.data.get(AdvancedExtractinatorBlockEntity.DATA_SIDE_START + side.ordinal()));
    }

    public RedstoneMode redstoneMode() {
        return RedstoneMode.byOrdinal(this.data.get(AdvancedExtractinatorBlockEntity.DATA_REDSTONE));
    }

    public ComparatorMode comparatorMode() {
        return ComparatorMode.byOrdinal(this.data.get(AdvancedExtractinatorBlockEntity.DATA_COMPARATOR));
    }

    /**
     * Control rows 0 to COUNT - 1 are the sides; the redstone and comparator rows follow them.
     */
    public static final int ROW_REDSTONE = MachineSide.COUNT;
    public static final int ROW_COMPARATOR = MachineSide.COUNT + 1;

    /** Button id for a control row and cycling direction. */
    public static int rowButtonId(int row, boolean backwards) {
        // Each row owns two ids, even for forward and odd for backward; row 3 backwards gives 3 *
        // 2 + 1 = 7.
        return row * 2 + (backwards ? 1 : 0);
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Decodes rowButtonId: id 7 gives row 3 and backwards = true. The id < 0 test is needed
        // because Java division rounds toward zero, so -1 / 2 would be row 0.
        int row = id / 2;
        if (id < 0 || row > ROW_COMPARATOR) {
            return false;
        }
        boolean backwards = (id & 1) != 0;
        // Only a block-entity container is changed; with any other container the id is still
        // reported as handled.
        if (this.container instanceof AdvancedExtractinatorBlockEntity machine) {
            if (row < MachineSide.COUNT) {
                machine.cycleSide(MachineSide.values()[row], backwards);
            } else if (row == ROW_REDSTONE) {
                machine.cycleRedstone(backwards);
            } else {
                machine.cycleComparator(backwards);
            }
        }
        return true;
    }

    public AdvancedExtractinatorBlockEntity.Status status() {
        int ordinal = this.data.get(AdvancedExtractinatorBlockEntity.DATA_STATUS);
        AdvancedExtractinatorBlockEntity.Status[] values = AdvancedExtractinatorBlockEntity.Status.values();
        // Clamps out-of-range ordinals to the first or last Status instead of throwing.
        return values[Math.max(0, Math.min(values.length - 1, ordinal))];
    }

    public int energy() {
        // Energy is split into two synced values of 15 bits each; lo = 100 and hi = 2 give 100 |
        // (2 << 15) = 65636.
        return this.data.get(AdvancedExtractinatorBlockEntity.DATA_ENERGY_LO)
                | (this.data.get(AdvancedExtractinatorBlockEntity.DATA_ENERGY_HI) << 15);
    }

    public int energyCapacity() {
        // Same 15-bit split as energy().
        return this.data.get(AdvancedExtractinatorBlockEntity.DATA_CAPACITY_LO)
                | (this.data.get(AdvancedExtractinatorBlockEntity.DATA_CAPACITY_HI) << 15);
    }

    @Override
    public boolean stillValid(Player player) {
        // With the NULL access the default true applies; otherwise the menu closes once the block
        // is no longer an advanced extractinator or the player is more than 8 blocks (squared
        // distance 64) from its center.
        return this.access.evaluate((lvl, pos) -> lvl.getBlockState(pos).getBlock() instanceof AdvancedExtractinatorBlock
                && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0, true);
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // Balances the startOpen call made in the constructor.
        this.container.stopOpen(player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        if (slot == null || !slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();

        // Machine slots move into the player range in reverse order, so the hotbar end fills
        // first.
        if (index < PLAYER_START) {
            // Machine to player inventory.
            if (!this.moveItemStackTo(stack, PLAYER_START, PLAYER_END, true)) {
                return ItemStack.EMPTY;
            }
        } else {
            boolean moved = false;
            // Upgrades into their slots, everything else into the control slots.
            if (stack.getItem() instanceof UpgradeItem) {
                // The end index is exclusive, so upgrades only reach slots the current tier
                // enables.
                moved = this.moveItemStackTo(stack, AdvancedExtractinatorBlockEntity.SLOT_UPGRADE_START,
                        AdvancedExtractinatorBlockEntity.SLOT_UPGRADE_START + this.upgradeSlots(), false);
            } else {
                // Other items try the control slots, from SLOT_INPUT up to the first upgrade slot.
                moved = this.moveItemStackTo(stack, AdvancedExtractinatorBlockEntity.SLOT_INPUT,
                        AdvancedExtractinatorBlockEntity.SLOT_UPGRADE_START, false);
            }
            // Then swap main ↔ hotbar.
            if (!moved) {
                // Fallback: a main inventory stack (first 27 player slots) goes to the hotbar, and
                // a hotbar stack goes to the main inventory.
                if (index < PLAYER_START + 27) {
                    if (!this.moveItemStackTo(stack, PLAYER_START + 27, PLAYER_END, false)) {
                        return ItemStack.EMPTY;
                    }
                } else if (!this.moveItemStackTo(stack, PLAYER_START, PLAYER_START + 27, false)) {
                    return ItemStack.EMPTY;
                }
            }
        }

        // A fully moved stack empties the slot; otherwise the slot is marked changed for the
        // remainder.
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // Returning EMPTY when nothing moved ends vanilla's repeated quick-move loop; otherwise
        // the copy taken before moving is returned.
        if (stack.getCount() == original.getCount()) {
            return ItemStack.EMPTY;
        }
        slot.onTake(player, stack);
        return original;
    }

    /** A machine slot gated by a placement rule and an enabled condition. */
    public static final class RuleSlot extends Slot {
        /**
         * The rule and active check are queried on every call, so a slot follows tier and upgrade
         * changes without rebuilding the menu.
         */
        private final Predicate<ItemStack> rule;
        private final BooleanSupplier active;
        private final int maxStack;

        public RuleSlot(Container container, int index, int x, int y, Predicate<ItemStack> rule,
                        BooleanSupplier active, int maxStack) {
            super(container, index, x, y);
            this.rule = rule;
            this.active = active;
            this.maxStack = maxStack;
        }

        // Accepts items only while active and matching the rule.
        @Override
        public boolean mayPlace(ItemStack stack) {
            return this.active.getAsBoolean() && this.rule.test(stack);
        }

        @Override
        public boolean isActive() {
            return this.active.getAsBoolean();
        }

        @Override
        public int getMaxStackSize() {
            // 64 for the control slots and 1 for each upgrade slot, as passed by the constructor.
            return this.maxStack;
        }
    }

    /** Output-band slot: take-only, gated by the upgrade capacity. */
    public static final class OutputSlot extends Slot {
        private final BooleanSupplier active;

        public OutputSlot(Container container, int index, int x, int y, BooleanSupplier active) {
            super(container, index, x, y);
            this.active = active;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            // Nothing can be put in, quick move included; items only leave.
            return false;
        }

        @Override
        public boolean isActive() {
            // Hidden while its index is beyond the Inventory upgrade's output capacity.
            return this.active.getAsBoolean();
        }
    }
}
