// Stand-in for Forestry's BackpackFilterNaturalist (not the real library): only what this project calls.
package forestry.core.content.backpacks;

import forestry.api.core.genetics.IIndividual;
import forestry.api.core.genetics.capability.IIndividualHandlerItem;

import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** Accepts stacks holding an individual of one species type. */
public record BackpackFilterNaturalist(ResourceLocation speciesTypeId) implements Predicate<ItemStack> {
	@Override
	public boolean test(ItemStack stack) {
		IIndividual individual = IIndividualHandlerItem.getIndividual(stack);
		return individual != null && individual.getType().id().equals(speciesTypeId);
	}
}
