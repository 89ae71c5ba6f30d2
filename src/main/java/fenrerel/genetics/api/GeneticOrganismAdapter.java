package fenrerel.genetics.api;

import forestry.api.core.genetics.IGenome;
import forestry.api.core.genetics.IIndividual;
import forestry.api.core.genetics.ILifeStage;
import forestry.api.core.genetics.ISpeciesType;
import forestry.api.core.genetics.alleles.IChromosome;
import forestry.api.core.genetics.capability.IIndividualHandlerItem;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Per-organism-family (bee, tree, butterfly, flower) adapter that knows how to read and rewrite one
 * genetic individual. {@link GeneticOperations} goes through this interface so organism-family
 * specifics never leak into the shared mutation algorithms.
 *
 * <p>Individuals are read via Forestry's item capability ({@link IIndividualHandlerItem}).
 */
public interface GeneticOrganismAdapter {

	/**
	 * The organism species/type id this adapter manipulates (for example
	 * {@code ForestrySpeciesTypes.BEE}).
	 */
	ResourceLocation id();

	/**
	 * Forestry's registered species type for this adapter.
	 */
	ISpeciesType<?, ?> speciesType();

	/**
	 * This organism family's chromosomes, taken from the species type's karyotype.
	 */
	default List<IChromosome<?>> chromosomes() {
		// The karyotype is looked up again through speciesType on each call.
		return speciesType().getKaryotype().getChromosomes();
	}

	/**
	 * {@code true} if {@code stack} holds an individual of {@link #id()}'s own organism family.
	 */
	default boolean supports(final ItemStack stack) {
		final ISpeciesType<?, ?> type = IIndividualHandlerItem.getSpeciesType(stack);
		// A stack with no species type is reported as unsupported rather than throwing.
		return type != null && type.id().equals(id());
	}

	/**
	 * Reads the individual out of {@code stack}.
	 * @throws IllegalArgumentException if the stack does not hold this adapter's species type or carries
	 *     no individual at all.
	 */
	default IIndividual read(final ItemStack stack) {
		final IIndividual individual = IIndividualHandlerItem.getIndividual(stack);
		// Checks the individual's own type as well as whether it exists, so a stack of another
		// family is rejected here even if the caller skipped supports.
		if (individual == null || !individual.getType().id().equals(id())) {
			throw new IllegalArgumentException("Stack does not contain a " + id() + " individual");
		}
		return individual;
	}

	/**
	 * Reads the current lifecycle phase out of {@code stack}.
	 * @throws IllegalArgumentException if the stack carries no genetic life stage.
	 */
	default ILifeStage lifeStage(final ItemStack stack) {
		final ILifeStage stage = IIndividualHandlerItem.getLifeStage(stack);
		if (stage == null) {
			throw new IllegalArgumentException("Stack has no genetic life stage");
		}
		return stage;
	}

	/**
	 * {@code true} if {@code stack} belongs to this family and is in the lifecycle phase whose DNA may be
	 * manipulated.
	 */
	boolean isDnaManipulable(ItemStack stack);

	/**
	 * Returns a single-item copy of {@code stack} carrying {@code genome} in place of the original
	 * individual's genome, preserving mate and analysis state. The replacement genome must belong to
	 * this family's own karyotype.
	 */
	default ItemStack replaceGenome(final ItemStack stack, final IGenome genome) {
		final IIndividual individual = read(stack);
		// Reference comparison: the genome must share this family's karyotype instance, not just
		// an equal one.
		if (genome.getKaryotype() != speciesType().getKaryotype()) {
			throw new IllegalArgumentException("Genome karyotype does not belong to " + id());
		}
		final IIndividual replacement = individual.copyWithGenome(genome);
		// The new individual gets the old mate carried over explicitly.
		replacement.setMate(individual.getMate());
		// Analysis is carried over explicitly, so an analyzed organism stays analyzed after
		// editing.
		if (individual.isAnalyzed()) {
			replacement.analyze();
		}
		// Always one item, so a multi-item input stack yields a single edited organism.
		final ItemStack result = stack.copyWithCount(1);
		replacement.saveToStack(result);
		return result;
	}

	/**
	 * Returns a single-item copy of {@code stack} with its individual analyzed.
	 */
	default ItemStack analyze(final ItemStack stack) {
		final IIndividual individual = read(stack);
		// This analyzes the individual read from the stack before it is saved to a copy; the input
		// stack's own data is not rewritten here.
		individual.analyze();
		final ItemStack result = stack.copyWithCount(1);
		individual.saveToStack(result);
		return result;
	}
}
