/*
 * Opens the electric machine's screen with a right click and reads tooltips by rendering with the
 * mouse over fixed rows at x 40: y 30 is the arrow and status, 42 heat, 55 water and 68 energy.
 * The first test fills energy and water and checks the idle status. It then feeds silt and ticks,
 * so the texts show progress, heat and the energy spent. The second test checks the hint texts
 * drawn over slots.
 */
package tech.dalvetec.extractinator.client.gui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.energy.IEnergyStorage;
import org.junit.jupiter.api.Test;
import standin.Host;

import tech.dalvetec.extractinator.TestWorld;
import tech.dalvetec.extractinator.common.registry.ModRegistry;

/** The machine screen opens on right-click and its bars and status follow the server. */
class MachineScreenTest {
    @Test
    void screenOpensAndShowsTheServerState() throws Exception {
        TestWorld.start();
        TestWorld.place(ModRegistry.ELECTRIC_EXTRACTINATOR_ITEM.get(), TestWorld.MACHINE);
        IEnergyStorage energy = Host.capability(Capabilities.EnergyStorage.BLOCK, TestWorld.MACHINE, Direction.NORTH);
        // The tooltip check below expects all 40 receives to be taken in full, giving 40,000 of a
        // 50,000 FE capacity.
        for (int i = 0; i < 40; i++) {
            energy.receiveEnergy(1000, false);
        }
        // Fills through the fluid handler with a null side; the water tooltip later expects 1,000
        // of 4,000 mB.
        Host.capability(Capabilities.FluidHandler.BLOCK, TestWorld.MACHINE, null)
                .fill(new FluidStack(Fluids.WATER, 1000), IFluidHandler.FluidAction.EXECUTE);
        Host.rightClick(TestWorld.MACHINE, Direction.NORTH);
        AdvancedExtractinatorScreen screen = (AdvancedExtractinatorScreen) Minecraft.getInstance().screen;
        assertTrue(hover(screen, 68).contains("Energy: 40,000 / 50,000 FE"));
        assertTrue(hover(screen, 30).contains("Idle: nothing to extract"));
        // Silt goes into slot 0 through the top face.
        Host.capability(Capabilities.ItemHandler.BLOCK, TestWorld.MACHINE, Direction.UP)
                .insertItem(0, new ItemStack(ModRegistry.SILT_ITEM.get(), 16), false);
        // After 17 ticks the arrow reads Progress: 12% and heat reads 2. Energy is read back from
        // the storage rather than fixed, so the check follows whatever the machine spent.
        Host.tick(17);
        List<String> arrow = hover(screen, 30);
        assertTrue(arrow.contains("Working") && arrow.contains("Progress: 12%"), arrow.toString());
        assertTrue(hover(screen, 42).contains("Heat: 2 / 100"));
        assertTrue(hover(screen, 55).contains("Water: 1,000 / 4,000 mB"));
        assertTrue(hover(screen, 68).contains(String.format("Energy: %,d / 50,000 FE", energy.getEnergyStored())));
    }

    @Test
    void emptyPlayerSlotsShowNoMachineSlotHint() throws Exception {
        TestWorld.start();
        TestWorld.place(ModRegistry.ELECTRIC_EXTRACTINATOR_ITEM.get(), TestWorld.MACHINE);
        Host.rightClick(TestWorld.MACHINE, Direction.NORTH);
        AdvancedExtractinatorScreen screen = (AdvancedExtractinatorScreen) Minecraft.getInstance().screen;
        GuiGraphics g = new GuiGraphics();
        screen.render(g, screen.getGuiLeft() + 20, screen.getGuiTop() + 30, 0);
        assertTrue(g.drawnText.contains("Input: blocks or items to extract"), g.drawnText.toString());
        // Both points lie over the player inventory area, which is empty here. Neither may show
        // the Upgrade or Fuel hint that belongs to the machine's own slots.
        for (int[] at : new int[][] {{40, 196}, {58, 254}}) {
            g = new GuiGraphics();
            screen.render(g, screen.getGuiLeft() + at[0], screen.getGuiTop() + at[1], 0);
            assertTrue(!g.drawnText.contains("Upgrade") && !g.drawnText.contains("Fuel"), g.drawnText.toString());
        }
    }

    /**
     * Puts the mouse 2 pixels below the row's y so it lands inside that row, and returns
     * everything drawn, tooltips included.
     */
    private static List<String> hover(AdvancedExtractinatorScreen screen, int y) {
        GuiGraphics g = new GuiGraphics();
        screen.render(g, screen.getGuiLeft() + 40, screen.getGuiTop() + y + 2, 0);
        return g.drawnText;
    }
}
