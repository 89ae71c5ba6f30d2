// Stand-in for JEI's IRecipesGui (not the real library): only what this project calls.
package mezz.jei.api.runtime;

import mezz.jei.api.recipe.IFocus;

public interface IRecipesGui {
    <V> void show(IFocus<V> focus);
}
