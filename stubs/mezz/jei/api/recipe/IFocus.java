// Stand-in for JEI's IFocus (not the real library): only what this project calls.
package mezz.jei.api.recipe;

import mezz.jei.api.ingredients.IIngredientType;

public interface IFocus<V> {
    RecipeIngredientRole getRole();

    IIngredientType<V> getType();

    V getValue();
}
