/*
 * Immutable record holding one machine recipe as it is shown in JEI. The fields cover the id, the
 * machine name, the item and fluid inputs and outputs, the duration, the energy per tick, a mode
 * value, a detail string, and per-slot alternative stacks. Its compact constructor copies every
 * list on the way in.
 */
package fenrerel.trees.jei;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.fluids.FluidStack;

public record FenrerelTreesJeiRecipe(
        ResourceLocation id,
        String machine,
        List<ItemStack> inputs,
        List<ItemStack> catalysts,
        List<ItemStack> reagents,
        List<ItemStack> outputs,
        List<FluidStack> fluidInputs,
        List<FluidStack> fluidOutputs,
        int duration,
        int energyPerTick,
        int mode,
        String detail,
        List<Ingredient> inputIngredients,
        List<List<ItemStack>> inputAlternatives,
        List<List<ItemStack>> outputAlternatives
) {
    /**
     * Each stack is copied with copy() and collected with toList(), which gives an unmodifiable
     * list. Changes to the caller's stacks or lists after construction don't reach the record. A
     * null list argument throws NullPointerException from stream().
     */
    public FenrerelTreesJeiRecipe {
        inputs = inputs.stream().map(ItemStack::copy).toList();
        catalysts = catalysts.stream().map(ItemStack::copy).toList();
        reagents = reagents.stream().map(ItemStack::copy).toList();
        outputs = outputs.stream().map(ItemStack::copy).toList();
        fluidInputs = fluidInputs.stream().map(FluidStack::copy).toList();
        fluidOutputs = fluidOutputs.stream().map(FluidStack::copy).toList();
        // List.copyOf rejects null elements and shares the Ingredient objects rather than copying
        // them.
        inputIngredients = List.copyOf(inputIngredients);
        // Both levels are copied here: the outer list and every stack in each inner list.
        inputAlternatives = inputAlternatives.stream()
                .map(values -> values.stream().map(ItemStack::copy).toList())
                .toList();
        outputAlternatives = outputAlternatives.stream()
                .map(values -> values.stream().map(ItemStack::copy).toList())
                .toList();
    }
}
