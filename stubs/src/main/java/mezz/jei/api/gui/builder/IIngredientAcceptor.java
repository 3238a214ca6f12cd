// Stand-in for mezz.jei.api.gui.builder.IIngredientAcceptor (JEI 19): takes the ingredients of a slot.
package mezz.jei.api.gui.builder;

import java.util.List;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public interface IIngredientAcceptor<THIS extends IIngredientAcceptor<THIS>> {
    THIS addItemStack(ItemStack stack);
    THIS addItemStacks(List<ItemStack> stacks);
    THIS addIngredients(Ingredient ingredient);
}
