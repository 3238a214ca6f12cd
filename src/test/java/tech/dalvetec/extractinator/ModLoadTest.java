/*
 * Starts the mod in the test host and gathers every DeferredHolder from ModRegistry's public
 * static fields, including holders stored as values of public Maps. Each one must sit in the
 * extractinator namespace and resolve through get(). The test then checks that the config spec was
 * registered with the mod container, that three block entity types have renderer providers, and
 * that two menus have screens.
 */
package tech.dalvetec.extractinator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.neoforged.neoforge.registries.DeferredHolder;
import org.junit.jupiter.api.Test;
import standin.Host;

import tech.dalvetec.extractinator.common.config.ExtractinatorConfig;
import tech.dalvetec.extractinator.common.registry.ModRegistry;

/** The mod loads in the host and every registry entry of ModRegistry is bound. */
class ModLoadTest {
    @Test
    void everyRegistryEntryIsBoundAndEveryRegistrationSubscribed() throws Exception {
        Host.start();
        List<DeferredHolder<?, ?>> holders = new ArrayList<>();
        // getFields sees only public fields, and field.get(null) needs them to be static. A map
        // value that is not a DeferredHolder fails the cast in the loop.
        for (Field field : ModRegistry.class.getFields()) {
            Object value = field.get(null);
            if (value instanceof DeferredHolder<?, ?> holder) {
                holders.add(holder);
            } else if (value instanceof Map<?, ?> map) {
                map.values().forEach(entry -> holders.add((DeferredHolder<?, ?>) entry));
            }
        }
        // 3 machines, silt, slush and 6 showcases as blocks and items, the manual and cartridge, 5
        // block entity, menu, recipe and component entries, and the tab.
        assertTrue(holders.size() >= 35, "holders found: " + holders.size());
        for (DeferredHolder<?, ?> holder : holders) {
            assertEquals("extractinator", holder.getId().getNamespace());
            // get() is the call that fails for a holder that never got bound. This is the failure
            // the loop exists to catch.
            holder.get();
        }
        assertTrue(Host.container.configs.containsKey(ExtractinatorConfig.SPEC));
        // A count of exactly 3 means each of the three block entity types has a renderer provider.
        assertEquals(3, BlockEntityRenderDispatcher.PROVIDERS.keySet().stream()
                .filter(type -> type == ModRegistry.EXTRACTINATOR_BLOCK_ENTITY.get() || type == ModRegistry.ADVANCED_BLOCK_ENTITY.get()
                        || type == ModRegistry.SHOWCASE_BLOCK_ENTITY.get()).count());
        assertTrue(MenuScreens.SCREENS.containsKey(ModRegistry.ADVANCED_MENU.get()));
        assertTrue(MenuScreens.SCREENS.containsKey(ModRegistry.FILTER_MENU.get()));
    }
}
