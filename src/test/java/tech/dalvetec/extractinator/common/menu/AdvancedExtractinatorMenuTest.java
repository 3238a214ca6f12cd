/*
 * Drives the machine menu as a player would. Buttons cycle the redstone and comparator modes,
 * shift-clicks move stacks, and raw button ids are checked against the decoder. open() starts a
 * fresh world, places an electric machine and opens its menu from the north face, so each test
 * begins from the default modes. Mode and status reads go through Host.localPlayer's menu, while
 * direct clickMenuButton calls go to the server player's menu.
 */
package tech.dalvetec.extractinator.common.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static tech.dalvetec.extractinator.common.menu.AdvancedExtractinatorMenu.ROW_COMPARATOR;
import static tech.dalvetec.extractinator.common.menu.AdvancedExtractinatorMenu.ROW_REDSTONE;
import static tech.dalvetec.extractinator.common.menu.AdvancedExtractinatorMenu.rowButtonId;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.capabilities.Capabilities;
import org.junit.jupiter.api.Test;
import standin.Host;

import tech.dalvetec.extractinator.TestWorld;
import tech.dalvetec.extractinator.common.block.AdvancedExtractinatorBlockEntity;
import tech.dalvetec.extractinator.common.block.AdvancedExtractinatorBlockEntity.Status;
import tech.dalvetec.extractinator.common.machine.ComparatorMode;
import tech.dalvetec.extractinator.common.machine.MachineSide;
import tech.dalvetec.extractinator.common.machine.RedstoneMode;
import tech.dalvetec.extractinator.common.machine.UpgradeType;
import tech.dalvetec.extractinator.common.registry.ModRegistry;

/** Redstone and comparator modes through the menu's buttons; the menu's quick-move routing and button decoding. */
class AdvancedExtractinatorMenuTest {
    /**
     * The returned block entity is the one behind the opened menu.
     */
    private AdvancedExtractinatorBlockEntity open() throws Exception {
        TestWorld.start();
        TestWorld.place(ModRegistry.ELECTRIC_EXTRACTINATOR_ITEM.get(), TestWorld.MACHINE);
        Host.rightClick(TestWorld.MACHINE, Direction.NORTH);
        return TestWorld.at(TestWorld.MACHINE);
    }

    /**
     * Comparator output of the machine block as the server level reports it.
     */
    private static int signal() {
        return Host.serverLevel.getBlockState(TestWorld.MACHINE).getAnalogOutputSignal(Host.serverLevel, TestWorld.MACHINE);
    }

    @Test
    void redstoneModesGateAndComparatorModesSignal() throws Exception {
        open();
        AdvancedExtractinatorMenu menu = (AdvancedExtractinatorMenu) Host.localPlayer.containerMenu;
        // Forty energy deliveries; in the default POWER mode the buffer then reads as 12.
        for (int i = 0; i < 40; i++) {
            Host.capability(Capabilities.EnergyStorage.BLOCK, TestWorld.MACHINE, Direction.UP).receiveEnergy(1000, false);
        }
        assertEquals(12, signal());
        // A false-flag click moves the comparator from POWER to PROGRESS and redstone from IGNORE
        // to REQUIRE_SIGNAL.
        Host.clickButton(rowButtonId(ROW_COMPARATOR, false));
        Host.clickButton(rowButtonId(ROW_REDSTONE, false));
        assertEquals(ComparatorMode.PROGRESS, menu.comparatorMode());
        assertEquals(RedstoneMode.REQUIRE_SIGNAL, menu.redstoneMode());
        Host.capability(Capabilities.ItemHandler.BLOCK, TestWorld.MACHINE, Direction.UP)
                .insertItem(0, new ItemStack(ModRegistry.SILT_ITEM.get(), 16), false);
        // With no signal the machine pauses and its progress reading is 0.
        Host.tick(3);
        assertEquals(Status.PAUSED, menu.status());
        assertEquals(0, signal());
        // Full power on the north neighbour lets it run, and mid-cycle progress reads 6.
        Host.serverLevel.setRedstonePower(TestWorld.MACHINE.relative(Direction.NORTH), 15);
        Host.tick(3);
        assertEquals(Status.WORKING, menu.status());
        assertEquals(6, signal());
        // One more step sets a mode that pauses while powered and resumes once the power is cut.
        Host.clickButton(rowButtonId(ROW_REDSTONE, false));
        Host.tick(1);
        assertEquals(Status.PAUSED, menu.status());
        Host.serverLevel.setRedstonePower(TestWorld.MACHINE.relative(Direction.NORTH), 0);
        Host.tick(5);
        assertEquals(Status.WORKING, menu.status());
        // The next comparator mode is HEAT, reading 1 here.
        Host.clickButton(rowButtonId(ROW_COMPARATOR, false));
        assertEquals(ComparatorMode.HEAT, menu.comparatorMode());
        assertEquals(1, signal());
        // A true-flag click steps the redstone row back to REQUIRE_SIGNAL, which pauses the
        // machine with no power.
        Host.clickButton(rowButtonId(ROW_REDSTONE, true));
        Host.tick(1);
        assertEquals(Status.PAUSED, menu.status());
        assertEquals(RedstoneMode.REQUIRE_SIGNAL, menu.redstoneMode());
    }

