/*
 * Checks that two config values set extraction time. It shortens the cycle, runs a plain and an
 * industrial machine side by side, and watches when the silt on top of each disappears. The config
 * fields are private and static, so they are reached by reflection. They are set before the world
 * starts and restored in a finally block, so later tests see the old values.
 */
package tech.dalvetec.extractinator.common.config;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.common.ModConfigSpec;
import org.junit.jupiter.api.Test;
import standin.Host;
import tech.dalvetec.extractinator.TestWorld;
import tech.dalvetec.extractinator.common.registry.ModRegistry;

/** extractTicks and industrialTimeMultiplier set how long the machines take to extract. */
class ExtractinatorConfigTest {
    /**
     * M holds the industrial machine; C, two blocks east, holds the plain one, so the two never
     * share a position.
     */
    private static final BlockPos M = TestWorld.MACHINE;
    private static final BlockPos C = M.offset(2, 0, 0);

    /**
     * Reads the static field itself (f.get(null)) and returns the live config value, so set()
     * changes what the machines read.
     */
    @SuppressWarnings("unchecked")
    private static <T> ModConfigSpec.ConfigValue<T> value(String name) throws Exception {
        Field f = ExtractinatorConfig.class.getDeclaredField(name);
        f.setAccessible(true);
        return (ModConfigSpec.ConfigValue<T>) f.get(null);
    }

    /**
     * True while the silt block still sits on top of the given machine, that is, while its cycle
     * has not finished.
     */
    private static boolean silt(BlockPos machine) {
        return Host.serverLevel.getBlockState(machine.above()).is(ModRegistry.SILT_BLOCK.get());
    }

    @Test
    void extractTicksAndIndustrialMultiplierSetTheCycle() throws Exception {
        ModConfigSpec.ConfigValue<Integer> ticks = value("EXTRACT_TICKS");
        ModConfigSpec.ConfigValue<Double> multiplier = value("INDUSTRIAL_TIME_MULTIPLIER");
        // Saved so the finally block can put them back even when an assertion fails.
        int oldTicks = ticks.get();
        double oldMultiplier = multiplier.get();
        try {
            // With 4 ticks and a 2.0 multiplier the plain machine needs 4 ticks and the industrial
            // one 4 × 2.0 = 8.
            ticks.set(4);
            multiplier.set(2.0);
            TestWorld.start();
            Host.serverLevel.setBlock(C.below(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
            TestWorld.place(ModRegistry.INDUSTRIAL_EXTRACTINATOR_ITEM.get(), M);
            TestWorld.place(ModRegistry.EXTRACTINATOR_ITEM.get(), C);
            TestWorld.place(ModRegistry.SILT_ITEM.get(), M.above());
            TestWorld.place(ModRegistry.SILT_ITEM.get(), C.above());
            // Coal goes into slot 1 through the top face, giving the industrial machine fuel to
            // burn.
            Host.capability(Capabilities.ItemHandler.BLOCK, M, Direction.UP).insertItem(1, new ItemStack(Items.COAL), false);
            // After 3 ticks the plain machine's silt is still there; the 4th tick removes it.
            Host.tick(3);
            assertTrue(silt(C));
            Host.tick(1);
            assertFalse(silt(C));
            // Ticks 5 to 7 leave the industrial machine's silt in place and the 8th removes it,
            // matching the 8-tick cycle.
            Host.tick(3);
            assertTrue(silt(M));
            Host.tick(1);
            assertFalse(silt(M));
        } finally {
            ticks.set(oldTicks);
            multiplier.set(oldMultiplier);
        }
    }
}
