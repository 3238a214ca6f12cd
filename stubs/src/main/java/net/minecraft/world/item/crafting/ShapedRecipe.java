// Stand-in for net.minecraft.world.item.crafting.ShapedRecipe (Minecraft 1.21.1): minecraft:crafting_shaped.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapedRecipe implements CraftingRecipe {
    final CraftingBookCategory category;
    final ShapedRecipePattern pattern;
    final ItemStack result;

    static final MapCodec<ShapedRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            CraftingBookCategory.CODEC.optionalFieldOf("category", CraftingBookCategory.MISC).forGetter(r -> r.category),
            ShapedRecipePattern.MAP_CODEC.forGetter(r -> r.pattern),
            ItemStack.CODEC.fieldOf("result").forGetter(r -> r.result)
    ).apply(i, (category, pattern, result) -> new ShapedRecipe("", category, pattern, result)));

    /**
     * The group argument is not stored and the codec passes an empty one, where Minecraft's class
     * keeps the "group" string read from JSON.
     */
    public ShapedRecipe(String group, CraftingBookCategory category, ShapedRecipePattern pattern, ItemStack result) {
        this.category = category;
        this.pattern = pattern;
        this.result = result;
    }

    @Override
    public boolean matches(CraftingInput input, Level level) { return pattern.matches(input); }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) { return result.copy(); }

    @Override
    public boolean canCraftInDimensions(int width, int height) { return width >= pattern.width() && height >= pattern.height(); }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }

    @Override
    public NonNullList<Ingredient> getIngredients() { return pattern.ingredients(); }

    public int getWidth() { return pattern.width(); }

    public int getHeight() { return pattern.height(); }

    @Override
    public CraftingBookCategory category() { return category; }

    @Override
    public RecipeSerializer<?> getSerializer() { return RecipeSerializer.SHAPED_RECIPE; }
}
