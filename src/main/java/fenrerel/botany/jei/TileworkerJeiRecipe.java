/*
 * Holds the data for one tileworker entry in the recipe viewer: two material ingredients, shared
 * material alternatives, a mortar stack and the possible output tiles.
 */
package fenrerel.botany.jei;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public record TileworkerJeiRecipe(
    ResourceLocation id,
    Ingredient primary,
    Ingredient secondary,
    List<ItemStack> materialAlternatives,
    ItemStack mortar,
    List<ItemStack> outputAlternatives) {

    /**
     * Copies every stack, and builds unmodifiable lists, so the caller's stacks cannot alter a
     * recipe already handed to the viewer.
     */
    public TileworkerJeiRecipe {
        materialAlternatives = materialAlternatives.stream().map(ItemStack::copy).toList();
        mortar = mortar.copy();
        outputAlternatives = outputAlternatives.stream().map(ItemStack::copy).toList();
    }
}
