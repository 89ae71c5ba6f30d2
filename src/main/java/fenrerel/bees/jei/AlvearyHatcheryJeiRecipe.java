/*
 * Holds one hatchery entry for JEI, copying both stacks so later changes to the caller's stacks
 * don't reach it, and rejecting empty stacks or a denominator that is zero or negative.
 */
package fenrerel.bees.jei;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public record AlvearyHatcheryJeiRecipe(ResourceLocation id, ItemStack queen, ItemStack larvae, int attemptDenominator) {
    public AlvearyHatcheryJeiRecipe {
        queen = queen.copy();
        larvae = larvae.copy();

        if (queen.isEmpty() || larvae.isEmpty() || attemptDenominator <= 0) {
            throw new IllegalArgumentException("Invalid alveary hatchery operation");
        }
    }
}
