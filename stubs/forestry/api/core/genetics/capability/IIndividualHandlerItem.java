// Stand-in for Forestry's IIndividualHandlerItem (not the real library): only what this project calls.
package forestry.api.core.genetics.capability;

import forestry.api.core.genetics.IIndividual;
import forestry.api.core.genetics.ILifeStage;
import forestry.api.core.genetics.ISpecies;
import forestry.api.core.genetics.ISpeciesType;
import forestry.core.engine.genetics.ItemGE;

import javax.annotation.Nullable;

import net.minecraft.world.item.ItemStack;

/** Reads the individual an item stack carries (the item's life stage plus the stored individual). */
public interface IIndividualHandlerItem {
	IIndividual getIndividual();

	ILifeStage getStage();

	/** The stack's handler, or null when the stack carries no individual. */
	@Nullable
	static IIndividualHandlerItem get(ItemStack stack) {
		IIndividual individual = ItemGE.getIndividual(stack);
		ILifeStage stage = ItemGE.getLifeStage(stack);
		if (individual == null || stage == null) {
			return null;
		}
		return new IIndividualHandlerItem() {
			@Override
			public IIndividual getIndividual() {
				return individual;
			}

			@Override
			public ILifeStage getStage() {
				return stage;
			}
		};
	}

	static boolean isIndividual(ItemStack stack) {
		return get(stack) != null;
	}

	@Nullable
	static IIndividual getIndividual(ItemStack stack) {
		IIndividualHandlerItem handler = get(stack);
		return handler == null ? null : handler.getIndividual();
	}

	@Nullable
	static ILifeStage getLifeStage(ItemStack stack) {
		IIndividualHandlerItem handler = get(stack);
		return handler == null ? null : handler.getStage();
	}

	@Nullable
	static ISpeciesType<?, ?> getSpeciesType(ItemStack stack) {
		IIndividual individual = getIndividual(stack);
		return individual == null ? null : individual.getType();
	}

	/** The active species when the stack carries an individual of the given type, else null. */
	@Nullable
	@SuppressWarnings("unchecked")
	static <S extends ISpecies<?>> S getSpecies(ItemStack stack, ISpeciesType<S, ?> type) {
		IIndividual individual = getIndividual(stack);
		return individual != null && individual.getType() == type ? (S) individual.getSpecies() : null;
	}
}
