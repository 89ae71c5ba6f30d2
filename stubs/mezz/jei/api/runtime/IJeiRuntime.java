// Stand-in for JEI's IJeiRuntime (not the real library): only what this project calls.
package mezz.jei.api.runtime;

import mezz.jei.api.helpers.IJeiHelpers;

public interface IJeiRuntime {
    IIngredientManager getIngredientManager();

    IJeiHelpers getJeiHelpers();

    IRecipesGui getRecipesGui();
}
