/*
 * Feeds the electric and industrial machines through their capabilities or by hand. placeUnderSilt
 * first proves that an unpowered machine leaves the silt above it for 20 ticks. extractsAfter then
 * pins the exact tick the silt turns to air. Other tests check that a broken tier-2 machine keeps
 * its tier, and keeps its contents only while an inventory upgrade sits in upgrade slot 4. They
 * also check that a fresh machine does not show WORKING, and that held silt goes into the input
 * while other items open the screen.
 */
package tech.dalvetec.extractinator.common.block;

import static org.junit.jupiter.api.Assertions.*;
import static tech.dalvetec.extractinator.common.block.AdvancedExtractinatorBlockEntity.*;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.items.IItemHandler;
import org.junit.jupiter.api.Test;
import standin.Host;
import tech.dalvetec.extractinator.TestWorld;
import tech.dalvetec.extractinator.client.gui.AdvancedExtractinatorScreen;
import tech.dalvetec.extractinator.common.machine.UpgradeType;
import tech.dalvetec.extractinator.common.registry.ModRegistry;

/** The electric and industrial machines extract, and keep tier and contents on their item; fed by hand. */
class AdvancedExtractinatorTest {
    private static final BlockPos M = TestWorld.MACHINE;

    private static IItemHandler placeUnderSilt(ItemStack machine) throws Exception {
        TestWorld.start();
        TestWorld.place(machine, M);
        TestWorld.place(ModRegistry.SILT_ITEM.get(), M.above());
        Host.tick(20);
        assertTrue(silt(), "no power, no work");
        // Returns the item handler of the top face; slot 0 is input and slot 1 the second slot the
        // tests probe.
        return Host.capability(Capabilities.ItemHandler.BLOCK, M, Direction.UP);
    }

    private static boolean silt() {
        return Host.serverLevel.getBlockState(M.above()).is(ModRegistry.SILT_BLOCK.get());
    }

    private static void extractsAfter(int ticks) {
        // The silt must survive ticks - 1 ticks and vanish on the next one, so the count is exact
        // rather than a lower bound.
        Host.tick(ticks - 1);
        assertTrue(silt());
        Host.tick(1);
        assertTrue(Host.serverLevel.getBlockState(M.above()).isAir());
    }

    @Test
    void electricMachinePaysEnergyFromItsCapabilityPerTick() throws Exception {
        IItemHandler items = placeUnderSilt(new ItemStack(ModRegistry.ELECTRIC_EXTRACTINATOR_ITEM.get()));
        // The electric machine's slot 1 rejects coal and returns the whole stack.
        assertFalse(items.insertItem(1, new ItemStack(Items.COAL), false).isEmpty());
        IEnergyStorage energy = Host.capability(Capabilities.EnergyStorage.BLOCK, M, Direction.NORTH);
        // Of 5000 offered, only 1000 is taken. At 25 per tick for 8 ticks that is 200 spent,
        // leaving 800.
        assertEquals(1000, energy.receiveEnergy(5000, false));
        extractsAfter(8);
        assertEquals(1000 - 8 * 25, energy.getEnergyStored());
    }

    @Test
    void industrialMachineBurnsCoalFromItsFuelSlot() throws Exception {
        IItemHandler items = placeUnderSilt(new ItemStack(ModRegistry.INDUSTRIAL_EXTRACTINATOR_ITEM.get()));
        // The industrial machine's input slot 0 rejects coal, while fuel slot 1 takes both pieces.
        assertFalse(items.insertItem(0, new ItemStack(Items.COAL), false).isEmpty());
        assertTrue(items.insertItem(1, new ItemStack(Items.COAL, 2), false).isEmpty());
        extractsAfter(12);
        // One coal burned for the 12-tick extraction, leaving 1 of 2.
        assertEquals(1, items.getStackInSlot(1).getCount());
    }

    @Test
    void brokenMachineKeepsTierAndWithInventoryUpgradeItsContents() throws Exception {
        TestWorld.start();
        ItemStack machine = new ItemStack(ModRegistry.INDUSTRIAL_EXTRACTINATOR_ITEM.get());
        // Sets the tier component on the item before placing, so the block entity starts at tier
        // 2.
        machine.set(ModRegistry.MACHINE_TIER.get(), 2);
        TestWorld.place(machine, M);
        AdvancedExtractinatorBlockEntity be = TestWorld.at(M);
        be.setItem(SLOT_UPGRADE_START + 4, new ItemStack(ModRegistry.upgrade(UpgradeType.INVENTORY, 1).get()));
        be.setItem(SLOT_OUTPUT_START, new ItemStack(Items.IRON_NUGGET, 5));
        List<ItemEntity> drops = breakMachine();
        // A single drop means the nuggets went into the machine item instead of spilling.
        assertEquals(1, drops.size());
        TestWorld.place(drops.get(0).getItem(), M);
        // Discards the picked-up drop so that the next breakMachine search does not find it again.
        drops.get(0).discard();
        be = TestWorld.at(M);
        // 5 upgrade slots and 5 nuggets after the reload show that both tier and contents came
        // back from the item.
        assertEquals(5, be.upgradeSlots());
        assertEquals(5, be.getItem(SLOT_OUTPUT_START).getCount());
        // Without the inventory upgrade, breaking the machine spills the nuggets as item entities.
        be.removeItem(SLOT_UPGRADE_START + 4, 1);
        assertTrue(breakMachine().stream().anyMatch(e -> e.getItem().is(Items.IRON_NUGGET)));
    }

    @Test
    void idleMachineThatNeverWorkedDoesNotShowWorking() throws Exception {
        TestWorld.start();
        TestWorld.place(ModRegistry.ELECTRIC_EXTRACTINATOR_ITEM.get(), M);
        Host.tick(1);
        assertFalse(Host.serverLevel.getBlockState(M).getValue(AdvancedExtractinatorBlock.WORKING));
    }

    @Test
    void heldSiltGoesIntoTheInputSlotAndAnyOtherItemOpensTheScreen() throws Exception {
        TestWorld.start();
        TestWorld.place(ModRegistry.ELECTRIC_EXTRACTINATOR_ITEM.get(), M);
        Host.serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModRegistry.SILT_ITEM.get(), 80));
        // Of 80 held silt, 64 fill the input slot and 16 stay in hand, and no screen opens.
        assertTrue(Host.rightClick(M, Direction.NORTH).consumesAction());
        assertEquals(64, TestWorld.<AdvancedExtractinatorBlockEntity>at(M).getItem(SLOT_INPUT).getCount());
        assertEquals(16, Host.serverPlayer.getMainHandItem().getCount());
        assertNull(Minecraft.getInstance().screen);
        Host.serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace("stick"))));
        Host.rightClick(M, Direction.NORTH);
        assertInstanceOf(AdvancedExtractinatorScreen.class, Minecraft.getInstance().screen);
    }

    private static List<ItemEntity> breakMachine() {
        Host.serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_PICKAXE));
        assertTrue(Host.breakBlock(M));
        // Searches an 18 by 30 by 18 box around the machine so that every drop is found.
        return Host.serverLevel.getEntitiesOfClass(ItemEntity.class, new AABB(-9, 50, -9, 9, 80, 9));
    }
}
