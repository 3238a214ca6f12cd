/*
 * Exercises each upgrade on placed machines. Cards are shift-clicked from the hotbar into an open
 * machine menu, then the world is ticked and the effect read back from slots, energy, fluid,
 * spilled item entities or level events. The helpers share one pattern (place on stone, open,
 * insert), and count reads only output slots 13 to 39. A fresh world before every test keeps
 * MACHINE and OTHER clear of earlier blocks and items. Many expected numbers rest on an electric
 * cycle of 8 ticks at 25 FE per tick, the figures the furnace test's energy check uses.
 */
package tech.dalvetec.extractinator.common.machine;

import static org.junit.jupiter.api.Assertions.*;
import static tech.dalvetec.extractinator.TestWorld.MACHINE;
import static tech.dalvetec.extractinator.common.machine.UpgradeType.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Host;
import tech.dalvetec.extractinator.TestWorld;
import tech.dalvetec.extractinator.common.block.AdvancedExtractinatorBlockEntity;
import tech.dalvetec.extractinator.common.menu.AdvancedExtractinatorMenu;
import tech.dalvetec.extractinator.common.registry.ModRegistry;

/** Each upgrade, installed through the machine menu, does what UpgradeStats and the block entity say. */
class UpgradesTest {
    /**
     * Four blocks east, so a second machine does not sit next to MACHINE.
     */
    static final BlockPos OTHER = MACHINE.offset(4, 0, 0);

    @BeforeEach
    void start() throws Exception {
        TestWorld.start();
    }

    /** Places and opens a machine, shift-clicking each stack in from the hotbar. */
    static AdvancedExtractinatorBlockEntity machine(BlockPos pos, ItemStack block, ItemStack... stacks) {
        // The machine stands on stone; flag 3 both notifies neighbours and sends the change to
        // clients.
        Host.serverLevel.setBlock(pos.below(), Blocks.STONE.defaultBlockState(), 3);
        TestWorld.place(block, pos);
        Host.rightClick(pos, Direction.UP);
        for (ItemStack stack : stacks) {
            Host.serverPlayer.getInventory().setItem(0, stack);
            // Menu slot 67 is hotbar slot 0, after the 40 machine slots and 27 main inventory
            // slots; quick-move sends the stack to whichever machine slot accepts it.
            Host.clickSlot(67, 0, ClickType.QUICK_MOVE);
        }
        return TestWorld.at(pos);
    }

    static AdvancedExtractinatorBlockEntity electric(BlockPos pos, ItemStack... stacks) {
        return machine(pos, new ItemStack(ModRegistry.ELECTRIC_EXTRACTINATOR_ITEM.get()), stacks);
    }

    static ItemStack up(UpgradeType type, int level) {
        return new ItemStack(ModRegistry.upgrade(type, level).get());
    }

    static ItemStack silt(int count) {
        return new ItemStack(ModRegistry.SILT_ITEM.get(), count);
    }

    static IEnergyStorage cable(BlockPos pos) {
        return Host.capability(Capabilities.EnergyStorage.BLOCK, pos, Direction.UP);
    }

    /** Output items of the given kinds, or of all. */
    static int count(AdvancedExtractinatorBlockEntity m, Item... items) {
        // Slots 13 to 39 are the output slots; with no items given, every stack counts.
        return IntStream.range(13, 40).map(i -> items.length == 0 || List.of(items).contains(m.getItem(i).getItem())
                ? m.getItem(i).getCount() : 0).sum();
    }

    static List<ItemEntity> spilled() {
        // Wide enough to catch every item entity near the test positions.
        return Host.serverLevel.getEntitiesOfClass(ItemEntity.class, new AABB(-99, 0, -99, 99, 999, 99));
    }

    @Test
    void speedShortensTheCycle() {
        var m = electric(MACHINE, up(SPEED, 3), silt(64));
        cable(MACHINE).receiveEnergy(1000, false);
        // 61 of 64 left means three cycles in nine ticks, against 8 ticks per cycle for an
        // unupgraded electric machine.
        Host.tick(9);
        assertEquals(61, m.getItem(0).getCount());
    }

    @Test
    void efficiencyLowersTheEnergyPerTick() {
        electric(MACHINE, up(EFFICIENCY, 3), silt(64));
        cable(MACHINE).receiveEnergy(1000, false);
        Host.tick(8);
        // 25 FE per tick × 0.4 = 10 FE, so 8 ticks cost 80.
        assertEquals(1000 - 8 * 10, cable(MACHINE).getEnergyStored());
    }

