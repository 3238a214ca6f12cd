// Stand-in for net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent (NeoForge 21.1): mod-bus event that attaches capability providers.
package net.neoforged.neoforge.capabilities;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterCapabilitiesEvent extends Event implements IModBusEvent {
    // Stand-in constructor: the host posts one instance.
    public RegisterCapabilitiesEvent() {
    }

    @SuppressWarnings("unchecked")
    public <T, C, BE extends BlockEntity> void registerBlockEntity(BlockCapability<T, C> capability,
            BlockEntityType<BE> blockEntityType, ICapabilityProvider<? super BE, C, T> provider) {
        // This stub keeps one shared list; the game registers the provider under each valid block
        // of the type and rejects a null provider.
        capability.providers.add((level, pos, state, blockEntity, context) ->
                blockEntity != null && blockEntity.getType() == blockEntityType
                        ? provider.getCapability((BE) blockEntity, context) : null);
    }
}
