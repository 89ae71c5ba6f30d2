/*
 * Holds one machine process as JEI shows it: item and fluid inputs and outputs, catalysts,
 * reagents, duration, energy use and a tooltip, plus alternative stacks for inputs and outputs.
 * The constructor copies every stack and the tooltip into unmodifiable lists, so later changes to
 * the caller's objects do not reach the recipe. It then rejects values that cannot describe a
 * process. The with methods rebuild the record through that constructor to swap one alternatives
 * list.
 */
package fenrerel.genetics.jei;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;

public record GeneticsJeiRecipe(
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
		Component operationTooltip,
		List<ItemStack> inputAlternatives,
		List<ItemStack> outputAlternatives
) {
	public GeneticsJeiRecipe(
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
			Component operationTooltip,
			List<ItemStack> inputAlternatives,
			List<ItemStack> outputAlternatives
	) {
		// Each copy maps ItemStack::copy over the list and collects it with toList, which gives an
		// unmodifiable list. A null list fails here with a NullPointerException.
		inputs = copyItems(inputs);
		catalysts = copyItems(catalysts);
		reagents = copyItems(reagents);
		outputs = copyItems(outputs);
		fluidInputs = copyFluids(fluidInputs);
		fluidOutputs = copyFluids(fluidOutputs);
		// Component.copy returns a fresh mutable component, so edits to the caller's tooltip do
		// not show here. A null tooltip throws.
		operationTooltip = operationTooltip.copy();
		inputAlternatives = copyItems(inputAlternatives);
		outputAlternatives = copyItems(outputAlternatives);
		// && binds tighter than ||, so the last test fails only when both output lists are empty,
		// and a recipe with only a fluid output passes. Duration must be at least 1, while an
		// energy cost of 0 is allowed. For example, duration 0 with energy 20 throws.
		if (machine.isBlank() || duration <= 0 || energyPerTick < 0 || outputs.isEmpty() && fluidOutputs.isEmpty()) {
			throw new IllegalArgumentException("Invalid JEI Genetics process " + id);
		}
		// Fields take the copied lists because the parameters were reassigned above.
		this.id = id;
		this.machine = machine;
		this.inputs = inputs;
		this.catalysts = catalysts;
		this.reagents = reagents;
		this.outputs = outputs;
		this.fluidInputs = fluidInputs;
		this.fluidOutputs = fluidOutputs;
		this.duration = duration;
		this.energyPerTick = energyPerTick;
		this.operationTooltip = operationTooltip;
		this.inputAlternatives = inputAlternatives;
		this.outputAlternatives = outputAlternatives;
	}

	/**
	 * Goes through the canonical constructor, so all lists are copied again and the checks run
	 * again.
	 */
	GeneticsJeiRecipe withInputAlternatives(List<ItemStack> alternatives) {
		return new GeneticsJeiRecipe(id, machine, inputs, catalysts, reagents, outputs, fluidInputs, fluidOutputs,
				duration, energyPerTick, operationTooltip, alternatives, outputAlternatives);
	}

	GeneticsJeiRecipe withOutputAlternatives(List<ItemStack> alternatives) {
		return new GeneticsJeiRecipe(id, machine, inputs, catalysts, reagents, outputs, fluidInputs, fluidOutputs,
				duration, energyPerTick, operationTooltip, inputAlternatives, alternatives);
	}

	/**
	 * Used for every item list, including both alternatives lists.
	 */
	private static List<ItemStack> copyItems(List<ItemStack> stacks) {
		return stacks.stream().map(ItemStack::copy).toList();
	}

	private static List<FluidStack> copyFluids(List<FluidStack> stacks) {
		return stacks.stream().map(FluidStack::copy).toList();
	}
}
