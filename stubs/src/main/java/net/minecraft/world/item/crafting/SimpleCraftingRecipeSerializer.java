// Stand-in for net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer (Minecraft 1.21.1): category-only codec.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;

/**
 * The game's serializer also carries a network stream codec; this stub has only the map codec.
 */
public class SimpleCraftingRecipeSerializer<T extends CraftingRecipe> implements RecipeSerializer<T> {
    private final MapCodec<T> codec;

    public SimpleCraftingRecipeSerializer(Factory<T> factory) {
        this.codec = CraftingBookCategory.CODEC.optionalFieldOf("category", CraftingBookCategory.MISC).xmap(factory::create, CraftingRecipe::category);
    }

    @Override
    public MapCodec<T> codec() { return codec; }

    public interface Factory<T extends CraftingRecipe> {
        T create(CraftingBookCategory category);
    }
}
