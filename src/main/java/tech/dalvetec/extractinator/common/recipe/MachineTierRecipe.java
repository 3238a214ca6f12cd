/*
 * Implements a crafting recipe that raises an extractinator's tier by one when it is ringed with
 * eight matching tier materials. matches validates the grid, assemble copies the centre machine
 * and writes the new tier, and both rank the ring through ingotTier. displayRecipes separately
 * builds fixed shaped recipes covering the same upgrade steps for display.
 */
package tech.dalvetec.extractinator.common.recipe;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapedRecipePattern;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.crafting.DataComponentIngredient;

import tech.dalvetec.extractinator.common.item.MachineBlockItem;
import tech.dalvetec.extractinator.common.registry.ModRegistry;

/**
 * Tier upgrade recipe: a 3×3 grid with eight ingots of the same tier around an electric or
 * industrial extractinator whose tier is one below the ingots' tier yields the same machine
 * with its tier set to the ingots' tier, e.g.
 * <pre>X X X
 *   X M X
 *   X X X</pre>
 */
public final class MachineTierRecipe extends CustomRecipe {
    public MachineTierRecipe(CraftingBookCategory category) {
        super(category);
    }

    /** 1-based ingot tier rank (copper=1 … netherite ingot=7); 0 if not a recognised ingot. */
    public static int ingotTier(ItemStack stack) {
        // The order here defines the upgrade chain; displayRecipes lists the same items in the
        // same order, so the two must change together.
        if (stack.is(Items.COPPER_INGOT)) return 1;
        if (stack.is(Items.IRON_INGOT)) return 2;
        if (stack.is(Items.GOLD_INGOT)) return 3;
        if (stack.is(Items.DIAMOND)) return 4;
        if (stack.is(Items.EMERALD)) return 5;
        if (stack.is(Items.NETHERITE_SCRAP)) return 6;
        if (stack.is(Items.NETHERITE_INGOT)) return 7;
        return 0;
    }

    private static boolean isMachine(ItemStack stack) {
        return stack.is(ModRegistry.ELECTRIC_EXTRACTINATOR_ITEM.get()) || stack.is(ModRegistry.INDUSTRIAL_EXTRACTINATOR_ITEM.get());
    }

    /** Concrete upgrade recipes (one per tier step per machine) for display. */
    public static List<RecipeHolder<CraftingRecipe>> displayRecipes() {
        List<RecipeHolder<CraftingRecipe>> out = new ArrayList<>();
        Item[] machines = {ModRegistry.ELECTRIC_EXTRACTINATOR_ITEM.get(), ModRegistry.INDUSTRIAL_EXTRACTINATOR_ITEM.get()};
        String[] names = {"electric", "industrial"};
        Item[] ingots = {Items.COPPER_INGOT, Items.IRON_INGOT, Items.GOLD_INGOT, Items.DIAMOND, Items.EMERALD, Items.NETHERITE_SCRAP, Items.NETHERITE_INGOT};
        for (int m = 0; m < machines.length; m++) {
            // t runs from 1 to 7, giving 14 recipes across both machines, and each result carries
            // tier t.
            for (int t = 1; t <= ingots.length; t++) {
                Ingredient ingot = Ingredient.of(ingots[t - 1]);
                // The first step takes the plain machine; later steps require the machine at the previous tier.
                Ingredient center = t == 1 ? Ingredient.of(machines[m])
                        : DataComponentIngredient.of(true, ModRegistry.MACHINE_TIER.get(), t - 1, machines[m]);
                // All nine slots start as the ring material, then index 4 is replaced with the
                // machine, the same row-major centre that matches checks.
                NonNullList<Ingredient> grid = NonNullList.withSize(9, ingot);
                grid.set(4, center);
                ItemStack result = new ItemStack(machines[m]);
                result.set(ModRegistry.MACHINE_TIER.get(), t);
                ShapedRecipe recipe = new ShapedRecipe("", CraftingBookCategory.MISC,
                        new ShapedRecipePattern(3, 3, grid, Optional.empty()), result);
                // Ids follow machine_tier/<machine>_<tier>, e.g. machine_tier/industrial_3 for the
                // gold step.
                out.add(new RecipeHolder<>(ResourceLocation.fromNamespaceAndPath("extractinator", "machine_tier/" + names[m] + "_" + t), recipe));
            }
        }
        return out;
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        // The input must be exactly 3×3, so slot 4 is the centre in row-major order.
        if (input.width() != 3 || input.height() != 3) return false;
        ItemStack center = input.getItem(4);
        if (!isMachine(center)) return false;
        // Slot 0 fixes the ring tier, and every other outer slot must give the same nonzero rank.
        int ring = ingotTier(input.getItem(0));
        if (ring <= 0) return false;
        for (int i = 0; i < 9; i++) {
            if (i == 4) continue;
            if (ingotTier(input.getItem(i)) != ring) return false;
        }
        // The ring must be exactly one tier above the machine, e.g. eight gold ingots (rank 3)
        // accept only a machine whose tierOf is 2.
        return ring == MachineBlockItem.tierOf(center) + 1;
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        // Copying the centre keeps its other components; only the tier is overwritten, read from
        // slot 0 because matches already made every ring slot agree.
        ItemStack out = input.getItem(4).copyWithCount(1);
        out.set(ModRegistry.MACHINE_TIER.get(), ingotTier(input.getItem(0)));
        return out;
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // Rejects any grid smaller than 3×3, such as the 2×2 inventory grid.
        return width >= 3 && height >= 3;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRegistry.MACHINE_TIER_SERIALIZER.get();
    }
}
