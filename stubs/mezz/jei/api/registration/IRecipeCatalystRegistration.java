// Stand-in for JEI's IRecipeCatalystRegistration (not the real library): only what this project calls.
package mezz.jei.api.registration;

import mezz.jei.api.recipe.RecipeType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public interface IRecipeCatalystRegistration {
    void addRecipeCatalyst(ItemStack catalyst, RecipeType<?>... recipeTypes);

    default void addRecipeCatalyst(ItemLike catalyst, RecipeType<?>... recipeTypes) {
        addRecipeCatalyst(new ItemStack(catalyst), recipeTypes);
    }
}
