/*
 * For each advanced machine, builds up non-default state and snapshots it through a fresh menu's
 * data values plus each slot's toString. It then saves the block entity, loads the result into a
 * new block entity with the same position and state, and requires an identical snapshot.
 */
package tech.dalvetec.extractinator.common.block;

import static org.junit.jupiter.api.Assertions.*;
import static tech.dalvetec.extractinator.common.block.AdvancedExtractinatorBlockEntity.*;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;
import org.junit.jupiter.api.Test;
import standin.Host;
import tech.dalvetec.extractinator.TestWorld;
import tech.dalvetec.extractinator.common.machine.MachineSide;
import tech.dalvetec.extractinator.common.registry.ModRegistry;

/** A machine saved and loaded keeps inventory, tank, energy, burn, heat, progress, sides and modes. */
class MachinePersistenceTest {
    private static final BlockPos M = TestWorld.MACHINE;

    /**
     * The snapshot holds DATA_COUNT menu values followed by SIZE slot strings. The status value is
     * fixed at 0 in both snapshots, so it takes no part in the comparison.
     */
    private static List<Object> view(AdvancedExtractinatorBlockEntity be) {
        AbstractContainerMenu menu = be.createMenu(1, Host.serverPlayer.getInventory(), Host.serverPlayer);
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < DATA_COUNT; i++) {
            values.add(i == DATA_STATUS ? 0 : menu.getDataValue(i));
        }
        for (int i = 0; i < SIZE; i++) {
            values.add(be.getItem(i).toString());
        }
        return values;
    }

    @Test
    void workingMachineSurvivesSaveAndLoad() throws Exception {
        for (var machine : List.of(ModRegistry.ELECTRIC_EXTRACTINATOR_ITEM, ModRegistry.INDUSTRIAL_EXTRACTINATOR_ITEM)) {
            TestWorld.start();
            TestWorld.place(machine.get(), M);
            TestWorld.place(ModRegistry.SILT_ITEM.get(), M.above());
            IItemHandler items = Host.capability(Capabilities.ItemHandler.BLOCK, M, Direction.UP);
            items.insertItem(0, new ItemStack(ModRegistry.SILT_ITEM.get(), 4), false);
            items.insertItem(1, new ItemStack(Items.COAL, 3), false);
            // A null check, because only one of the two machines may expose energy on this face.
            IEnergyStorage energy = Host.capability(Capabilities.EnergyStorage.BLOCK, M, Direction.UP);
            if (energy != null) {
                energy.receiveEnergy(1000, false);
            }
            Host.capability(Capabilities.FluidHandler.BLOCK, M, Direction.UP)
                    .fill(new FluidStack(Fluids.WATER, 1000), IFluidHandler.FluidAction.EXECUTE);
            // Runs long enough that heat and progress are both above 0, which is checked below.
            Host.tick(17);
            AdvancedExtractinatorBlockEntity be = TestWorld.at(M);
            // Moves the top side, redstone and comparator modes off their starting values, so
            // their saving is actually tested.
            be.cycleSide(MachineSide.TOP, false);
            be.cycleRedstone(false);
            be.cycleComparator(false);
            List<Object> saved = view(be);
            assertTrue((int) saved.get(DATA_HEAT) > 0 && (int) saved.get(DATA_PROGRESS) > 0, saved.toString());
            // Slot strings start after the DATA_COUNT data values. "0 air" is how an empty stack
            // prints.
            assertNotEquals("0 air", saved.get(DATA_COUNT + SLOT_INPUT));
            var loaded = new AdvancedExtractinatorBlockEntity(M, be.getBlockState());
            // The save and load share the level's registry access, which stacks and components
            // need in order to serialize.
            loaded.loadWithComponents(be.saveWithoutMetadata(Host.serverLevel.registryAccess()), Host.serverLevel.registryAccess());
            assertEquals(saved, view(loaded));
        }
    }
}
