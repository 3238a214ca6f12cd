/*
 * Runs a block-extraction machine on the server. Each tick it gathers passive water, energy and
 * burn time, and lets HeatModel decide whether water or ice cooling is spent. It then advances a
 * progress counter; when the counter reaches ticksPerCycle, the machine consumes either the block
 * above or one input item and turns a recipe roll into drops. Drops pass through the filter, the
 * furnace step and the output slots, and anything that does not fit is spawned as item entities,
 * optionally followed by compaction. Most stats are recomputed on demand from the upgrade items in
 * slots 3 to 12 through upgradeLevel. The one item list backs the menu, the sided automation
 * handlers, persistence and the block item's components.
 */
package tech.dalvetec.extractinator.common.block;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.wrapper.SidedInvWrapper;

import org.jetbrains.annotations.Nullable;

import tech.dalvetec.extractinator.common.config.ExtractinatorConfig;
import tech.dalvetec.extractinator.common.item.UpgradeItem;
import tech.dalvetec.extractinator.common.machine.ComparatorMode;
import tech.dalvetec.extractinator.common.machine.FilterConfig;
import tech.dalvetec.extractinator.common.machine.FuelBurner;
import tech.dalvetec.extractinator.common.machine.HeatModel;
import tech.dalvetec.extractinator.common.machine.MachineEnergy;
import tech.dalvetec.extractinator.common.machine.MachineKind;
import tech.dalvetec.extractinator.common.machine.MachineSide;
import tech.dalvetec.extractinator.common.machine.RedstoneMode;
import tech.dalvetec.extractinator.common.machine.SideMode;
import tech.dalvetec.extractinator.common.machine.UpgradeStats;
import tech.dalvetec.extractinator.common.machine.UpgradeType;
import tech.dalvetec.extractinator.common.menu.AdvancedExtractinatorMenu;
import tech.dalvetec.extractinator.common.recipe.CompactorRecipes;
import tech.dalvetec.extractinator.common.recipe.ExtractinatorRecipe;
import tech.dalvetec.extractinator.common.recipe.ExtractinatorRecipeInput;
import tech.dalvetec.extractinator.common.registry.ModRegistry;
import tech.dalvetec.extractinator.common.util.ModUtils;

/**
 * The shared server-side logic of the advanced extractinators.
 *
 * <p>The machine extracts the block above it over a configurable number of ticks, limited by heat and cooling,
 * driven by either stored FE or burned fuel, with per-side routing and upgrades in dedicated slots.</p>
 *
 * <p>Menu data is a single {@link ContainerData} of already-computed values (heat, progress, energy).</p>
 */
public final class AdvancedExtractinatorBlockEntity extends BlockEntity implements WorldlyContainer, MenuProvider {
    /**
     * Slot layout: 0 is input, 1 is fuel, 2 is coolant, 3 to 12 are upgrades and 13 to 39 are
     * outputs, so SIZE works out to 40.
     */
    public static final int SLOT_INPUT = 0;
    /** The fuel slot for the burning extractinator. */
    public static final int SLOT_FUEL = 1;
    public static final int SLOT_COOLANT = 2;
    /** Upgrade slots, gated by the slot tier. */
    public static final int SLOT_UPGRADE_START = 3;
    /**
     * Only the first outputCapacity() of these 27 output slots are usable; spillOverflow empties
     * any slot past that count.
     */
    public static final int SLOT_OUTPUT_START = 13;
    public static final int OUTPUT_SLOTS = 27;
    public static final int SIZE = SLOT_OUTPUT_START + OUTPUT_SLOTS;

    /**
     * Capacity in millibuckets; the hydraulic pump only fills while the tank holds less than this.
     */
    public static final int TANK_CAPACITY = 4000;

    /**
     * Indexes into the menu's ContainerData. The gap from DATA_SIDE_START up to DATA_REDSTONE is
     * read by the default branch of data.get as one side mode per index.
     */
    public static final int DATA_HEAT = 0;
    public static final int DATA_LOCKED = 1;
    /** Permille 0-1000. */
    public static final int DATA_PROGRESS = 2;
    /**
     * Energy is split into its low 15 bits and the bits above. For 40000 FE the low half is 7232
     * and the high half is 1, and (1 << 15) | 7232 gives back 40000.
     */
    public static final int DATA_ENERGY_LO = 3;
    public static final int DATA_ENERGY_HI = 4;
    public static final int DATA_CAPACITY_LO = 5;
    public static final int DATA_CAPACITY_HI = 6;
    public static final int DATA_WATER = 7;
    /** Permille 0-1000. */
    public static final int DATA_BURN = 8;
    public static final int DATA_ICE = 9;
    public static final int DATA_STATUS = 10;
    public static final int DATA_SIDE_START = 11;
    public static final int DATA_REDSTONE = 17;
    public static final int DATA_COMPARATOR = 18;
    public static final int DATA_TIER = 19;
    /**
     * DATA_COUNT is 20, the size getCount reports to the menu.
     */
    public static final int DATA_COUNT = DATA_TIER + 1;

    /** The state of the machine. */
    public enum Status {
        /**
         * Only the ordinal is sent through DATA_STATUS and nothing is saved, so reordering the
         * constants shifts the numbers the menu receives.
         */
        IDLE,
        WORKING,
        OVERHEATED,
        NO_ENERGY,
        NO_FUEL,
        PAUSED
    }

    /**
     * Shared arrays returned by getSlotsForFace; the same instances go to every caller, so none of
     * them may be modified.
     */
    private static final int[] NO_SLOTS = new int[0];
    private static final int[] INPUT_SLOTS = new int[] {SLOT_INPUT, SLOT_FUEL, SLOT_COOLANT};
    /**
     * Holds slot indexes 13 to 39, built once by outputSlotIndexes.
     */
    private static final int[] OUTPUT_SLOT_INDEXES = outputSlotIndexes();
    /**
     * Lists input, fuel and coolant followed by the 27 outputs, 30 entries in all, for faces that
     * allow both directions. Upgrade slots are never exposed to a face.
     */
    private static final int[] ALL_IO_SLOTS = concat(INPUT_SLOTS, OUTPUT_SLOT_INDEXES);

