// Stand-in for JEI's IRecipeSlotsView (not the real library): only what this project calls.
package mezz.jei.api.gui.ingredient;

import java.util.List;

public interface IRecipeSlotsView {
    List<IRecipeSlotView> getSlotViews();
}
