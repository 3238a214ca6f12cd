// Stand-in for net.minecraft.world.item.crafting.CraftingRecipe (Minecraft 1.21.1): a crafting grid recipe.
package net.minecraft.world.item.crafting;

public interface CraftingRecipe extends Recipe<CraftingInput> {
    @Override
    default RecipeType<?> getType() {
        return RecipeType.CRAFTING;
    }

    CraftingBookCategory category();
}
