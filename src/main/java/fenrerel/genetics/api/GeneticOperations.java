package fenrerel.genetics.api;

import fenrerel.genetics.data.AlleleValue;
import fenrerel.genetics.data.GeneticAlleleData;
import fenrerel.genetics.data.GeneticSerumData;

import forestry.api.core.genetics.IGenome;
import forestry.api.core.genetics.IIndividual;
import forestry.api.core.genetics.alleles.Allele;
import forestry.api.core.genetics.alleles.AllelePair;
import forestry.api.core.genetics.alleles.IChromosome;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Facade for genetic-engineering operations across all supported organism families.
 * Organism-specific access stays behind {@link GeneticOrganismAdapter}.
 *
 * <p>Every mutation returns a fresh stack result (the input stack is never mutated) and rejects
 * cross-species application.
 */
public class GeneticOperations {

	private GeneticOperations() {
	}

	/**
	 * Reads one chromosome allele of an organism and returns it as portable data. Non-mutating.
	 * @param origin Whether to read the active or inactive copy of the allele.
	 * @throws IllegalArgumentException if the stack is not a supported organism or the chromosome is unknown.
	 */
	public static GeneticAlleleData sample(final ItemStack stack, final ResourceLocation chromosome,
		final GeneticAlleleData.Origin origin) {
		final GeneticOrganismAdapter adapter = GeneticOrganismAdapters.forStack(stack);
		final IIndividual individual = adapter.read(stack);
		final IChromosome<?> resolvedChromosome = requireChromosome(adapter, chromosome);
		final Allele<?> allele = origin == GeneticAlleleData.Origin.ACTIVE
			? individual.getGenome().getActiveAllele(resolvedChromosome)
			: individual.getGenome().getInactiveAllele(resolvedChromosome);
		return new GeneticAlleleData(adapter.id(), resolvedChromosome.id(),
			AlleleValue.fromJava(allele.value()), allele.dominant(), origin);
	}

	/**
	 * Apply every allele of a serum to both allele slots of the target, returning a fresh stack result.
	 * The serum input is not mutated.
	 * @throws IllegalArgumentException if the serum has no charges, on cross-species application or
	 *     unknown chromosomes.
	 */
	public static ItemStack applySerum(final ItemStack stack, final GeneticSerumData serum) {
		if (serum.charges() <= 0) {
			throw new IllegalArgumentException("Serum has no remaining charges");
		}
		final GeneticOrganismAdapter adapter = GeneticOrganismAdapters.forStack(stack);
		// Only the first carried allele's species is checked; the serum is assumed to hold a
		// single species throughout.
		if (!adapter.id().equals(serum.alleles().getFirst().speciesType())) {
			throw new IllegalArgumentException("Serum type does not match target organism");
		}
		final IGenome genome = adapter.read(stack).getGenome();
		// IdentityHashMap: chromosomes are keyed by reference identity.
		final IdentityHashMap<IChromosome<?>, AllelePair<?>> replacements = new IdentityHashMap<>();
		// If two carried alleles share a chromosome, the later one wins because the map put
		// overwrites.
		for (final GeneticAlleleData carried : serum.alleles()) {
			final IChromosome<?> chromosome = requireChromosome(adapter, carried.chromosome());
			final Allele<?> allele = carried.toAllele(chromosome);
			replacements.put(chromosome, bothUnchecked(allele));
		}
		// Chromosomes absent from the replacements keep their original pairs from the genome.
		return adapter.replaceGenome(stack, genome.copyWithPairs(replacements));
	}

	/**
	 * Apply a single allele to an organism (active, inactive, or both), returning a fresh stack result.
	 * @param applyActive Whether to overwrite the active allele with the carried allele.
	 * @param applyInactive Whether to overwrite the inactive allele with the carried allele.
	 * @throws IllegalArgumentException on cross-species application or unknown chromosomes.
	 */
	public static ItemStack replaceAllele(final ItemStack stack, final GeneticAlleleData data,
		final boolean applyActive, final boolean applyInactive) {
		// With neither slot selected there is nothing to apply, so a plain copy is returned
		// without checking the organism type.
		if (!applyActive && !applyInactive) {
			return stack.copy();
		}
		final GeneticOrganismAdapter adapter = GeneticOrganismAdapters.forStack(stack);
		if (!adapter.id().equals(data.speciesType())) {
			throw new IllegalArgumentException("Cross-species allele application rejected");
		}
		final IIndividual individual = adapter.read(stack);
		final IChromosome<?> chromosome = requireChromosome(adapter, data.chromosome());
		final AllelePair<?> old = individual.getGenome().getAllelePair(chromosome);
		final Allele<?> replacement = data.toAllele(chromosome);
		// Untouched slots keep the old allele, so applying only the active slot turns a homozygous
		// pair heterozygous.
		final AllelePair<?> pair = pairUnchecked(applyActive ? replacement : old.active(),
				applyInactive ? replacement : old.inactive());
		return adapter.replaceGenome(stack, individual.getGenome().copyWithPairs(Map.of(chromosome, pair)));
	}

