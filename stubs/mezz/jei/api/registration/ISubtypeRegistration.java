// Stand-in for JEI's ISubtypeRegistration (not the real library): only what this project calls.
package mezz.jei.api.registration;

import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.ingredients.subtypes.ISubtypeInterpreter;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface ISubtypeRegistration {
    void registerSubtypeInterpreter(IIngredientType<ItemStack> type, Item item, ISubtypeInterpreter<ItemStack> interpreter);

    default void registerSubtypeInterpreter(Item item, ISubtypeInterpreter<ItemStack> interpreter) {
        registerSubtypeInterpreter(mezz.jei.api.constants.VanillaTypes.ITEM_STACK, item, interpreter);
    }
}
