/*
 * Opens the electric machine's screen and clicks the LEFT row of the side panel with buttons 0 and
 * 1. After each click it checks that the block entity and the menu agree on the mode. It also
 * checks, through the item handler on one world face, whether silt is accepted and whether the
 * nuggets can be taken, as that mode allows. The face is the block's FACING turned clockwise.
 */
package tech.dalvetec.extractinator.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import org.junit.jupiter.api.Test;
import standin.Host;

import tech.dalvetec.extractinator.TestWorld;
import tech.dalvetec.extractinator.common.block.AdvancedExtractinatorBlock;
import tech.dalvetec.extractinator.common.block.AdvancedExtractinatorBlockEntity;
import tech.dalvetec.extractinator.common.machine.MachineSide;
import tech.dalvetec.extractinator.common.machine.SideMode;
import tech.dalvetec.extractinator.common.registry.ModRegistry;

/** A side row of the machine screen cycles its face's mode, which gates that face's item handler. */
class SidePanelTest {
    private AdvancedExtractinatorScreen screen;
    private AdvancedExtractinatorBlockEntity machine;
    private Direction face;

    @Test
    void sideRowClicksCycleTheFaceAndItsItemAccess() throws Exception {
        TestWorld.start();
        TestWorld.place(ModRegistry.ELECTRIC_EXTRACTINATOR_ITEM.get(), TestWorld.MACHINE);
        machine = TestWorld.at(TestWorld.MACHINE);
        // Puts nuggets in the first output slot so there is something to extract when the mode
        // allows output.
        machine.setItem(AdvancedExtractinatorBlockEntity.SLOT_OUTPUT_START, new ItemStack(Items.IRON_NUGGET, 4));
        face = Host.serverLevel.getBlockState(TestWorld.MACHINE).getValue(AdvancedExtractinatorBlock.FACING).getClockWise();
        Host.rightClick(TestWorld.MACHINE, Direction.UP);
        screen = (AdvancedExtractinatorScreen) Minecraft.getInstance().screen;
        // The clicks below walk the cycle OFF, INPUT, OUTPUT, BOTH: button 0 moves forward and
        // button 1 moves back, and forward from OFF lands on INPUT.
        clickLeftRow(0, SideMode.OUTPUT, false, true);
        screen.mouseClicked(screen.getGuiLeft() - 10, screen.getGuiTop() + 10, 0);
        clickLeftRow(0, SideMode.BOTH, true, true);
        clickLeftRow(1, SideMode.OUTPUT, false, true);
        clickLeftRow(1, SideMode.INPUT, true, false);
        clickLeftRow(1, SideMode.OFF, false, false);
        clickLeftRow(0, SideMode.INPUT, true, false);
        // Clicks on the LEFT row must leave the RIGHT side at OUTPUT.
        assertEquals(SideMode.OUTPUT, machine.sideMode(MachineSide.RIGHT));
    }

    private void clickLeftRow(int button, SideMode mode, boolean accepts, boolean gives) {
        // Targets the row of side ordinal n at 28 left of the GUI and y = top + 38 + 16n + 5,
        // inside that row.
        screen.mouseClicked(screen.getGuiLeft() - 28, screen.getGuiTop() + 38 + MachineSide.LEFT.ordinal() * 16 + 5, button);
        assertEquals(mode, machine.sideMode(MachineSide.LEFT));
        assertEquals(mode, screen.getMenu().sideMode(MachineSide.LEFT));
        IItemHandler items = Host.capability(Capabilities.ItemHandler.BLOCK, TestWorld.MACHINE, face);
        // Insert and extract only simulate, so the probes change nothing between clicks.
        assertEquals(accepts, items.insertItem(0, new ItemStack(ModRegistry.SILT_ITEM.get()), true).isEmpty());
        boolean taken = false;
        for (int i = 0; i < items.getSlots(); i++) {
            // Output is open if any slot yields an item.
            taken |= !items.extractItem(i, 1, true).isEmpty();
        }
        assertEquals(gives, taken);
    }
}
