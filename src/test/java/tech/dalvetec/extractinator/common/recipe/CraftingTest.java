/*
 * Checks the mod's crafting recipes through the server recipe manager. craft turns nine stacks
 * into a 3 by 3 CraftingInput, looks up the matching crafting recipe and assembles it, and gives
 * EMPTY when nothing matches. grid and machine build the inputs for the tier recipe: a machine
 * stack in the centre with a ring of one item around it. The first test checks that a tier raise
 * keeps the item, gives a count of 1 and carries the container over. The second checks that
 * several bad grids give EMPTY. The third checks that each named recipe yields the item of the
 * same path and that the electric machine's shaped grid crafts it.
 */
package tech.dalvetec.extractinator.common.recipe;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;
import org.junit.jupiter.api.Test;
import standin.Host;

import tech.dalvetec.extractinator.TestWorld;
import tech.dalvetec.extractinator.common.item.MachineBlockItem;
import tech.dalvetec.extractinator.common.machine.UpgradeType;
import tech.dalvetec.extractinator.common.registry.ModRegistry;

/** The crafting recipes load, and the tier recipe raises a machine one tier in the grid. */
class CraftingTest {
    @Test
    void eightTierItemsAroundAMachineRaiseItOneTier() throws Exception {
        TestWorld.start();
        Item electric = ModRegistry.ELECTRIC_EXTRACTINATOR_ITEM.get();
        ItemStack tier1 = machine(electric, 1);
        // A diamond in the container component checks that the raised machine carries its contents
        // over.
        tier1.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(List.of(new ItemStack(Items.DIAMOND))));
        // Tier 1 with a ring of iron ingots gives tier 2, with a count of 1 although the centre
        // stack holds 2.
        ItemStack out = craft(grid(tier1, Items.IRON_INGOT));
        assertTrue(out.is(electric));
        assertEquals(1, out.getCount());
        assertEquals(2, MachineBlockItem.tierOf(out));
        assertNotNull(out.get(DataComponents.CONTAINER));
        Item industrial = ModRegistry.INDUSTRIAL_EXTRACTINATOR_ITEM.get();
        // An industrial stack with no tier component and a copper ring comes out as tier 1.
        out = craft(grid(new ItemStack(industrial), Items.COPPER_INGOT));
        assertTrue(out.is(industrial));
        assertEquals(1, MachineBlockItem.tierOf(out));
    }

    @Test
    void tierRecipeRefusesSkippedTierMaxTierOtherCentreAndMixedOrGappedRing() throws Exception {
        TestWorld.start();
        Item electric = ModRegistry.ELECTRIC_EXTRACTINATOR_ITEM.get();
        ItemStack tier1 = machine(electric, 1);
        // A gold ring around tier 1 matches no recipe.
        assertTrue(craft(grid(tier1, Items.GOLD_INGOT)).isEmpty());
        // Neither does a netherite ring around tier 7.
        assertTrue(craft(grid(machine(electric, 7), Items.NETHERITE_INGOT)).isEmpty());
        // Nor does a copper ring around the classic extractinator.
        assertTrue(craft(grid(new ItemStack(ModRegistry.EXTRACTINATOR_ITEM.get()), Items.COPPER_INGOT)).isEmpty());
        ItemStack[] grid = grid(tier1, Items.IRON_INGOT);
        // Index 5 is the right middle cell; a copper ingot there mixes the iron ring.
        grid[5] = new ItemStack(Items.COPPER_INGOT);
        assertTrue(craft(grid).isEmpty());
        // Emptying that cell instead leaves a gap in the ring, which must also fail.
        grid[5] = ItemStack.EMPTY;
        assertTrue(craft(grid).isEmpty());
    }

    @Test
    void namedRecipesLoadAndTheElectricGridCraftsItsMachine() throws Exception {
        TestWorld.start();
        // The list is mutable so that each upgrade item name, one per level up to maxLevel, can be
        // appended.
        List<String> ids = new ArrayList<>(List.of("extractinator", "electric_extractinator", "industrial_extractinator", "upgrade_cartridge", "manual"));
        for (UpgradeType type : UpgradeType.values()) {
            for (int level = 1; level <= type.maxLevel(); level++) ids.add(type.itemName(level));
        }
        for (String id : ids) {
            // Finds the recipe whose id path equals the name, failing with that name if none
            // exists, and reads its result item.
            Item result = Host.recipes.getRecipes().stream().filter(h -> h.id().getPath().equals(id)).findFirst()
                    .orElseThrow(() -> new AssertionError(id)).value().getResultItem(Host.serverLevel.registryAccess()).getItem();
            // The result item's registry path must equal the recipe's path; for example, recipe
            // manual must yield item manual.
            assertEquals(id, BuiltInRegistries.ITEM.getKey(result).getPath());
        }
        ItemStack i = new ItemStack(Items.IRON_INGOT), r = new ItemStack(Items.REDSTONE), c = new ItemStack(Items.COPPER_INGOT);
        ItemStack e = new ItemStack(ModRegistry.EXTRACTINATOR_ITEM.get());
        // Row by row: ingot, redstone, ingot; copper, classic machine, copper; ingot, redstone,
        // ingot.
        assertTrue(craft(i, r, i, c, e, c, i, r, i).is(ModRegistry.ELECTRIC_EXTRACTINATOR_ITEM.get()));
    }

    private static ItemStack machine(Item item, int tier) {
        // A count of 2 lets the first test show that the result is a single machine and does not
        // copy the input count.
        ItemStack stack = new ItemStack(item, 2);
        stack.set(ModRegistry.MACHINE_TIER.get(), tier);
        return stack;
    }

    private static ItemStack[] grid(ItemStack center, Item ring) {
        ItemStack[] grid = new ItemStack[9];
        // Every ring cell holds the same ItemStack instance; the tests only replace cells and
        // never change that stack.
        Arrays.fill(grid, new ItemStack(ring));
        // Index 4 is the centre of the row-major 3 by 3 grid.
        grid[4] = center;
        return grid;
    }

    private static ItemStack craft(ItemStack... grid) {
        CraftingInput input = CraftingInput.of(3, 3, List.of(grid));
        // Takes the first matching crafting recipe for the level and assembles it with the level's
        // registries.
        return Host.recipes.getRecipeFor(RecipeType.CRAFTING, input, Host.serverLevel)
                .map(h -> h.value().assemble(input, Host.serverLevel.registryAccess())).orElse(ItemStack.EMPTY);
    }
}
