/*
 * Finds, for an ingot, the block it compacts into and how many ingots that takes, by scanning the
 * level's crafting recipes. get screens the stack and looks its item up in a map that table builds
 * once per RecipeManager instance and keeps in static fields. sameItem and hasReverse are the
 * filters table applies to each recipe, and a pair is kept only when a reverse recipe turns the
 * block back into the same number of ingots.
 */
package tech.dalvetec.extractinator.common.recipe;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.Tags;

public final class CompactorRecipes {
    /** Block produced from compacting {@code count} of a given ingot. */
    public record Entry(Item block, int count) {}

    /**
     * The manager the cache was built from, compared by identity and held weakly so the cache does
     * not keep a replaced manager reachable.
     */
    private static WeakReference<RecipeManager> cachedFor = new WeakReference<>(null);
    private static Map<Item, Entry> cache = Map.of();

    private CompactorRecipes() {}

    /** Compactor entry for {@code stack} (component-free ingot stack), or null if it isn't a compactible ingot. */
    public static @Nullable Entry get(Level level, ItemStack stack) {
        // A stack carrying any component change never matches, so a renamed or otherwise modified
        // ingot is not compacted.
        if (stack.isEmpty() || !stack.getComponentsPatch().isEmpty()) return null;
        return table(level).get(stack.getItem());
    }

    private static synchronized Map<Item, Entry> table(Level level) {
        RecipeManager recipes = level.getRecipeManager();
        // A reload that yields a new manager fails this identity check and forces a rebuild.
        if (cachedFor.get() == recipes) return cache;

        Map<Item, Entry> built = new HashMap<>();
        List<RecipeHolder<CraftingRecipe>> all = recipes.getAllRecipesFor(RecipeType.CRAFTING);
        for (RecipeHolder<CraftingRecipe> holder : all) {
            var recipe = holder.value();
            Item ingot = sameItem(recipe.getIngredients());
            if (ingot == null || !ingot.getDefaultInstance().is(Tags.Items.INGOTS)) continue;

            int count = (int) recipe.getIngredients().stream().filter(i -> !i.isEmpty()).count();
            // Only recipes with exactly four or nine filled slots qualify.
            if (count != 4 && count != 9) continue;

            ItemStack out = recipe.getResultItem(level.registryAccess());
            if (out.getCount() != 1 || out.isEmpty() || out.getItem() == ingot) continue;
            if (!hasReverse(all, level, out.getItem(), ingot, count)) continue;

            // When several recipes qualify for one ingot, the first one in the manager's list
            // wins.
            built.putIfAbsent(ingot, new Entry(out.getItem(), count));
        }
        cache = Map.copyOf(built);
        cachedFor = new WeakReference<>(recipes);
        return cache;
    }

    /**
     * Returns the one item every non-empty ingredient resolves to, or null if any ingredient
     * matches more or fewer than one item, two ingredients differ, or all are empty.
     */
    private static @Nullable Item sameItem(NonNullList<Ingredient> ingredients) {
        Item only = null;
        for (Ingredient ingredient : ingredients) {
            if (ingredient.isEmpty()) continue;
            var items = ingredient.getItems();
            if (items.length != 1) return null;
            if (only == null) only = items[0].getItem();
            else if (only != items[0].getItem()) return null;
        }
        return only;
    }

    private static boolean hasReverse(List<RecipeHolder<CraftingRecipe>> all, Level level, Item block, Item ingot, int count) {
        for (RecipeHolder<CraftingRecipe> holder : all) {
            var recipe = holder.value();
            Item only = sameItem(recipe.getIngredients());
            if (only != block) continue;
            // The reverse must have a single filled slot holding the block, e.g. an iron block
            // yielding nine iron ingots when count is 9.
            if (recipe.getIngredients().stream().filter(i -> !i.isEmpty()).count() != 1) continue;
            ItemStack out = recipe.getResultItem(level.registryAccess());
            if (out.getItem() == ingot && out.getCount() == count) return true;
        }
        return false;
    }
}
