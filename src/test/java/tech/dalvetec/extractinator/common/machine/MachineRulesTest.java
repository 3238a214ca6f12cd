/*
 * Unit checks of three pure helpers with no world: FuelBurner's burn clock, MachineEnergy's buffer
 * and the UpgradeStats tables. Each sequence feeds edge cases, such as fractions, negatives,
 * overflow-sized inputs and levels outside the valid range, and checks the clamped results.
 */
package tech.dalvetec.extractinator.common.machine;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The rules the electric and industrial machines and their upgrades rest on: burn clock, energy buffer, upgrade numbers. */
class MachineRulesTest {
    @Test
    void fuelBurner() {
        FuelBurner f = new FuelBurner();
        f.ignite(200);
        // Fractional drains add up: 0.4 + 0.4 is not yet a whole tick, the -3 drain changes
        // nothing, and the third 0.4 (total 1.2) takes one tick, leaving 199.
        f.drain(0.4);
        f.drain(0.4);
        f.drain(-3);
        assertEquals(200, f.burnTime());
        f.drain(0.4);
        assertEquals(199, f.burnTime());
        // burnExtra takes 49 more, leaving 150 of 200, and 150 / 200 is 750 permille.
        assertTrue(f.burnExtra(49));
        assertEquals(750, f.permille());
        // The first feed is refused while 150 remain; the accepted one sets burnTotal to its
        // second argument.
        assertFalse(f.feed(10, 150));
        assertTrue(f.feed(100, 220));
        assertEquals(220, f.burnTotal());
        // Draining more than is left ends the burn, and burnExtra then reports false.
        f.drain(500);
        assertFalse(f.isBurning());
        assertFalse(f.burnExtra(1));
        // The debt left when the fuel ran out is dropped, so fed burn time is not eaten at once.
        f.feed(10, 100);
        // 0.5 is under a whole tick, so all 10 remain.
        f.drain(0.5);
        assertEquals(10, f.burnTime());
        // 50 left of a 20 total clamps to 1000 permille; a negative load gives 0.
        f.load(50, 20);
        assertEquals(1000, f.permille());
        f.load(-5, 0);
        assertEquals(0, f.permille());
    }

    @Test
    void machineEnergy() {
        // Capacity 1000, at most 300 per receive.
        MachineEnergy e = new MachineEnergy(1000, 300);
        // The simulated receive reports 300 but stores nothing.
        assertEquals(300, e.receiveEnergy(500, true));
        assertEquals(0, e.stored());
        assertEquals(300, e.receiveEnergy(500, false));
        assertEquals(0, e.receiveEnergy(-5, false));
        // Extraction from outside returns 0; consume fails above the 300 stored and succeeds at
        // exactly 300.
        assertEquals(0, e.extractEnergy(100, false));
        assertFalse(e.consume(301));
        assertTrue(e.consume(300));
        // At 900 only 100 fits, and a full buffer stops accepting.
        e.set(900);
        assertEquals(100, e.receiveEnergy(300, false));
        assertFalse(e.canReceive());
        e.set(0);
        // Generation clamps to capacity even from Integer.MAX_VALUE.
        e.generate(Integer.MAX_VALUE);
        assertEquals(1000, e.stored());
        // Shrinking capacity trims the stored 1000 to 400; a negative capacity becomes 0 and
        // refuses input.
        e.setCapacity(400);
        assertEquals(400, e.getEnergyStored());
        e.setCapacity(-1);
        assertEquals(0, e.getMaxEnergyStored());
        assertFalse(e.canReceive());
    }

    @Test
    void upgradeStats() {
        // Levels of zero or below give neutral values: the two level-0 factors sum to 2.0 and the
        // bonus values to 0.
        assertEquals(1.0, UpgradeStats.speedTimeFactor(-1));
        assertEquals(2.0, UpgradeStats.efficiencyFactor(0) + UpgradeStats.yieldFactor(0));
        assertEquals(0, UpgradeStats.solarFePerTick(0) + UpgradeStats.dissipatorInterval(0) + UpgradeStats.inventorySlots(0));
        assertEquals(1, UpgradeStats.capacityFactor(0));
        // Each table reaches its own value at its type's max level and keeps it past it.
        assertEquals(0.35, UpgradeStats.speedTimeFactor(UpgradeType.SPEED.maxLevel() + 1));
        assertEquals(0.4, UpgradeStats.efficiencyFactor(UpgradeType.EFFICIENCY.maxLevel()));
        assertEquals(1.25, UpgradeStats.yieldFactor(UpgradeType.YIELD.maxLevel() + 1), 1e-9);
        assertEquals(100, UpgradeStats.solarFePerTick(UpgradeType.SOLAR.maxLevel()));
        assertEquals(5, UpgradeStats.dissipatorInterval(UpgradeType.DISSIPATOR.maxLevel() + 1));
        assertEquals(27, UpgradeStats.inventorySlots(UpgradeType.INVENTORY.maxLevel()));
        assertEquals(20, UpgradeStats.capacityFactor(UpgradeType.CAPACITY.maxLevel()));
        // 50,000 × 20, the level-4 capacity factor, is 1,000,000; a base of Integer.MAX_VALUE
        // clamps to MAX_ENERGY_CAPACITY and a negative base gives 0.
        assertEquals(1_000_000, UpgradeStats.energyCapacity(50_000, 4));
        assertEquals(UpgradeStats.MAX_ENERGY_CAPACITY, UpgradeStats.energyCapacity(Integer.MAX_VALUE, 4));
        assertEquals(0, UpgradeStats.energyCapacity(-5, 2));
        // smeltCost(10, 2) is 6, and a cost of 1 at level 3 stays 1.
        assertEquals(6, UpgradeStats.smeltCost(10, 2));
        assertEquals(1, UpgradeStats.smeltCost(1, 3));
        // 200 ticks become 200 × 0.35 = 70 at level 3; 8 become 6 at level 1; a 1-tick cycle stays
        // 1.
        assertEquals(70, UpgradeStats.cycleTicks(200, 3));
        assertEquals(6, UpgradeStats.cycleTicks(8, 1));
        assertEquals(1, UpgradeStats.cycleTicks(1, 3));
        // 1000 becomes 8 with arguments 1 and 100; with 0 as the middle argument, a third argument
        // of 300 brings 100 down to 1, while 0 leaves it at 100.
        assertEquals(8, UpgradeStats.energyPerTick(1000, 1, 100));
        assertEquals(1, UpgradeStats.energyPerTick(100, 0, 300));
        assertEquals(100, UpgradeStats.energyPerTick(100, 0, 0));
    }
}