    /**
     * The single item list behind the Container methods, the sided wrappers, the menu, saved data
     * and the block item's contents.
     */
    private final NonNullList<ItemStack> items = NonNullList.withSize(SIZE, ItemStack.EMPTY);
    private final MachineKind kind;
    private final HeatModel heat = new HeatModel();
    private final FuelBurner fuel = new FuelBurner();
    private final MachineEnergy energy;
    /**
     * The predicate admits only water. Every content change marks the entity dirty, so pumped or
     * drained water is saved.
     */
    private final FluidTank tank = new FluidTank(TANK_CAPACITY, stack -> stack.getFluid() == Fluids.WATER) {
        @Override
        protected void onContentsChanged() {
            AdvancedExtractinatorBlockEntity.this.setChanged();
        }
    };
    // Pipes may fill the tank from the outside but cannot drain it.
    private final IFluidHandler fillOnlyTank = new IFluidHandler() {
        @Override
        public int getTanks() {
            return tank.getTanks();
        }

        @Override
        public FluidStack getFluidInTank(int t) {
            return tank.getFluidInTank(t);
        }

        @Override
        public int getTankCapacity(int t) {
            return tank.getTankCapacity(t);
        }

        @Override
        public boolean isFluidValid(int t, FluidStack s) {
            return tank.isFluidValid(t, s);
        }

        @Override
        public int fill(FluidStack resource, FluidAction action) {
            // Filling is the only write path exposed outward; it forwards to the inner tank, so
            // the water-only rule and capacity still apply.
            return tank.fill(resource, action);
        }

        @Override
        public FluidStack drain(FluidStack resource, FluidAction action) {
            return FluidStack.EMPTY;
        }

        @Override
        public FluidStack drain(int maxDrain, FluidAction action) {
            return FluidStack.EMPTY;
        }
    };
    /**
     * One cached wrapper per Direction ordinal 0 to 5, plus index 6 for a null side, created
     * lazily by itemHandler.
     */
    private final SidedInvWrapper[] itemHandlers = new SidedInvWrapper[7];

    /**
     * Indexed by MachineSide ordinal; the constructor fills every entry with that side's default,
     * so no entry is null.
     */
    private final SideMode[] sideModes = new SideMode[MachineSide.COUNT];
    private RedstoneMode redstoneMode = RedstoneMode.IGNORE;
    private ComparatorMode comparatorMode = ComparatorMode.POWER;
    /**
     * Last signal sent to neighbours, compared every 4 ticks. cycleComparator resets it to the
     * starting value -1 so the new mode's signal is compared afresh.
     */
    private int lastComparatorSignal = -1;

    /**
     * The tier sets how many upgrade slots are unlocked through MachineKind.upgradeSlots. It is
     * only set from saved data or the block item's tier component, clamped to 0..MAX_UPGRADE_TIER.
     */
    private int slotTier;
    /**
     * Tick counter that staggers periodic work. Capacity is refreshed when age % 20 == 1, overflow
     * is spilled and sources are scanned every 10 ticks, and the comparator is checked every 4.
     */
    private int age;
    /**
     * Ticks spent on the current cycle, compared against ticksPerCycle. It is kept while paused
     * for power or redstone and reset to 0 when there is no work.
     */
    private int progress;
    /** Remaining cooling points of the last consumed coolant item. */
    private int iceCharge;
    /** Starts past the 20-tick linger, so a machine that has not worked yet does not show as working. */
    private int idleTicks = 20;
    private Status status = Status.IDLE;
    /**
     * Drives the WORKING block-state property. It is true while working and for a short linger
     * afterwards, but never while overheated.
     */
    private boolean displayWorking;

