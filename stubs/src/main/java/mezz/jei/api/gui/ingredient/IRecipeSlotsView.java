// Stand-in for mezz.jei.api.gui.ingredient.IRecipeSlotsView (JEI 19): the laid-out slots of a recipe, passed to draw.
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotsView {
}