    @Test
    void quickMoveRoutesEachStack() throws Exception {
        AdvancedExtractinatorBlockEntity machine = open();
        Inventory inventory = Host.serverPlayer.getInventory();
        Item speed1 = ModRegistry.upgrade(UpgradeType.SPEED, 1).get();
        Item speed2 = ModRegistry.upgrade(UpgradeType.SPEED, 2).get();
        // Inventory slots 9 to 12 are menu slots 40 to 43.
        inventory.setItem(9, new ItemStack(ModRegistry.SILT_ITEM.get(), 16));
        inventory.setItem(10, new ItemStack(speed1));
        inventory.setItem(11, new ItemStack(speed2));
        inventory.setItem(12, new ItemStack(Items.COAL, 8));
        machine.setItem(AdvancedExtractinatorBlockEntity.SLOT_OUTPUT_START, new ItemStack(Items.IRON_NUGGET, 5));
        // Slots 40 to 43 hold the four stacks above, 13 is the first output slot and 67 is the
        // empty hotbar slot 0.
        for (int slot : new int[] {40, 41, 42, 43, 13, 67}) {
            Host.clickSlot(slot, 0, ClickType.QUICK_MOVE);
        }
        assertEquals(16, machine.getItem(0).getCount());
        assertTrue(machine.getItem(3).is(speed1));
        assertTrue(inventory.getItem(9).is(speed2));
        // Coal, which the electric machine does not take, goes to hotbar slot 1; the nuggets from
        // the output go to hotbar slot 8.
        assertTrue(inventory.getItem(1).is(Items.COAL));
        assertTrue(inventory.getItem(8).is(Items.IRON_NUGGET));
        assertTrue(machine.getItem(AdvancedExtractinatorBlockEntity.SLOT_OUTPUT_START).isEmpty());
        // Nothing reached hotbar slot 0, machine slot 1 or upgrade slot 4.
        assertTrue(inventory.getItem(0).isEmpty() && machine.getItem(1).isEmpty() && machine.getItem(4).isEmpty());
    }

    @Test
    void buttonIdsDecodeToTheirRowOrAreRefused() throws Exception {
        AdvancedExtractinatorBlockEntity machine = open();
        AdvancedExtractinatorMenu menu = (AdvancedExtractinatorMenu) Host.serverPlayer.containerMenu;
        // Ids below zero, and one past the comparator row's true-flag id, are refused.
        assertFalse(menu.clickMenuButton(Host.serverPlayer, -1));
        assertFalse(menu.clickMenuButton(Host.serverPlayer, rowButtonId(ROW_COMPARATOR, true) + 1));
        // Side rows use their ordinal as the row; a true-flag click moves each from its default
        // mode to previous().
        for (MachineSide side : MachineSide.values()) {
            assertTrue(menu.clickMenuButton(Host.serverPlayer, rowButtonId(side.ordinal(), true)));
            assertEquals(side.defaultMode().previous(), machine.sideMode(side));
        }
        // Side clicks leave the redstone and comparator rows at their defaults.
        assertEquals(RedstoneMode.IGNORE, machine.redstoneMode());
        assertEquals(ComparatorMode.POWER, machine.comparatorMode());
    }
}