	/**
	 * Build the 2x2 Punnett outcomes for one chromosome from two parents. Identical allele pairs are
	 * merged and their probabilities summed; each cell weighs 1/4.
	 * @throws IllegalArgumentException on cross-species parents or an unknown chromosome.
	 */
	public static List<PunnettOutcome> punnett(final ItemStack firstStack, final ItemStack secondStack,
		final ResourceLocation chromosome) {
		final GeneticOrganismAdapter adapter = GeneticOrganismAdapters.forStack(firstStack);
		// Only the second parent's species is checked here; the first is validated by forStack.
		if (!adapter.supports(secondStack)) {
			throw new IllegalArgumentException("Punnett parents have different organism types");
		}
		final IChromosome<?> resolvedChromosome = requireChromosome(adapter, chromosome);
		final AllelePair<?> firstPair = adapter.read(firstStack).getGenome().getAllelePair(resolvedChromosome);
		final AllelePair<?> secondPair = adapter.read(secondStack).getGenome().getAllelePair(resolvedChromosome);
		final List<Allele<?>> left = List.of(firstPair.active(), firstPair.inactive());
		final List<Allele<?>> right = List.of(secondPair.active(), secondPair.inactive());
		// Outcomes are merged by the value and dominance of both slots, in first-seen order.
		final Map<String, OutcomeAccumulator> merged = new LinkedHashMap<>();
		for (final Allele<?> first : left) {
			for (final Allele<?> second : right) {
				final AllelePair<?> pair = pairUnchecked(first, second);
				// The key uses the value's string form and the dominance of each slot, so two
				// distinct values with the same string form merge.
				final String key = String.valueOf(pair.active().value()) + "|" + pair.active().dominant()
					+ "|" + String.valueOf(pair.inactive().value()) + "|" + pair.inactive().dominant();
				// The four cells each add one, so counts sum to 4 and probabilities to 1; for
				// example Aa x Aa gives A|A 1/4, A|a 1/4, a|A 1/4, a|a 1/4, with order kept, so
				// A|a and a|A stay separate.
				merged.computeIfAbsent(key, ignored -> new OutcomeAccumulator(pair)).count++;
			}
		}
		final List<PunnettOutcome> outcomes = new ArrayList<>();
		for (final OutcomeAccumulator value : merged.values()) {
			outcomes.add(new PunnettOutcome(value.pair, value.count / 4.0));
		}
		// Returns an immutable list in first-seen cell order.
		return List.copyOf(outcomes);
	}

	private static IChromosome<?> requireChromosome(final GeneticOrganismAdapter adapter,
		final ResourceLocation id) {
		// A null chromosome is turned into IllegalArgumentException so all callers fail the same
		// way.
		final IChromosome<?> chromosome = adapter.speciesType().getKaryotype().getChromosome(id);
		if (chromosome == null) {
			throw new IllegalArgumentException("Unknown chromosome " + id + " for " + adapter.id());
		}
		return chromosome;
	}

	// Homozygous pair: both slots carry the same allele.
	private static AllelePair<?> bothUnchecked(final Allele<?> allele) {
		return AllelePair.both(allele);
	}

	private static AllelePair<?> pairUnchecked(final Allele<?> active, final Allele<?> inactive) {
		return AllelePair.create(active, inactive);
	}

	/**
	 * One Punnett outcome for a single chromosome together with its probability.
	 */
	public record PunnettOutcome(AllelePair<?> pair, double probability) {
	}

	private static final class OutcomeAccumulator {

		final AllelePair<?> pair;
		int count;

		OutcomeAccumulator(final AllelePair<?> pair) {
			this.pair = pair;
		}
	}
}
