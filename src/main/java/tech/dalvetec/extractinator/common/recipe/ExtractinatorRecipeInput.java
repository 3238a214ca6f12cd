package tech.dalvetec.extractinator.common.recipe;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;

/**
 * The one stack an extractinating recipe is matched against.
 */
public record ExtractinatorRecipeInput(ItemStack stack) implements RecipeInput {

    @Override
    public ItemStack getItem(int index) {
        // There is only slot 0; any other index is a caller bug.
        if (index != 0) {
            throw new IllegalArgumentException("No item for index " + index);
        }
        return this.stack;
    }

    @Override
    public int size() {
        return 1;
    }
}