    /**
     * A read-only view computed on each get call, so the menu always sees current values without
     * separate bookkeeping.
     */
    private final ContainerData data = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case DATA_HEAT -> heat.heat();
                case DATA_LOCKED -> heat.isLocked() ? 1 : 0;
                // Example: 50 ticks into a 200-tick cycle gives 50 * 1000 / 200 = 250. Math.max
                // keeps a zero cycle length from dividing by zero.
                case DATA_PROGRESS -> progress * 1000 / Math.max(1, ticksPerCycle());
                case DATA_ENERGY_LO -> energy.stored() & 0x7FFF;
                case DATA_ENERGY_HI -> energy.stored() >>> 15;
                case DATA_CAPACITY_LO -> energy.getMaxEnergyStored() & 0x7FFF;
                case DATA_CAPACITY_HI -> energy.getMaxEnergyStored() >>> 15;
                case DATA_WATER -> tank.getFluidAmount();
                case DATA_BURN -> fuel.permille();
                case DATA_ICE -> iceCharge;
                case DATA_STATUS -> status.ordinal();
                case DATA_REDSTONE -> redstoneMode.ordinal();
                case DATA_COMPARATOR -> comparatorMode.ordinal();
                case DATA_TIER -> slotTier;
                // Indexes from DATA_SIDE_START through MachineSide.COUNT entries map onto
                // sideModes by subtracting the start. Any other unnamed index reads 0.
                default -> index >= DATA_SIDE_START && index < DATA_SIDE_START + MachineSide.COUNT
                        ? sideModes[index - DATA_SIDE_START].ordinal() : 0;
            };
        }

        @Override
        public void set(int index, int value) {
            // Display only; the values are never written from the menu.
        }

        @Override
        public int getCount() {
            return DATA_COUNT;
        }
    };

    /// The upper bound of burn time the geothermal pump feeds into a burning machine.
    private static final int GEOTHERMAL_BURN_CAP = 1200;

    /**
     * Cached results of scanSources, refreshed every 10 ticks. Both are false until the first scan
     * and whenever no pump upgrade is installed.
     */
    private boolean waterNear;
    private boolean lavaNear;

    public AdvancedExtractinatorBlockEntity(BlockPos pos, BlockState state) {
        // The block is cast to AdvancedExtractinatorBlock to read its kind, so this entity can
        // only be created for that block class.
        super(ModRegistry.ADVANCED_BLOCK_ENTITY.get(), pos, state);
        this.kind = ((AdvancedExtractinatorBlock) state.getBlock()).kind();
        // Only electric machines get a buffer sized from config. The other kinds hold a 0/0
        // buffer, so energy() always returns an object and capacity math divides by Math.max(1,
        // 0).
        this.energy = kind == MachineKind.ELECTRIC
                ? new MachineEnergy(ExtractinatorConfig.electricEnergyCapacity(),
                        ExtractinatorConfig.electricMaxReceive()) : new MachineEnergy(0, 0);
        // Seeds every side with its default mode; loadAdditional overwrites these later if saved
        // data has them.
        for (MachineSide side : MachineSide.values()) {
            sideModes[side.ordinal()] = side.defaultMode();
        }
    }

    /**
     * Builds the indexes 13, 14 and so on up to 39 for OUTPUT_SLOT_INDEXES.
     */
    private static int[] outputSlotIndexes() {
        int[] slots = new int[OUTPUT_SLOTS];
        for (int i = 0; i < OUTPUT_SLOTS; i++) {
            slots[i] = SLOT_OUTPUT_START + i;
        }
        return slots;
    }

    private static int[] concat(int[] a, int[] b) {
        int[] result = new int[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    // === Recipe helpers ============================================================================================

    static @Nullable ExtractinatorRecipe findRecipe(Level level, ItemStack stack) {
        // An empty stack never matches. Otherwise the first recipe of the extracting type that
        // accepts the stack is unwrapped, or null comes back when none does.
        if (stack.isEmpty()) {
            return null;
        }
        RecipeHolder<ExtractinatorRecipe> holder = level.getRecipeManager()
                .getRecipeFor(ModRegistry.EXTRACTINATING_TYPE.get(), new ExtractinatorRecipeInput(stack), level)
                .orElse(null);
        return holder == null ? null : holder.value();
    }

    public static boolean isValidInput(Level level, ItemStack stack) {
        return findRecipe(level, stack) != null;
    }

    public static int fuelTicks(ItemStack stack) {
        if (stack.isEmpty()) {
            return 0;
        }
        // A negative burn time is clamped to 0, so callers can test ticks > 0 to decide whether an
        // item is fuel.
        return Math.max(0, stack.getBurnTime(null));
    }

    public static int coolantPoints(ItemStack stack) {
        // Each item gives cooling charge: blue ice 250, packed ice 100, ice 40. Every other item
        // gives 0, which canPlaceItem uses to reject it from the coolant slot.
        if (stack.is(Items.BLUE_ICE)) {
            return 250;
        }
        if (stack.is(Items.PACKED_ICE)) {
            return 100;
        }
        if (stack.is(Items.ICE)) {
            return 40;
        }
        return 0;
    }

    private MachineSide sideOf(Direction world) {
        // Maps a world direction to a machine-relative side using the FACING property. Example:
        // facing NORTH, the north face is FRONT, south is BACK, east (clockwise of north) is LEFT
        // and west is RIGHT.
        if (world == Direction.UP) {
            return MachineSide.TOP;
        }
        if (world == Direction.DOWN) {
            return MachineSide.BOTTOM;
        }
        Direction facing = getBlockState().getValue(AdvancedExtractinatorBlock.FACING);
        if (world == facing) {
            return MachineSide.FRONT;
        }
        if (world == facing.getOpposite()) {
            return MachineSide.BACK;
        }
        return world == facing.getClockWise() ? MachineSide.LEFT : MachineSide.RIGHT;
    }

    // === Configuration control =======================================================================================

    public SideMode sideMode(MachineSide side) {
        return sideModes[side.ordinal()];
    }

    public void cycleSide(MachineSide side, boolean backwards) {
        var current = sideModes[side.ordinal()];
        // Steps through the SideMode values forward or backward and marks the entity dirty so the
        // new mode is saved.
        sideModes[side.ordinal()] = backwards ? current.previous() : current.next();
        setChanged();
    }

    public RedstoneMode redstoneMode() {
        return redstoneMode;
    }

    public ComparatorMode comparatorMode() {
        return comparatorMode;
    }

    public void cycleRedstone(boolean backwards) {
        redstoneMode = backwards ? redstoneMode.previous() : redstoneMode.next();
        setChanged();
    }

    public void cycleComparator(boolean backwards) {
        comparatorMode = backwards ? comparatorMode.previous() : comparatorMode.next();
        // Resetting the last signal means the next 4-tick check notifies neighbours even if the
        // new mode's signal equals the previous number.
        lastComparatorSignal = -1;
        setChanged();
    }

    /// The analog output signal of the configured comparator mode.
    public int analogSignal() {
        return switch (comparatorMode) {
            // Electric machines report their fill ratio, e.g. 5000 of 10000 FE passes 0.5. Other
            // kinds report burn permille, e.g. 400 passes 0.4.
            case POWER -> kind == MachineKind.ELECTRIC
                    ? ComparatorMode.signal((double) energy.stored() / Math.max(1, energy.getMaxEnergyStored()))
                    : ComparatorMode.signal(fuel.permille() / 1000.0);
            // Heat is mapped with HeatModel.MAX as full scale.
            case HEAT -> ComparatorMode.signal((double) heat.heat() / HeatModel.MAX);
            // Reports the progress ratio, e.g. 150 of 200 ticks passes 0.75 to
            // ComparatorMode.signal.
            case PROGRESS -> ComparatorMode.signal((double) progress / Math.max(1, ticksPerCycle()));
        };
    }

    // === Upgrades and applied stats ====================================================================================

    /** The machine upgrades that this BE kind accepts. */
    public static boolean acceptsUpgrade(MachineKind kind, ItemStack stack) {
        // The pattern match checks the item class and binds it in one step; any item that is not
        // an UpgradeItem is rejected.
        return stack.getItem() instanceof UpgradeItem upgrade && upgrade.type().worksOn(kind);
    }

    /// Whether one more of this item may be installed, honoring duplicate rules.
    public static boolean canInstallUpgrade(Container container, MachineKind kind, int slots, int slot, ItemStack stack) {
        // Rejects a type already present in any other unlocked upgrade slot, whatever its level.
        // The target slot is skipped, so an upgrade can be swapped in place.
        if (!acceptsUpgrade(kind, stack)) {
            return false;
        }
        UpgradeType type = ((UpgradeItem) stack.getItem()).type();
        for (int i = 0; i < slots; i++) {
            int other = SLOT_UPGRADE_START + i;
            if (other != slot && container.getItem(other).getItem() instanceof UpgradeItem installed
                    && installed.type() == type) {
                return false;
            }
        }
        return true;
    }

    public MachineKind kind() {
        return kind;
    }

    public int slotTier() {
        return slotTier;
    }

    public int upgradeSlots() {
        return MachineKind.upgradeSlots(slotTier);
    }

    /** Recomputes the energy capacity from the config and the installed capacity upgrade. */
    private void refreshCapacity() {
        // Non-electric kinds keep their zero buffer. It runs on load, when an upgrade slot is set
        // and every 20 ticks, so config changes also reach running machines.
        if (kind != MachineKind.ELECTRIC) {
            return;
        }
        energy.setCapacity(UpgradeStats.energyCapacity(ExtractinatorConfig.electricEnergyCapacity(),
                upgradeLevel(UpgradeType.CAPACITY)));
    }

    public int upgradeLevel(UpgradeType type) {
        // Returns the level of the first matching upgrade among the unlocked slots only. An item
        // left in a slot above the current tier counts for nothing.
        for (int i = 0; i < upgradeSlots(); i++) {
            if (items.get(SLOT_UPGRADE_START + i).getItem() instanceof UpgradeItem upgrade
                    && upgrade.type() == type) {
                return upgrade.level();
            }
        }
        return 0;
    }

    /// The number of usable output slots, set by the inventory upgrade.
    public int outputCapacity() {
        return UpgradeStats.inventorySlots(upgradeLevel(UpgradeType.INVENTORY));
    }

    public boolean keepsContentsWhenBroken() {
        // Any inventory upgrade level makes collectImplicitComponents store the whole item list on
        // the dropped block item.
        return upgradeLevel(UpgradeType.INVENTORY) > 0;
    }

    private int baseTicks() {
        // Example: 200 configured ticks with an industrial multiplier of 0.5 give 100. Both the
        // config value and the rounded result are floored at 1.
        int configured = Math.max(1, ExtractinatorConfig.extractTicks());
        return kind == MachineKind.INDUSTRIAL
                ? Math.max(1, (int) Math.round(configured * ExtractinatorConfig.industrialTimeMultiplier()))
                : configured;
    }

    public int ticksPerCycle() {
        // Recomputed on every call, so adding a speed upgrade shortens the current cycle while its
        // progress is kept.
        return UpgradeStats.cycleTicks(baseTicks(), upgradeLevel(UpgradeType.SPEED));
    }

    // === Tick logic ================================================================================================

    public static void serverTick(Level level, BlockPos pos, BlockState state, AdvancedExtractinatorBlockEntity entity) {
        // Static entry point in the shape a block entity ticker expects; it forwards to the
        // instance tick.
        entity.tick(level, pos, state);
    }

    private void scanSources(Level level, BlockPos pos) {
        boolean water = false;
        boolean lava = false;
        // The 3x3x3 scan only runs when a pump upgrade is installed; otherwise both flags end up
        // cleared.
        if (upgradeLevel(UpgradeType.HYDRAULIC_PUMP) > 0 || upgradeLevel(UpgradeType.GEOTHERMAL_PUMP) > 0) {
            for (BlockPos p : BlockPos.betweenClosed(pos.offset(-1, -1, -1), pos.offset(1, 1, 1))) {
                // Skipping the machine's own position leaves 26 neighbours. Only source blocks
                // count, so flowing water or lava never feeds the pumps.
                if (p.equals(pos)) {
                    continue;
                }
                var fluid = level.getFluidState(p);
                if (!fluid.isSource()) {
                    continue;
                }
                if (fluid.getType() == Fluids.WATER) {
                    water = true;
                } else if (fluid.getType() == Fluids.LAVA) {
                    lava = true;
                }
            }
        }
        waterNear = water;
        lavaNear = lava;
    }

    private void tick(Level level, BlockPos pos, BlockState state) {
        age++;
        boolean dirty = false;

        // age starts at 0, so the first tick after loading (age 1) already refreshes capacity, and
        // later refreshes come every 20 ticks.
        if (age % 20 == 1) {
            refreshCapacity();
        }
        // Every 10 ticks, outputs past the usable capacity are spilled and neighbouring fluid
        // sources are rescanned.
        if (age % 10 == 0) {
            spillOverflow(level, pos);
        }
        if (age % 10 == 0) {
            scanSources(level, pos);
        }

        // Upgrade-provided sources: a nearby water source supplies the hydraulic pump; lava the geothermal one.
        if (waterNear && upgradeLevel(UpgradeType.HYDRAULIC_PUMP) > 0 && tank.getFluidAmount() < TANK_CAPACITY) {
            // Adds a configured amount per tick. The tank accepts at most its free space, and the
            // surrounding check stops the pump once the tank is full.
            tank.fill(new FluidStack(Fluids.WATER, ExtractinatorConfig.hydraulicPumpMbPerTick()),
                    IFluidHandler.FluidAction.EXECUTE);
            dirty = true;
        }
        if (lavaNear && upgradeLevel(UpgradeType.GEOTHERMAL_PUMP) > 0) {
            // Electric machines turn nearby lava into FE directly.
            if (kind == MachineKind.ELECTRIC) {
                energy.generate(ExtractinatorConfig.geothermalFePerTick());
            } else {
                // Machines without energy get burn time instead.
                if (fuel.feed(ExtractinatorConfig.geothermalBurnTicksPerTick(), GEOTHERMAL_BURN_CAP)) {
                    dirty = true;
                }
            }
        }

        // Solar: daylight only, with sky access, halved in the rain.
        if (kind == MachineKind.ELECTRIC) {
            // Example: a raw output of 3 FE becomes 1.5 in the rain, which Math.round turns into
            // 2.
            int solar = upgradeLevel(UpgradeType.SOLAR);
            if (solar > 0 && level.isDay() && level.canSeeSky(pos.above())) {
                double output = UpgradeStats.solarFePerTick(solar) * ExtractinatorConfig.solarOutputMultiplier();
                energy.generate((int) Math.round(level.isRaining() ? output * 0.5 : output));
            }
        }

        // Cooling is a real resource: water costs mB, ice uses a charge replenished from the coolant slot.
        int waterPerPoint = ExtractinatorConfig.waterPerCoolingPoint();
        // Water only counts as available when at least one full cooling point's worth is stored.
        boolean waterAvailable = tank.getFluidAmount() >= waterPerPoint;
        // Ice counts as available with charge left or a coolant item ready to load. heat.tick then
        // reports through cooling which of the two it actually used this tick.
        boolean iceAvailable = upgradeLevel(UpgradeType.ICE) > 0
                && (iceCharge > 0 || coolantPoints(items.get(SLOT_COOLANT)) > 0);
        var cooling = heat.tick(waterAvailable, iceAvailable,
                UpgradeStats.dissipatorInterval(upgradeLevel(UpgradeType.DISSIPATOR)));
        if (cooling.water()) {
            // Each water cooling step costs waterPerPoint mB from the inner tank.
            tank.drain(waterPerPoint, IFluidHandler.FluidAction.EXECUTE);
            dirty = true;
        }
        if (cooling.ice()) {
            // A new item is loaded only when the charge has run out. One blue ice sets the charge
            // to 250, and the decrement below spends one of it in the same tick, leaving 249.
            if (iceCharge <= 0) {
                ItemStack coolant = items.get(SLOT_COOLANT);
                iceCharge = coolantPoints(coolant);
                coolant.shrink(1);
            }
            iceCharge = Math.max(0, iceCharge - 1);
            dirty = true;
        }

        // Fuel burns down whether or not the machine can work: it is consumed, not metered per operation.
        if (kind == MachineKind.INDUSTRIAL && fuel.isBurning()) {
            // The drain amount is scaled by the efficiency upgrade through efficiencyFactor.
            fuel.drain(UpgradeStats.efficiencyFactor(upgradeLevel(UpgradeType.EFFICIENCY)));
            dirty = true;
        }

        // Read once, so the power cost and the completion test in this tick use the same cycle
        // length.
        int cycleTicks = ticksPerCycle();
        Status newStatus;
        // The checks run in priority order: overheating beats the redstone pause, which beats
        // having no work, which beats missing power. Only the last branch advances progress.
        if (heat.isLocked()) {
            newStatus = Status.OVERHEATED;
        } else if (!redstoneMode.allows(level.hasNeighborSignal(pos))) {
            newStatus = Status.PAUSED;
        } else if (!hasWork(level, pos)) {
            newStatus = Status.IDLE;
            // Losing both the input and a valid block above resets progress, so the next job
            // starts from zero.
            progress = 0;
        } else if (!usePower(cycleTicks)) {
            // Out of energy or fuel pauses the cycle instead of destroying input; progress is kept.
            newStatus = kind == MachineKind.ELECTRIC ? Status.NO_ENERGY : Status.NO_FUEL;
        } else {
            newStatus = Status.WORKING;
            progress++;
            // When a cycle completes, progress resets even if runCycle found nothing, but heat is
            // only added for a real extraction.
            if (progress >= cycleTicks) {
                progress = 0;
                if (runCycle(level, pos)) {
                    heat.onExtraction();
                }
            }
            dirty = true;
        }
        status = newStatus;

        // The working display lingers for a moment after work stops.
        if (newStatus == Status.WORKING) {
            idleTicks = 0;
        } else {
            idleTicks++;
        }
        // Example: once work stops, idleTicks counts up from 1 and the display stays on through
        // 19. An overheated machine turns it off at once.
        displayWorking = newStatus == Status.WORKING || (newStatus != Status.OVERHEATED && idleTicks < 20);

        var visual = heat.visualLevel();
        // Starts from the current property, so non-electric kinds and off-beat ticks keep the
        // charge unchanged; electric machines recompute it every 10 ticks.
        int charge = state.getValue(AdvancedExtractinatorBlock.CHARGE);
        if (kind == MachineKind.ELECTRIC && age % 10 == 0) {
            charge = chargeLevel();
        }
        // The block state is rewritten only when one of the three properties differs, which avoids
        // a client update every tick.
        if (state.getValue(AdvancedExtractinatorBlock.HEAT_LEVEL) != visual
                || state.getValue(AdvancedExtractinatorBlock.WORKING) != displayWorking
                || state.getValue(AdvancedExtractinatorBlock.CHARGE) != charge) {
            level.setBlock(pos, state.setValue(AdvancedExtractinatorBlock.HEAT_LEVEL, visual)
                    .setValue(AdvancedExtractinatorBlock.WORKING, displayWorking)
                    .setValue(AdvancedExtractinatorBlock.CHARGE, charge), Block.UPDATE_CLIENTS);
            dirty = true;
        }

        if (age % 4 == 0) {
            int signal = analogSignal();
            if (signal != lastComparatorSignal) {
                lastComparatorSignal = signal;
                // Neighbours are only told to re-read the comparator output when the signal
                // actually changed.
                level.updateNeighbourForOutputSignal(pos, state.getBlock());
            }
        }

        if (dirty) {
            setChanged();
        }
    }

    /// The energy charge bar shown on the block, quarters of the buffer.
    private int chargeLevel() {
        // Example with a 10000 FE buffer: 2500 stored gives ceil(1.0) = 1 and 2501 gives 2. A
        // single FE still shows 1, a full buffer shows 4, and zero shows 0.
        int stored = energy.stored();
        int capacity = Math.max(1, energy.getMaxEnergyStored());
        if (stored <= 0) {
            return 0;
        }
        return Math.max(1, Math.min(4, (int) Math.ceil(stored * 4.0 / capacity)));
    }

    private boolean hasWork(Level level, BlockPos pos) {
        // The input slot is checked first. Otherwise a non-free block above whose default item
        // form has a recipe counts as work.
        if (isValidInput(level, items.get(SLOT_INPUT))) {
            return true;
        }
        BlockState above = level.getBlockState(pos.above());
        return !isFree(above) && isValidInput(level, above.getBlock().asItem().getDefaultInstance());
    }

    /// Air or water above counts as free space.
    private static boolean isFree(BlockState state) {
        // Because water counts as free, a water block above is never extracted, and runCycle may
        // place its brief block into that space.
        return state.isAir() || state.is(Blocks.WATER);
    }

    /**
     * Electric machines pay a per-tick share computed from the per-extraction config cost, the
     * efficiency upgrade and the cycle length. A failed consume returns false and the cycle waits.
     */
    private boolean usePower(int cycleTicks) {
        if (kind == MachineKind.ELECTRIC) {
            int need = UpgradeStats.energyPerTick(ExtractinatorConfig.electricEnergyPerExtraction(),
                    upgradeLevel(UpgradeType.EFFICIENCY), cycleTicks);
            return energy.consume(need);
        }
        // Burning machines light a new fuel item only when the current burn has ended, so items
        // are not consumed while burn time remains.
        if (!fuel.isBurning()) {
            igniteFuel();
        }
        return fuel.isBurning();
    }

    private void igniteFuel() {
        ItemStack stack = items.get(SLOT_FUEL);
        // Items with no burn time leave the slot untouched and the machine without fuel.
        int ticks = fuelTicks(stack);
        if (ticks <= 0) {
            return;
        }
        // The crafting remainder (a lava bucket's empty bucket) appears when the slot empties out.
        ItemStack remainder = stack.getCraftingRemainingItem();
        stack.shrink(1);
        if (stack.isEmpty()) {
            items.set(SLOT_FUEL, remainder.isEmpty() ? ItemStack.EMPTY : remainder);
        }
        fuel.ignite(ticks);
    }

    /**
     * Runs one extraction cycle: extracts the block above if it has a recipe, else extracts one item from the
     * input slot, briefly placing it above when the space is free.
     *
     * @return whether anything was extracted
     */
    private boolean runCycle(Level level, BlockPos pos) {
        BlockPos abovePos = pos.above();
        BlockState above = level.getBlockState(abovePos);
        // Read once and passed to every extractItem call in this cycle.
        double chance = UpgradeStats.yieldFactor(upgradeLevel(UpgradeType.YIELD));

        // A block with a recipe above is extracted first.
        if (!isFree(above)) {
            // Uses the block's default item form for the lookup. A block without a recipe is left
            // in place and the input slot is tried instead.
            ExtractinatorRecipe aboveRecipe = findRecipe(level, above.getBlock().asItem().getDefaultInstance());
            if (aboveRecipe != null) {
                destroyAbove(level, abovePos);
                deliver(level, pos, ModUtils.extractItem(aboveRecipe, level, chance));
                return true;
            }
        }

        ItemStack input = items.get(SLOT_INPUT);
        ExtractinatorRecipe recipe = findRecipe(level, input);
        if (recipe == null) {
            return false;
        }
        // Block.byItem returns AIR for items that are not blocks; those are consumed without the
        // brief placement.
        Block toPlace = Block.byItem(input.getItem());
        if (isFree(above) && toPlace != Blocks.AIR) {
            // Placing and at once destroying the input's block shows its break effects above the
            // machine; nothing stays there afterwards.
            level.setBlock(abovePos, toPlace.defaultBlockState(), Block.UPDATE_CLIENTS);
            destroyAbove(level, abovePos);
        }
        // Exactly one item is consumed per cycle, whatever the recipe yields.
        input.shrink(1);
        if (input.isEmpty()) {
            items.set(SLOT_INPUT, ItemStack.EMPTY);
        }
        deliver(level, pos, ModUtils.extractItem(recipe, level, chance));
        return true;
    }

    /**
     * Returns the settings of the first matching upgrade in an unlocked slot, or
     * FilterConfig.EMPTY when the item carries none. It returns null when no such upgrade is
     * installed, which callers read as no filtering.
     */
    private @Nullable FilterConfig listConfig(UpgradeType type) {
        for (int i = 0; i < upgradeSlots(); i++) {
            ItemStack stack = items.get(SLOT_UPGRADE_START + i);
            if (stack.getItem() instanceof UpgradeItem upgrade && upgrade.type() == type) {
                return stack.getOrDefault(ModRegistry.FILTER_CONFIG.get(), FilterConfig.EMPTY);
            }
        }
        return null;
    }

    private void destroyAbove(Level level, BlockPos abovePos) {
        // With the silence upgrade, the block is removed quietly but 12 block particles are still
        // sent at its centre. The silent config removes it with no effects. Otherwise destroyBlock
        // plays the normal break effects, and its false argument means the block itself drops
        // nothing.
        if (upgradeLevel(UpgradeType.SILENCE) > 0) {
            BlockState state = level.getBlockState(abovePos);
            if (level instanceof ServerLevel serverLevel && !state.isAir()) {
                serverLevel.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, state),
                        abovePos.getX() + 0.5, abovePos.getY() + 0.5, abovePos.getZ() + 0.5,
                        12, 0.25, 0.25, 0.25, 0.05);
            }
            level.removeBlock(abovePos, false);
        } else if (ExtractinatorConfig.silent()) {
            level.removeBlock(abovePos, false);
        } else {
            level.destroyBlock(abovePos, false);
        }
    }

    private void deliver(Level level, BlockPos pos, List<ItemStack> drops) {
        // Looked up once per delivery. Drops the filter rejects are skipped entirely: they are
        // neither inserted nor spawned.
        var filter = listConfig(UpgradeType.FILTER);
        for (ItemStack original : drops) {
            if (filter != null && !filter.allows(original)) {
                continue;
            }
            ItemStack drop = smelt(level, original);
            // Inserting never deletes unfitting items: overflow spills into the world.
            var rest = insertIntoOutputs(drop);
            while (!rest.isEmpty()) {
                // Spawns in pieces no larger than the max stack size; a leftover of 70 cobblestone
                // becomes entities of 64 and 6.
                int count = Math.min(rest.getCount(), rest.getMaxStackSize());
                spawn(level, pos, rest.copyWithCount(count));
                rest.shrink(count);
            }
        }
        // Compaction runs after all drops are in, so it sees the whole cycle's yield at once.
        compact(level, pos);
    }

    /// Packs items of the same type in the usable output slots into blocks, when the
    /// compactor upgrade is installed.
    private void compact(Level level, BlockPos pos) {
        if (upgradeLevel(UpgradeType.COMPACTOR) <= 0) {
            return;
        }
        // Only the usable output slots are read or changed.
        int capacity = outputCapacity();
        Set<Item> done = new HashSet<>();
        for (int i = 0; i < capacity; i++) {
            ItemStack stack = items.get(SLOT_OUTPUT_START + i);
            var entry = CompactorRecipes.get(level, stack);
            // done records each item type that has a compactor entry, so later slots holding the
            // same item are not processed twice.
            if (entry == null || !done.add(stack.getItem())) {
                continue;
            }
            Item item = stack.getItem();
            int total = 0;
            for (int j = 0; j < capacity; j++) {
                ItemStack other = items.get(SLOT_OUTPUT_START + j);
                // Only stacks without component changes are counted or removed, so renamed or
                // otherwise modified items are never compacted.
                if (other.is(item) && other.getComponentsPatch().isEmpty()) {
                    total += other.getCount();
                }
            }
            // Example: 20 items with an entry count of 9 give 2 blocks. 18 items are removed
            // across the slots in order, leaving 2.
            int blocks = total / entry.count();
            if (blocks <= 0) {
                continue;
            }
            int toRemove = blocks * entry.count();
            for (int j = 0; j < capacity && toRemove > 0; j++) {
                ItemStack other = items.get(SLOT_OUTPUT_START + j);
                if (!other.is(item) || !other.getComponentsPatch().isEmpty()) {
                    continue;
                }
                int take = Math.min(toRemove, other.getCount());
                other.shrink(take);
                toRemove -= take;
                if (other.isEmpty()) {
                    items.set(SLOT_OUTPUT_START + j, ItemStack.EMPTY);
                }
            }
            // The blocks take the same insert-or-spawn path as drops and may land in slots that
            // were just emptied.
            var rest = insertIntoOutputs(new ItemStack(entry.block(), blocks));
            while (!rest.isEmpty()) {
                int count = Math.min(rest.getCount(), rest.getMaxStackSize());
                spawn(level, pos, rest.copyWithCount(count));
                rest.shrink(count);
            }
            setChanged();
        }
    }

    /// Smelts a drop when the furnace upgrade's list lets it through, paying energy or fuel per item.
    private ItemStack smelt(Level level, ItemStack drop) {
        // Electric machines read the electric furnace upgrade and all other kinds the burning
        // furnace upgrade. Without it, or when its list rejects the drop, the drop is returned
        // unchanged.
        UpgradeType type = kind == MachineKind.ELECTRIC ? UpgradeType.ELECTRIC_FURNACE : UpgradeType.FURNACE;
        FilterConfig config = listConfig(type);
        if (config == null || drop.isEmpty() || !config.allows(drop)) {
            return drop;
        }
        // The recipe is matched on a single item, and its result is then multiplied by the number
        // of items paid for.
        var input = new SingleRecipeInput(drop.copyWithCount(1));
        RecipeHolder<SmeltingRecipe> holder = level.getRecipeManager()
                .getRecipeFor(RecipeType.SMELTING, input, level).orElse(null);
        if (holder == null) {
            return drop;
        }
        ItemStack result = holder.value().assemble(input, level.registryAccess());
        if (result.isEmpty()) {
            return drop;
        }
        int efficiency = upgradeLevel(UpgradeType.EFFICIENCY);
        int cost = kind == MachineKind.ELECTRIC
                ? UpgradeStats.smeltCost(ExtractinatorConfig.electricFurnaceEnergyPerItem(), efficiency)
                : UpgradeStats.smeltCost(ExtractinatorConfig.furnaceBurnTicksPerItem(), efficiency);
        int smelted = 0;
        // Pays per item and stops at the first failed payment, so an energy or fuel shortage
        // leaves the remaining items raw.
        for (int i = 0; i < drop.getCount(); i++) {
            boolean paid = kind == MachineKind.ELECTRIC ? energy.consume(cost) : fuel.burnExtra(cost);
            if (!paid) {
                break;
            }
            smelted++;
        }
        if (smelted == 0) {
            return drop;
        }
        // Only the items that were paid for are smelted; the rest goes to the outputs unsmelted.
        ItemStack out = result.copyWithCount(Math.min(result.getMaxStackSize(), result.getCount() * smelted));
        if (smelted < drop.getCount()) {
            ItemStack raw = drop.copyWithCount(drop.getCount() - smelted);
            // Inserted directly (no recursion): the remainder must not be smelted again.
            insertOrSpill(level, raw);
        }
        return out;
    }

    private void insertOrSpill(Level level, ItemStack stack) {
        var rest = insertIntoOutputs(stack);
        // Also requires a level and a position before spawning anything.
        while (!rest.isEmpty() && level != null && getBlockPos() != null) {
            int count = Math.min(rest.getCount(), rest.getMaxStackSize());
            spawn(level, getBlockPos(), rest.copyWithCount(count));
            rest.shrink(count);
        }
    }

    /**
     * Inserts a stack into the output slots, never losing what does not fit: the leftover is returned to spill.
     */
    private ItemStack insertIntoOutputs(ItemStack stack) {
        // Works on a copy, so the caller's stack is not changed. It first tops up matching stacks
        // and then fills empty slots, both only within outputCapacity.
        ItemStack remaining = stack.copy();
        int capacity = outputCapacity();
        for (int i = 0; i < capacity && !remaining.isEmpty(); i++) {
            ItemStack slot = items.get(SLOT_OUTPUT_START + i);
            if (!slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, remaining)) {
                int moved = Math.min(slot.getMaxStackSize() - slot.getCount(), remaining.getCount());
                if (moved > 0) {
                    slot.grow(moved);
                    remaining.shrink(moved);
                }
            }
        }
        for (int i = 0; i < capacity && !remaining.isEmpty(); i++) {
            if (items.get(SLOT_OUTPUT_START + i).isEmpty()) {
                int moved = Math.min(remaining.getCount(), remaining.getMaxStackSize());
                items.set(SLOT_OUTPUT_START + i, remaining.copyWithCount(moved));
                remaining.shrink(moved);
            }
        }
        return remaining;
    }

    private static void spawn(Level level, BlockPos pos, ItemStack stack) {
        // Items appear centred two blocks up, above the extracted block, with the entity's initial
        // random motion scaled by 1.5.
        ItemEntity entity = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 2.0, pos.getZ() + 0.5, stack);
        entity.setDeltaMovement(entity.getDeltaMovement().scale(1.5));
        level.addFreshEntity(entity);
    }

    /// Items in output slots beyond the usable capacity are dropped into the world.
    private void spillOverflow(Level level, BlockPos pos) {
        // Runs every 10 ticks, so removing an inventory upgrade drops every item in the slots from
        // outputCapacity() up to 26.
        for (int i = outputCapacity(); i < OUTPUT_SLOTS; i++) {
            ItemStack stack = items.get(SLOT_OUTPUT_START + i);
            if (!stack.isEmpty()) {
                spawn(level, pos, stack.copy());
                items.set(SLOT_OUTPUT_START + i, ItemStack.EMPTY);
                setChanged();
            }
        }
    }

    // === Capabilities ==============================================================================================

    /** Inserts items into the input slot. */
    public void insertInput(ItemStack stack) {
        // Moves as much as fits into the input slot and shrinks the caller's stack by that amount.
        // A different item in the slot leaves the stack untouched. Unlike canPlaceItem, no recipe
        // check happens here.
        ItemStack input = items.get(SLOT_INPUT);
        if (input.isEmpty()) {
            int moved = Math.min(stack.getCount(), stack.getMaxStackSize());
            items.set(SLOT_INPUT, stack.copyWithCount(moved));
            stack.shrink(moved);
        } else if (ItemStack.isSameItemSameComponents(input, stack)) {
            int moved = Math.min(input.getMaxStackSize() - input.getCount(), stack.getCount());
            if (moved > 0) {
                input.grow(moved);
                stack.shrink(moved);
            }
        }
        setChanged();
    }

    public IItemHandler itemHandler(@Nullable Direction side) {
        // A null side uses cache slot 6. Each direction's wrapper is created on first request and
        // reused afterwards.
        int index = side == null ? 6 : side.ordinal();
        if (itemHandlers[index] == null) {
            itemHandlers[index] = new SidedInvWrapper(this, side);
        }
        return itemHandlers[index];
    }

    public IFluidHandler fluidHandler() {
        // Outside callers only get the fill-only view; the machine itself drains the inner tank
        // for cooling.
        return fillOnlyTank;
    }

    public MachineEnergy energy() {
        return energy;
    }

    // === Container ===============================================================================================

    @Override
    public int getContainerSize() {
        return SIZE;
    }

    @Override
    public boolean isEmpty() {
        for (ItemStack stack : items) {
            if (!stack.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        // Marks the entity dirty only when something was actually removed.
        ItemStack result = ContainerHelper.removeItem(items, slot, amount);
        if (!result.isEmpty()) {
            setChanged();
        }
        return result;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        // Unlike removeItem, this does not mark the entity dirty.
        return ContainerHelper.takeItem(items, slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // The stack is stored first and trimmed in place, so the stored stack holds the clamped
        // count. Upgrade slots hold at most one item.
        items.set(slot, stack);
        int limit = isUpgradeSlot(slot) ? 1 : Math.min(getMaxStackSize(), stack.getMaxStackSize());
        if (stack.getCount() > limit) {
            stack.setCount(limit);
        }
        if (isUpgradeSlot(slot)) {
            // Setting an upgrade slot may add or remove the capacity upgrade, so the buffer size
            // is recomputed at once.
            refreshCapacity();
        }
        setChanged();
    }

    private static boolean isUpgradeSlot(int slot) {
        return slot >= SLOT_UPGRADE_START && slot < SLOT_OUTPUT_START;
    }

    @Override
    public boolean stillValid(Player player) {
        return Container.stillValidBlockEntity(this, player);
    }

    @Override
    public void clearContent() {
        items.clear();
        setChanged();
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // Without a level no recipe lookup is possible, so every slot refuses.
        if (level == null) {
            return false;
        }
        if (slot == SLOT_INPUT) {
            return isValidInput(level, stack);
        }
        if (slot == SLOT_FUEL) {
            // Only industrial machines accept fuel; other kinds refuse every item in this slot.
            return kind == MachineKind.INDUSTRIAL && fuelTicks(stack) > 0;
        }
        if (slot == SLOT_COOLANT) {
            // Coolant is accepted only while an ice upgrade is installed and the item gives
            // cooling points.
            return upgradeLevel(UpgradeType.ICE) > 0 && coolantPoints(stack) > 0;
        }
        if (isUpgradeSlot(slot)) {
            // Only the slots unlocked by the slot tier accept upgrades.
            return slot - SLOT_UPGRADE_START < upgradeSlots()
                    && canInstallUpgrade(this, kind, upgradeSlots(), slot, stack);
        }
        // Output slots never accept placement, so only the machine's own delivery fills them.
        return false;
    }

    @Override
    public int[] getSlotsForFace(@Nullable Direction side) {
        // A null face exposes no slots at all.
        if (side == null) {
            return NO_SLOTS;
        }
        var mode = sideModes[sideOf(side).ordinal()];
        // The side mode picks the list: both directions give ALL_IO_SLOTS, and a single direction
        // gives its matching list.
        if (mode.allowsInput() && mode.allowsOutput()) {
            return ALL_IO_SLOTS;
        }
        if (mode.allowsInput()) {
            return INPUT_SLOTS;
        }
        if (mode.allowsOutput()) {
            return OUTPUT_SLOT_INDEXES;
        }
        return NO_SLOTS;
    }

    @Override
    public boolean canPlaceItemThroughFace(int slot, ItemStack stack, @Nullable Direction direction) {
        // Face insertion also requires a slot below the upgrade range and a passing canPlaceItem,
        // so automation cannot install upgrades.
        return direction != null
                && sideModes[sideOf(direction).ordinal()].allowsInput()
                && slot < SLOT_UPGRADE_START
                && canPlaceItem(slot, stack);
    }

    @Override
    public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction direction) {
        // Extraction is allowed only from output slots and only on faces whose mode allows output;
        // the stack itself is not checked.
        return sideModes[sideOf(direction).ordinal()].allowsOutput() && slot >= SLOT_OUTPUT_START;
    }

    // === MenuProvider =============================================================================================

    @Override
    public Component getDisplayName() {
        return Component.translatable(getBlockState().getBlock().getDescriptionId());
    }

    @Override
    public @Nullable AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        // The menu receives this container and the live data view, so its slots and numbers come
        // straight from this entity.
        return new AdvancedExtractinatorMenu(containerId, inventory, this, data, kind,
                ContainerLevelAccess.create(level, worldPosition));
    }

    // === Persistence ==============================================================================================

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ContainerHelper.saveAllItems(tag, items, registries);
        tag.putInt("SlotTier", slotTier);
        tag.putInt("Heat", heat.heat());
        tag.putBoolean("Locked", heat.isLocked());
        tag.putInt("Progress", progress);
        tag.putInt("Energy", energy.stored());
        tag.putInt("BurnTime", fuel.burnTime());
        tag.putInt("BurnTotal", fuel.burnTotal());
        tag.putInt("IceCharge", iceCharge);
        // Side modes are stored by ordinal in MachineSide order, which loadAdditional reads back
        // index by index.
        int[] sides = new int[MachineSide.COUNT];
        for (int i = 0; i < sides.length; i++) {
            sides[i] = sideModes[i].ordinal();
        }
        tag.putIntArray("Sides", sides);
        tag.putInt("Redstone", redstoneMode.ordinal());
        tag.putInt("Comparator", comparatorMode.ordinal());
        tag.put("Tank", tank.writeToNBT(registries, new CompoundTag()));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Clearing first makes slots absent from the tag empty instead of keeping stale items.
        items.clear();
        ContainerHelper.loadAllItems(tag, items, registries);
        slotTier = Math.max(0, Math.min(MachineKind.MAX_UPGRADE_TIER, tag.getInt("SlotTier")));
        // Capacity is restored before the stored energy is set, so energy.set sees the upgraded
        // capacity rather than the config default.
        refreshCapacity();
        heat.load(tag.getInt("Heat"), tag.getBoolean("Locked"));
        progress = tag.getInt("Progress");
        energy.set(tag.getInt("Energy"));
        fuel.load(tag.getInt("BurnTime"), tag.getInt("BurnTotal"));
        iceCharge = tag.getInt("IceCharge");
        redstoneMode = RedstoneMode.byOrdinal(tag.getInt("Redstone"));
        // Tags without a Comparator entry fall back to POWER.
        comparatorMode = tag.contains("Comparator")
                ? ComparatorMode.byOrdinal(tag.getInt("Comparator")) : ComparatorMode.POWER;
        int[] sides = tag.getIntArray("Sides");
        for (MachineSide side : MachineSide.values()) {
            // A shorter or missing Sides array gives each remaining side its default mode.
            sideModes[side.ordinal()] = side.ordinal() < sides.length
                    ? SideMode.byOrdinal(sides[side.ordinal()]) : side.defaultMode();
        }
        tank.readFromNBT(registries, tag.getCompound("Tank"));
    }

    // === Item components ============================================================================================

    @Override
    protected void collectImplicitComponents(DataComponentMap.Builder components) {
        super.collectImplicitComponents(components);
        // A tier of 0 is left out of the item's components.
        if (slotTier > 0) {
            components.set(ModRegistry.MACHINE_TIER.get(), slotTier);
        }
        // With the inventory upgrade the contents ride along with the block item.
        if (keepsContentsWhenBroken()) {
            // The items are copied into a new list before being packed into the container
            // component.
            components.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(new ArrayList<>(items)));
        }
    }

    @Override
    protected void applyImplicitComponents(BlockEntity.DataComponentInput input) {
        super.applyImplicitComponents(input);
        Integer tier = input.get(ModRegistry.MACHINE_TIER.get());
        // A missing tier means 0, and any value is clamped as in loadAdditional.
        slotTier = tier == null ? 0 : Math.max(0, Math.min(MachineKind.MAX_UPGRADE_TIER, tier));
        ItemContainerContents contents = input.get(DataComponents.CONTAINER);
        if (contents != null) {
            // The items are replaced only when the item carries a container component; otherwise
            // the current items stay.
            items.clear();
            contents.copyInto(items);
        }
        // The tier and upgrades may have changed, so the energy capacity is recomputed.
        refreshCapacity();
    }
}
