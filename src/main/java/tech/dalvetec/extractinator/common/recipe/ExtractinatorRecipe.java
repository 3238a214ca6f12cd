package tech.dalvetec.extractinator.common.recipe;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.HolderSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

import tech.dalvetec.extractinator.common.registry.ModRegistry;

/**
 * An extractinating recipe: what an extractinator may give for one input item. Each output is
 * rolled on its own, so it has no single result; ModUtils does the rolling.
 */
public record ExtractinatorRecipe(Ingredient input, List<Drop> outputs) implements Recipe<ExtractinatorRecipeInput> {

    /**
     * One rolled output: with {@code dropChance} (0-1), one item picked from {@code drops}, between
     * {@code minDropCount} and {@code maxDropCount} of it.
     */
    public record Drop(HolderSet<Item> drops, double dropChance, int minDropCount, int maxDropCount) {
    }

    @Override
    public boolean matches(ExtractinatorRecipeInput input, Level level) {
        return this.input.test(input.getItem(0));
    }

    @Override
    public ItemStack assemble(ExtractinatorRecipeInput input, HolderLookup.Provider registries) {
        // The drops are random, so there is nothing fixed to assemble.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return true;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return ItemStack.EMPTY;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRegistry.EXTRACTINATING_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return ModRegistry.EXTRACTINATING_TYPE.get();
    }
}
