// Stand-in for JEI's RecipeIngredientRole (not the real library): only what this project calls.
package mezz.jei.api.recipe;

public enum RecipeIngredientRole {
    OUTPUT
}
