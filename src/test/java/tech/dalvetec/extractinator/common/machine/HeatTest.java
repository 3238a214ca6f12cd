/*
 * Tests heat in two ways: a full electric machine run through the menu, and direct calls on
 * HeatModel. The machine test drives heat to the lock and then fills water through the fluid
 * capability. It watches heat fall back to HeatModel.RESUME while the menu reports status one tick
 * behind. The model test checks clamping, when the lock sets and clears, the visual levels, and
 * how water, ice, the dissipator and dry cooling combine within a tick. Loops are capped by tick
 * counts, so a machine that never locks or unlocks fails instead of hanging.
 */
package tech.dalvetec.extractinator.common.machine;

import static org.junit.jupiter.api.Assertions.*;
import static tech.dalvetec.extractinator.TestWorld.MACHINE;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;
import org.junit.jupiter.api.Test;
import standin.Host;
import tech.dalvetec.extractinator.TestWorld;
import tech.dalvetec.extractinator.common.block.AdvancedExtractinatorBlockEntity.Status;
import tech.dalvetec.extractinator.common.menu.AdvancedExtractinatorMenu;
import tech.dalvetec.extractinator.common.registry.ModRegistry;

/** Heat locks a machine at 100 until 50; water and ice cool it. */
class HeatTest {
    @Test
    void locksAtHundredAndWaterCoolsItBackToFifty() throws Exception {
        TestWorld.start();
        TestWorld.place(ModRegistry.ELECTRIC_EXTRACTINATOR_ITEM.get(), MACHINE);
        Host.rightClick(MACHINE, Direction.UP);
        AdvancedExtractinatorMenu menu = (AdvancedExtractinatorMenu) Host.localPlayer.containerMenu;
        var pipe = Host.capability(Capabilities.ItemHandler.BLOCK, MACHINE, Direction.UP);
        var cable = Host.capability(Capabilities.EnergyStorage.BLOCK, MACHINE, Direction.UP);
        int ticks = 0;
        // Each tick refills silt and energy so the machine never stalls for input; the 3000-tick
        // cap ends the loop if it never locks.
        for (; !menu.locked() && ticks < 3000; ticks++) {
            pipe.insertItem(0, new ItemStack(ModRegistry.SILT_ITEM.get(), 64), false);
            cable.receiveEnergy(1000, false);
            Host.tick(1);
        }
        assertEquals(100, menu.heat());
        // The status the menu reports trails the lock by one tick.
        Host.tick(1);
        assertEquals(Status.OVERHEATED, menu.status());
        IFluidHandler tank = Host.capability(Capabilities.FluidHandler.BLOCK, MACHINE, Direction.NORTH);
        // The tank refuses lava outright and takes only 4000 of the 5000 mB of water offered.
        assertEquals(0, tank.fill(new FluidStack(Fluids.LAVA, 1000), FluidAction.EXECUTE));
        assertEquals(4000, tank.fill(new FluidStack(Fluids.WATER, 5000), FluidAction.EXECUTE));
        // Energy keeps flowing so the machine can resume as soon as it unlocks; 2000 ticks caps
        // the wait.
        for (ticks = 0; menu.locked() && ticks < 2000; ticks++) {
            cable.receiveEnergy(1000, false);
            Host.tick(1);
        }
        // Water takes a point per 10 ticks for 10 mB, dry cooling one per 40: 50 points in 400 ticks.
        assertTrue(ticks <= 400, "ticks: " + ticks);
        // Heat must stop at or just below RESUME; above 45 rules out cooling having gone on long
        // after the unlock.
        assertTrue(menu.heat() <= HeatModel.RESUME && menu.heat() > 45, "heat: " + menu.heat());
        // Water is spent at 10 mB per full 10 ticks, so 395 ticks would leave 4000 − 39 × 10 =
        // 3610 mB.
        assertEquals(4000 - ticks / 10 * 10, menu.waterMb());
        // The status again catches up one tick after the unlock.
        Host.tick(1);
        assertEquals(Status.WORKING, menu.status());
    }

    @Test
    void heatModelRules() {
        HeatModel h = new HeatModel();
        // A load above MAX clamps to it and keeps the lock flag.
        h.load(150, true);
        assertEquals(HeatModel.MAX, h.heat());
        assertTrue(h.isLocked());
        // Loaded at 50, the lock flag does not hold.
        h.load(50, true);
        assertFalse(h.isLocked());
        // From 98 one extraction stays unlocked; two more end at 100, not 101, and lock.
        h.load(98, false);
        h.onExtraction();
        assertFalse(h.isLocked());
        h.onExtraction();
        h.onExtraction();
        assertEquals(100, h.heat());
        assertTrue(h.isLocked());
        h.load(51, true);
        // While locked, 51 shows level 2, whereas unlocked heat below 70 shows 0.
        assertEquals(2, h.visualLevel());
        // Dry cooling takes one point per 40 ticks: after 39 ticks heat is still 51 and locked,
        // and the 40th brings it to 50 and unlocks.
        for (int i = 0; i < 39; i++) {
            h.tick(false, false);
        }
        assertTrue(h.isLocked());
        h.tick(false, false);
        assertEquals(50, h.heat());
        assertFalse(h.isLocked());
        // Pairs of heat and expected level: under 70 gives 0, 70 to 89 gives 1, and 90 and up
        // gives 2.
        int[] visual = {69, 0, 70, 1, 89, 1, 90, 2};
        for (int i = 0; i < visual.length; i += 2) {
            h.load(visual[i], false);
            assertEquals(visual[i + 1], h.visualLevel(), "heat " + visual[i]);
        }
        // 40 ticks of water (every 10), ice (4), dissipator (5) and dry (40): 4 + 10 + 8 + 1 points.
        HeatModel all = new HeatModel();
        all.load(80, false);
        int water = 0;
        int ice = 0;
        for (int i = 0; i < 40; i++) {
            // The returned Cooling reports on which ticks water and ice were spent.
            HeatModel.Cooling c = all.tick(true, true, 5);
            water += c.water() ? 1 : 0;
            ice += c.ice() ? 1 : 0;
        }
        // 80 − (4 + 10 + 8 + 1) = 57.
        assertEquals(80 - 23, all.heat());
        assertEquals(4, water);
        assertEquals(10, ice);
        // An interrupted supply waits a full interval again.
        HeatModel cut = new HeatModel();
        cut.load(10, false);
        for (int i = 0; i < 19; i++) {
            // Water is missing only on tick 9, so neither 10-tick interval completes within 19
            // ticks and the heat stays at 10.
            assertFalse(cut.tick(i != 9, false).water());
        }
        assertEquals(10, cut.heat());
    }
}
