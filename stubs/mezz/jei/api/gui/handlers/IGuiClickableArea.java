// Stand-in for JEI's IGuiClickableArea (not the real library): only what this project calls.
package mezz.jei.api.gui.handlers;

import java.util.List;
import mezz.jei.api.recipe.RecipeType;

public interface IGuiClickableArea {
    int x();

    static IGuiClickableArea createBasic(int x, int y, int width, int height, RecipeType<?>... recipeTypes) {
        return new Basic(x, y, width, height, List.of(recipeTypes));
    }

    record Basic(int x, int y, int width, int height, List<RecipeType<?>> recipeTypes) implements IGuiClickableArea {
    }
}
