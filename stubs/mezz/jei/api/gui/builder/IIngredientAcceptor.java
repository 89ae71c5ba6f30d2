// Stand-in for JEI's IIngredientAcceptor (not the real library): only what this project calls.
package mezz.jei.api.gui.builder;

import java.util.List;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.material.Fluid;

public interface IIngredientAcceptor<T extends IIngredientAcceptor<T>> {
    T addItemStack(ItemStack stack);

    T addItemStacks(List<ItemStack> stacks);

    T addIngredients(Ingredient ingredient);

    T addFluidStack(Fluid fluid, long amount, DataComponentPatch components);
}
