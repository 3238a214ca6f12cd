/*
 * Runs the classic machine through two uses under silt, setting durability to 2 after the first so
 * the second use wears it out. Each round checks that the silt stays and WORKING is on until the
 * last tick of extractTicks, then that the silt is gone. The machine must remain after use 1 and
 * be gone after use 2. The finally block restores the old durability so that later tests see it.
 */
package tech.dalvetec.extractinator.common.block;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.ModConfigSpec;
import org.junit.jupiter.api.Test;
import standin.Host;
import tech.dalvetec.extractinator.TestWorld;
import tech.dalvetec.extractinator.common.config.ExtractinatorConfig;
import tech.dalvetec.extractinator.common.registry.ModRegistry;

/** The classic machine extracts the block above every extractTicks ticks and wears out. */
class ExtractinatorBlockTest {
    private static final BlockPos M = TestWorld.MACHINE;

    @Test
    void extractsSiltOnItsExtractTicksthTickAndBreaksAtItsDurability() throws Exception {
        // The config field is read through reflection so the test can change its value.
        Field f = ExtractinatorConfig.class.getDeclaredField("EXTRACTINATOR_DURABILITY");
        f.setAccessible(true);
        ModConfigSpec.IntValue durability = (ModConfigSpec.IntValue) f.get(null);
        int old = durability.get();
        TestWorld.start();
        TestWorld.place(ModRegistry.EXTRACTINATOR_ITEM.get(), M);
        try {
            for (int use = 1; use <= 2; use++) {
                TestWorld.place(ModRegistry.SILT_ITEM.get(), M.above());
                Host.tick(ExtractinatorConfig.extractTicks() - 1);
                assertTrue(Host.serverLevel.getBlockState(M.above()).is(ModRegistry.SILT_BLOCK.get()));
                assertTrue(Host.serverLevel.getBlockState(M).getValue(ExtractinatorBlock.WORKING));
                Host.tick(1);
                assertTrue(Host.serverLevel.getBlockState(M.above()).isAir());
                // True only after use 1; after use 2 the machine has been used twice with a
                // durability of 2 and is gone.
                assertEquals(use == 1, Host.serverLevel.getBlockState(M).is(ModRegistry.EXTRACTINATOR_BLOCK.get()));
                durability.set(2);
            }
        } finally {
            durability.set(old);
        }
        // Neither silt nor the machine item may lie in the world afterwards: the extracted silt
        // and the worn-out machine drop nothing.
        assertTrue(Host.serverLevel.getEntitiesOfClass(ItemEntity.class, new AABB(-9, 50, -9, 9, 80, 9)).stream()
                .noneMatch(e -> e.getItem().is(ModRegistry.SILT_ITEM.get()) || e.getItem().is(ModRegistry.EXTRACTINATOR_ITEM.get())));
    }
}
