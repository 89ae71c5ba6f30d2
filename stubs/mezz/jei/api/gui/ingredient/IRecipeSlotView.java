// Stand-in for JEI's IRecipeSlotView (not the real library): only what this project calls.
package mezz.jei.api.gui.ingredient;

import java.util.Optional;
import net.minecraft.world.item.ItemStack;

public interface IRecipeSlotView {
    Optional<ItemStack> getDisplayedItemStack();

    Optional<String> getSlotName();
}