    @Test
    void yieldRaisesEveryDropChance() {
        electric(MACHINE, up(YIELD, 5), up(DISSIPATOR, 4));
        var pipe = Host.capability(Capabilities.ItemHandler.BLOCK, MACHINE, Direction.UP);
        // 2560 cycles of 8 ticks, with one silt offered each tick.
        for (int i = 0; i < 2560 * 8; i++) {
            pipe.insertItem(0, silt(1), false);
            cable(MACHINE).receiveEnergy(1000, false);
            Host.tick(1);
        }
        // Each drop spills; silt's chances sum to 0.79, 0.9875 at +25 %.
        int drops = spilled().size();
        // About 2560 × 0.9875 ≈ 2528 drops are expected; without the upgrade, 2560 × 0.79 ≈ 2022
        // would fall below the lower bound.
        assertTrue(drops > 2275 && drops < 2800, "drops: " + drops);
    }

    @Test
    void inventoryKeepsDropsAndSpillsThemWhenRemoved() {
        var m = electric(MACHINE, up(INVENTORY, 1), silt(64));
        // Several deliveries are needed, since 160 ticks at 25 FE use 4000 FE.
        for (int i = 0; i < 5; i++) {
            cable(MACHINE).receiveEnergy(1000, false);
        }
        // With the inventory upgrade, drops stay in the output slots rather than spilling.
        Host.tick(160);
        assertTrue(spilled().isEmpty());
        int kept = count(m);
        assertTrue(kept > 0);
        // Menu slot 3 is the first upgrade slot; shifting the inventory card out spills everything
        // it held.
        Host.clickSlot(3, 0, ClickType.QUICK_MOVE);
        Host.tick(10);
        assertTrue(spilled().stream().mapToInt(e -> e.getItem().getCount()).sum() >= kept);
        assertEquals(0, count(m));
    }

    @Test
    void capacityMultipliesTheBufferOnTheElectricMachineOnly() {
        electric(MACHINE, up(CAPACITY, 2));
        // The electric buffer reaches 250,000 FE with capacity level 2.
        assertEquals(250_000, cable(MACHINE).getMaxEnergyStored());
        // The industrial machine turns away the capacity and solar cards, so the furnace card
        // lands in the first upgrade slot and the next slot stays empty.
        var m = machine(OTHER, new ItemStack(ModRegistry.INDUSTRIAL_EXTRACTINATOR_ITEM.get()), up(CAPACITY, 2), up(SOLAR, 1), up(FURNACE, 1));
        assertTrue(m.getItem(3).is(ModRegistry.upgrade(FURNACE, 1).get()));
        assertTrue(m.getItem(4).isEmpty());
    }

    @Test
    void solarChargesInDaylightUnderOpenSky() {
        electric(MACHINE, up(SOLAR, 1));
        IEnergyStorage energy = cable(MACHINE);
        Host.tick(10);
        // Clear daylight gives 12 FE a tick: 120 in 10 ticks.
        assertEquals(120, energy.getEnergyStored());
        Host.serverLevel.setWeatherParameters(0, 100, true, false);
        Host.tick(10);
        // Rain halves it: 60 more in 10 ticks.
        assertEquals(180, energy.getEnergyStored());
        Host.serverLevel.setWeatherParameters(100, 0, false, false);
        // Night, and then a stone block overhead, each add nothing, leaving 180.
        Host.serverLevel.setDayTime(13_000);
        Host.tick(10);
        Host.serverLevel.setDayTime(0);
        Host.serverLevel.setBlock(MACHINE.offset(0, 3, 0), Blocks.STONE.defaultBlockState(), 3);
        Host.tick(10);
        assertEquals(180, energy.getEnergyStored());
    }

    @Test
    void silenceRemovesTheBlockWithoutTheBreakEvent() {
        electric(MACHINE, up(SILENCE, 1), silt(1));
        electric(OTHER, silt(1));
        cable(MACHINE).receiveEnergy(1000, false);
        cable(OTHER).receiveEnergy(1000, false);
        Host.tick(8);
        // Only OTHER's extraction logs the 2001 block-break event, at the block above it; the
        // silenced machine used its silt without one.
        assertEquals(List.of(Map.entry(2001, OTHER.above())), Host.serverLevel.levelEvents);
        assertTrue(((AdvancedExtractinatorBlockEntity) TestWorld.at(MACHINE)).getItem(0).isEmpty());
    }

