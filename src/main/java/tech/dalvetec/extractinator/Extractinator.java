package tech.dalvetec.extractinator;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import tech.dalvetec.extractinator.common.config.ExtractinatorConfig;
import tech.dalvetec.extractinator.common.registry.ModRegistry;

/**
 * The mod's entry point; the loader constructs it with the mod's own event bus and container.
 */
@Mod("extractinator")
public final class Extractinator {

    public Extractinator(IEventBus modBus, ModContainer container) {
        ModRegistry.register(modBus);
        // COMMON, not SERVER: the JEI category reads classicDropMultiplier on the client too, and a
        // SERVER config would only load with a world.
        container.registerConfig(ModConfig.Type.COMMON, ExtractinatorConfig.SPEC);
    }
}
