/*
 * Registers three block capability providers for the advanced extractinator block entity type when
 * NeoForge fires its capability registration event.
 */
package tech.dalvetec.extractinator.common.registry;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

import tech.dalvetec.extractinator.common.block.AdvancedExtractinatorBlockEntity;
import tech.dalvetec.extractinator.common.machine.MachineKind;

/** Exposes the block entity's item, fluid and energy (electric only) handlers as NeoForge capabilities. */
@EventBusSubscriber(modid = "extractinator")
public final class ModCapabilities {
    private ModCapabilities() {}

    @SubscribeEvent
    public static void register(RegisterCapabilitiesEvent event) {
        // The side is passed through, so itemHandler can give each face its own view.
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, ModRegistry.ADVANCED_BLOCK_ENTITY.get(),
                (AdvancedExtractinatorBlockEntity be, net.minecraft.core.Direction side) -> be.itemHandler(side));
        // The fluid handler is looked up without the side.
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, ModRegistry.ADVANCED_BLOCK_ENTITY.get(),
                (AdvancedExtractinatorBlockEntity be, net.minecraft.core.Direction side) -> be.fluidHandler());
        // Returning null for non-electric kinds leaves those machines without an energy
        // capability.
        event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, ModRegistry.ADVANCED_BLOCK_ENTITY.get(),
                (AdvancedExtractinatorBlockEntity be, net.minecraft.core.Direction side) -> be.kind() == MachineKind.ELECTRIC ? be.energy() : null);
    }
}