    @Test
    void dissipatorTakesAPointEveryFiveTicksAtLevelFour() {
        // Coal fuels the industrial machine, and 770 ticks build up heat before the dissipator
        // goes in.
        machine(MACHINE, new ItemStack(ModRegistry.INDUSTRIAL_EXTRACTINATOR_ITEM.get()), new ItemStack(Items.COAL), silt(64));
        Host.tick(770);
        AdvancedExtractinatorMenu menu = (AdvancedExtractinatorMenu) Host.localPlayer.containerMenu;
        int heat = menu.heat();
        Host.serverPlayer.getInventory().setItem(0, up(DISSIPATOR, 4));
        Host.clickSlot(67, 0, ClickType.QUICK_MOVE);
        Host.tick(40);
        // Level 4 takes a point every 5 ticks, 8 in 40 ticks, plus the one dry point per 40.
        assertEquals(heat - 8 - 1, menu.heat());
    }

    @Test
    void pumpsDrawOnNearbyWaterAndLavaSources() {
        // Water west of MACHINE and lava one up and one north of it feed the electric machine's
        // pumps; lava east of OTHER feeds the industrial one.
        Host.serverLevel.setBlock(MACHINE.offset(-1, 0, 0), Blocks.WATER.defaultBlockState(), 3);
        Host.serverLevel.setBlock(MACHINE.offset(0, 1, -1), Blocks.LAVA.defaultBlockState(), 3);
        Host.serverLevel.setBlock(OTHER.offset(1, 0, 0), Blocks.LAVA.defaultBlockState(), 3);
        electric(MACHINE, up(HYDRAULIC_PUMP, 1), up(GEOTHERMAL_PUMP, 1));
        var m = machine(OTHER, new ItemStack(ModRegistry.INDUSTRIAL_EXTRACTINATOR_ITEM.get()), up(GEOTHERMAL_PUMP, 1), silt(64));
        Host.tick(40);
        // Found on the 10th tick, then 10 mB and 40 FE a tick.
        assertEquals(310, Host.capability(Capabilities.FluidHandler.BLOCK, MACHINE, null).getFluidInTank(0).getAmount());
        // 31 pumping ticks × 40 FE = 1240.
        assertEquals(31 * 40, cable(MACHINE).getEnergyStored());
        // The geothermal pump alone lets the industrial machine use silt, with no coal given.
        assertTrue(m.getItem(0).getCount() < 64);
    }

    @Test
    void compactorPacksNineIngotsIntoABlock() {
        // Forty slots match the machine's container: 12 iron ingots split 7 and 5, and 8 gold.
        List<ItemStack> contents = new ArrayList<>(Collections.nCopies(40, ItemStack.EMPTY));
        contents.set(13, new ItemStack(Items.IRON_INGOT, 7));
        contents.set(20, new ItemStack(Items.IRON_INGOT, 5));
        contents.set(21, new ItemStack(Items.GOLD_INGOT, 8));
        // The contents ride on the machine item's CONTAINER component, so placing the item
        // restores them.
        ItemStack item = new ItemStack(ModRegistry.ELECTRIC_EXTRACTINATOR_ITEM.get());
        item.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(contents));
        var m = machine(MACHINE, item, up(INVENTORY, 1), up(COMPACTOR, 1), silt(1));
        cable(MACHINE).receiveEnergy(1000, false);
        Host.tick(8);
        // Nine of the 12 iron become one block and 3 stay; the 8 gold is under nine and is left as
        // it is.
        assertEquals(1, count(m, Items.IRON_BLOCK));
        assertEquals(3, count(m, Items.IRON_INGOT));
        assertEquals(8, count(m, Items.GOLD_INGOT));
    }

    @Test
    void electricFurnaceSmeltsRawOreForEnergy() {
        var m = electric(MACHINE, up(ELECTRIC_FURNACE, 1), up(INVENTORY, 3), up(DISSIPATOR, 4));
        var pipe = Host.capability(Capabilities.ItemHandler.BLOCK, MACHINE, Direction.UP);
        IEnergyStorage energy = cable(MACHINE);
        int ingots = 0;
        // One silt per 8-tick cycle until the first ingot appears, giving up after 200 cycles.
        for (int c = 0; c < 200 && ingots == 0; c++) {
            pipe.insertItem(0, silt(1), false);
            energy.receiveEnergy(1000, false);
            int before = energy.getEnergyStored();
            Host.tick(8);
            ingots = count(m, Items.IRON_INGOT, Items.GOLD_INGOT, Items.COPPER_INGOT);
            // Each cycle costs 8 × 25 FE to run plus 100 FE per ingot; ingots is a running total,
            // but the loop ends in the cycle where it first becomes non-zero.
            assertEquals(before - 8 * 25 - 100 * ingots, energy.getEnergyStored());
        }
        assertTrue(ingots > 0);
        // No raw ore is left in the output; all of it was smelted.
        assertEquals(0, count(m, Items.RAW_IRON, Items.RAW_GOLD, Items.RAW_COPPER));
    }
}
