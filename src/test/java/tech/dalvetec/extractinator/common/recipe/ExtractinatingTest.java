/*
 * Checks silt extraction in a placed classic machine and ModUtils.extractItem on the loaded silt
 * recipe. Config values are reached by reflection on ExtractinatorConfig's static fields. Each is
 * set for one test and restored in a finally block, so later tests see the old value. assertListed
 * ties each dropped stack to the first recipe output that lists its item and checks that its count
 * lies within that entry's bounds. recipe builds a one-drop copy of the silt recipe for exact
 * cases.
 */
package tech.dalvetec.extractinator.common.recipe;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.HolderSet;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.ModConfigSpec.DoubleValue;
import org.junit.jupiter.api.Test;
import standin.Host;

import tech.dalvetec.extractinator.TestWorld;
import tech.dalvetec.extractinator.common.config.ExtractinatorConfig;
import tech.dalvetec.extractinator.common.recipe.ExtractinatorRecipe.Drop;
import tech.dalvetec.extractinator.common.registry.ModRegistry;
import tech.dalvetec.extractinator.common.util.ModUtils;

/** Silt extracts to its recipe's drops, and ModUtils' rules hold on the loaded recipe. */
class ExtractinatingTest {
    @Test
    void classicMachineGivesOnlySiltDropsWithinTheirBounds() throws Exception {
        TestWorld.start();
        TestWorld.place(ModRegistry.EXTRACTINATOR_ITEM.get(), TestWorld.MACHINE);
        // The classic multiplier is forced to 1.0 for this run.
        DoubleValue classic = config("CLASSIC_DROP_MULTIPLIER");
        double old = classic.get();
        try {
            classic.set(1.0);
            for (int i = 0; i < 30; i++) {
                // Each of the 30 rounds places one silt block on top of the machine and waits one
                // extraction's worth of ticks.
                TestWorld.place(ModRegistry.SILT_ITEM.get(), TestWorld.MACHINE.above());
                Host.tick(ExtractinatorConfig.extractTicks());
            }
        } finally {
            classic.set(old);
        }
        // Any item entity in the box around the origin is taken as output of the machine.
        List<ItemEntity> drops = Host.serverLevel.getEntitiesOfClass(ItemEntity.class, new AABB(-9, 0, -9, 9, 99, 9));
        assertFalse(drops.isEmpty());
        drops.forEach(drop -> assertListed(silt(), drop.getItem()));
    }

    @Test
    void chancesScaleBoundsSortAndLootMultiplierFloors() throws Exception {
        TestWorld.start();
        ExtractinatorRecipe silt = silt();
        Level level = Host.serverLevel;
        // Fifty rolls each: a factor of 0.0 must yield nothing, and 100.0 must yield one stack per
        // output entry.
        for (int i = 0; i < 50; i++) {
            assertTrue(ModUtils.extractItem(silt, level, 0.0).isEmpty());
            assertEquals(silt.outputs().size(), ModUtils.extractItem(silt, level, 100.0).size());
        }
        HolderSet<Item> nugget = silt.outputs().get(0).drops();
        Set<Integer> counts = new HashSet<>();
        for (int i = 0; i < 60; i++) {
            // Bounds given as 3 then 1, at chance 1.0, must still roll every count from 1 to 3, so
            // the two are put in order and both ends are reachable; 60 rolls make missing a value
            // very unlikely.
            counts.add(ModUtils.extractItem(recipe(silt, new Drop(nugget, 1.0, 3, 1)), level).get(0).getCount());
        }
        assertEquals(Set.of(1, 2, 3), counts);
        DoubleValue loot = config("LOOT_MULTIPLIER");
        double old = loot.get();
        try {
            // At 0.5 a fixed count of 1 becomes 0.5, which floors to 0 and gives no stack, while 3
            // becomes 1.5, which floors to 1.
            loot.set(0.5);
            assertTrue(ModUtils.extractItem(recipe(silt, new Drop(nugget, 1.0, 1, 1)), level).isEmpty());
            assertEquals(1, ModUtils.extractItem(recipe(silt, new Drop(nugget, 1.0, 3, 3)), level).get(0).getCount());
        } finally {
            loot.set(old);
        }
    }

    private static ExtractinatorRecipe silt() {
        // Looks up the extractinating recipe that matches a single silt stack and fails if none is
        // loaded.
        return Host.recipes.getRecipeFor(ModRegistry.EXTRACTINATING_TYPE.get(),
                new ExtractinatorRecipeInput(new ItemStack(ModRegistry.SILT_ITEM.get())), Host.serverLevel).orElseThrow().value();
    }

    private static ExtractinatorRecipe recipe(ExtractinatorRecipe base, Drop drop) {
        // Keeps the base recipe's input but holds only the given drop.
        return new ExtractinatorRecipe(base.input(), List.of(drop));
    }

    private static void assertListed(ExtractinatorRecipe recipe, ItemStack stack) {
        // Only the first entry that lists the item supplies the bounds, so a later entry listing
        // the same item is never consulted.
        Drop entry = recipe.outputs().stream().filter(d -> d.drops().stream().anyMatch(h -> h.value() == stack.getItem()))
                .findFirst().orElseThrow(() -> new AssertionError("not listed: " + stack));
        assertTrue(stack.getCount() >= entry.minDropCount() && stack.getCount() <= entry.maxDropCount(), stack::toString);
    }

    /**
     * The field is read as a private static, hence setAccessible and get(null); a missing name
     * throws NoSuchFieldException.
     */
    private static DoubleValue config(String name) throws ReflectiveOperationException {
        Field field = ExtractinatorConfig.class.getDeclaredField(name);
        field.setAccessible(true);
        return (DoubleValue) field.get(null);
    }
}
