/*
 * Places each of the three machines in turn and steps it through 24 ticks of block states,
 * rendering its block entity every tick, then renders its item form. Meanwhile the ModelManager
 * records every model requested. The test passes only if every requested model was registered and
 * the requested set equals ExtractinatorRenderer.allModels().
 */
package tech.dalvetec.extractinator.client;

import static org.junit.jupiter.api.Assertions.*;
import static tech.dalvetec.extractinator.TestWorld.MACHINE;
import static tech.dalvetec.extractinator.common.block.AdvancedExtractinatorBlock.*;
import static tech.dalvetec.extractinator.common.registry.ModRegistry.*;

import com.mojang.blaze3d.vertex.*;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import org.junit.jupiter.api.Test;
import standin.Host;
import tech.dalvetec.extractinator.TestWorld;

/** Machines and their items draw exactly the models allModels() registers. */
class ExtractinatorRendererTest {
    @Test
    void machinesAndItemsDrawOnlyRegisteredModels() throws Exception {
        TestWorld.start();
        ModelManager models = Minecraft.getInstance().getModelManager();
        // Drops models requested during start, so only the draws below count.
        models.requested.clear();
        for (var item : List.of(EXTRACTINATOR_ITEM, ELECTRIC_EXTRACTINATOR_ITEM, INDUSTRIAL_EXTRACTINATOR_ITEM)) {
            Host.breakBlock(MACHINE);
            TestWorld.place(item.get(), MACHINE);
            for (int t = 0; t < 24; t++) {
                Host.tick(1);
                // WORKING is false only at t 0. For the two advanced machines heat cycles 0 to 2
                // and charge 0 to 4. Because 3 and 5 share no factor, t from 0 to 14 already meets
                // all 15 heat and charge pairs.
                BlockState state = Host.serverLevel.getBlockState(MACHINE).setValue(WORKING, t > 0);
                if (item != EXTRACTINATOR_ITEM) {
                    state = state.setValue(HEAT_LEVEL, t % 3).setValue(CHARGE, t % 5);
                }
                Host.serverLevel.setBlock(MACHINE, state, 3);
                Host.renderBlockEntity(MACHINE, 0.5f);
            }
            // Draws the machine's item through its custom renderer in the GUI context, so that the
            // item's models are requested too.
            IClientItemExtensions.of(item.get()).getCustomRenderer().renderByItem(new ItemStack(item.get()), ItemDisplayContext.GUI,
                    new PoseStack(), type -> new VertexConsumer() { }, 0xF000F0, 0);
        }
        assertTrue(models.registered.containsAll(models.requested));
        // Set equality fails both for a listed model that no state drew and for a drawn model
        // missing from the list.
        assertEquals(new HashSet<>(ExtractinatorRenderer.allModels()), new HashSet<>(models.requested));
    }
}
