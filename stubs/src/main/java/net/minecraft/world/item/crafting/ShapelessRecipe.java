// Stand-in for net.minecraft.world.item.crafting.ShapelessRecipe (Minecraft 1.21.1): minecraft:crafting_shapeless.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapelessRecipe implements CraftingRecipe {
    final CraftingBookCategory category;
    final ItemStack result;
    final NonNullList<Ingredient> ingredients;

    /**
     * Unlike Minecraft's codec, this accepts an empty ingredient list or one longer than nine, and
     * it does not read the "group" field.
     */
    static final MapCodec<ShapelessRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            CraftingBookCategory.CODEC.optionalFieldOf("category", CraftingBookCategory.MISC).forGetter(r -> r.category),
            ItemStack.CODEC.fieldOf("result").forGetter(r -> r.result),
            Ingredient.CODEC_NONEMPTY.listOf().fieldOf("ingredients").forGetter(r -> r.ingredients)
    ).apply(i, (category, result, list) -> {
        NonNullList<Ingredient> ingredients = NonNullList.create();
        ingredients.addAll(list);
        return new ShapelessRecipe("", category, result, ingredients);
    }));

    public ShapelessRecipe(String group, CraftingBookCategory category, ItemStack result, NonNullList<Ingredient> ingredients) {
        this.category = category;
        this.result = result;
        this.ingredients = ingredients;
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        return input.ingredientCount() == ingredients.size()
                && assign(input.items().stream().filter(s -> !s.isEmpty()).toList(), 0, new boolean[ingredients.size()]);
    }

    private boolean assign(List<ItemStack> stacks, int index, boolean[] used) {
        if (index == stacks.size()) return true;
        for (int j = 0; j < used.length; j++) {
            if (!used[j] && ingredients.get(j).test(stacks.get(index))) {
                used[j] = true;
                if (assign(stacks, index + 1, used)) return true;
                used[j] = false;
            }
        }
        return false;
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) { return result.copy(); }

    @Override
    public boolean canCraftInDimensions(int width, int height) { return width * height >= ingredients.size(); }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }

    @Override
    public NonNullList<Ingredient> getIngredients() { return ingredients; }

    @Override
    public CraftingBookCategory category() { return category; }

    @Override
    public RecipeSerializer<?> getSerializer() { return RecipeSerializer.SHAPELESS_RECIPE; }
}
