// Stand-in JEI runtime (no real counterpart): runs plugin registrations and records a recipe layout.
package standin;

import java.util.*;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.builder.*;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.*;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.*;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public final class Jei implements IRecipeCategoryRegistration, IRecipeRegistration, IRecipeCatalystRegistration, IJeiHelpers, IGuiHelper {
    public final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();

    /**
     * Only these three hooks run, in this order; JEI also calls hooks such as
     * registerItemSubtypes, registerGuiHandlers and registerRecipeTransferHandlers.
     */
    public Jei(List<IModPlugin> plugins) {
        plugins.forEach(p -> p.registerCategories(this));
        plugins.forEach(p -> p.registerRecipes(this));
        plugins.forEach(p -> p.registerRecipeCatalysts(this));
    }

    /**
     * A second category with the same recipe type replaces the first, where JEI rejects the
     * duplicate.
     */
    @Override public void addRecipeCategories(IRecipeCategory<?>... added) { for (IRecipeCategory<?> c : added) categories.put(c.getRecipeType(), c); }
    @Override public <T> void addRecipes(RecipeType<T> type, List<T> added) { recipes.computeIfAbsent(type, t -> new ArrayList<>()).addAll(added); }
    @Override public void addRecipeCatalyst(ItemStack stack, RecipeType<?>... types) { for (RecipeType<?> type : types) catalysts.computeIfAbsent(type, t -> new ArrayList<>()).add(stack.copy()); }
    @Override public IJeiHelpers getJeiHelpers() { return this; }
    @Override public IGuiHelper getGuiHelper() { return this; }
    @Override public <V> IDrawable createDrawableIngredient(IIngredientType<V> type, V ingredient) { return new Drawable(16, 16); }
    @Override public IDrawable getSlotDrawable() { return new Drawable(18, 18); }
    @Override public IDrawable createBlankDrawable(int width, int height) { return new Drawable(width, height); }

    /**
     * Drawables keep only their size and draw nothing.
     */
    public record Drawable(int getWidth, int getHeight) implements IDrawable {
        @Override
        public void draw(GuiGraphics graphics, int xOffset, int yOffset) {}
    }

    @SuppressWarnings("unchecked")
    public <T> Layout layout(RecipeType<T> type, T recipe) {
        Layout layout = new Layout(new ArrayList<>());
        ((IRecipeCategory<T>) categories.get(type)).setRecipe(layout, recipe, () -> true);
        return layout;
    }

    @SuppressWarnings("unchecked")
    public <T> GuiGraphics draw(RecipeType<T> type, T recipe) {
        GuiGraphics graphics = new GuiGraphics();
        ((IRecipeCategory<T>) categories.get(type)).draw(recipe, layout(type, recipe), graphics, 0, 0);
        return graphics;
    }

    public record Layout(List<Slot> slots) implements IRecipeLayoutBuilder, IRecipeSlotsView {
        @Override public IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y) { return add(new Slot(role, x, y, true, new ArrayList<>())); }
        @Override public IIngredientAcceptor<?> addInvisibleIngredients(RecipeIngredientRole role) { return add(new Slot(role, 0, 0, false, new ArrayList<>())); }

        private Slot add(Slot slot) {
            slots.add(slot);
            return slot;
        }
    }

    public record Slot(RecipeIngredientRole role, int x, int y, boolean visible, List<ItemStack> stacks) implements IRecipeSlotBuilder {
        @Override public IRecipeSlotBuilder addItemStack(ItemStack stack) { return addItemStacks(List.of(stack)); }
        @Override public IRecipeSlotBuilder addIngredients(Ingredient ingredient) { return addItemStacks(List.of(ingredient.getItems())); }
        /**
         * The background drawable is dropped.
         */
        @Override public IRecipeSlotBuilder setBackground(IDrawable drawable, int xOffset, int yOffset) { return this; }

        @Override
        public IRecipeSlotBuilder addItemStacks(List<ItemStack> added) {
            stacks.addAll(added);
            return this;
        }
    }
}
