// Stand-in for JEI's IRecipeSlotDrawable (not the real library): only what this project calls.
package mezz.jei.api.gui.ingredient;

import mezz.jei.api.gui.builder.IIngredientAcceptor;

public interface IRecipeSlotDrawable extends IRecipeSlotView {
    IIngredientAcceptor<?> createDisplayOverrides();
}
