// Stand-in for mezz.jei.api.recipe.RecipeIngredientRole (JEI 19): the part a slot plays in a recipe.
package mezz.jei.api.recipe;

public enum RecipeIngredientRole {
    INPUT, OUTPUT, CATALYST, RENDER_ONLY
}
