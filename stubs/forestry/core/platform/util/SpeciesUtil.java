// Stand-in for Forestry's SpeciesUtil (not the real library): only what this project calls.
package forestry.core.platform.util;

import forestry.api.IForestryApi;
import forestry.api.apiculture.genetics.IBeeSpecies;
import forestry.api.apiculture.genetics.IBeeSpeciesType;
import forestry.api.arboriculture.genetics.ITreeSpeciesType;
import forestry.api.core.genetics.ForestrySpeciesTypes;
import forestry.api.core.genetics.IGenome;
import forestry.api.core.genetics.IIndividual;
import forestry.api.core.genetics.alleles.Allele;
import forestry.api.core.genetics.alleles.AllelePair;
import forestry.api.core.genetics.alleles.IChromosome;
import forestry.api.core.genetics.alleles.IKaryotype;
import forestry.api.lepidopterology.genetics.IButterflySpeciesType;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public final class SpeciesUtil {
	public static final Supplier<IBeeSpeciesType> BEE_TYPE = () -> IForestryApi.INSTANCE.getGeneticManager().getSpeciesType(ForestrySpeciesTypes.BEE, IBeeSpeciesType.class);
	public static final Supplier<ITreeSpeciesType> TREE_TYPE = () -> IForestryApi.INSTANCE.getGeneticManager().getSpeciesType(ForestrySpeciesTypes.TREE, ITreeSpeciesType.class);
	public static final Supplier<IButterflySpeciesType> BUTTERFLY_TYPE = () -> IForestryApi.INSTANCE.getGeneticManager().getSpeciesType(ForestrySpeciesTypes.BUTTERFLY, IButterflySpeciesType.class);

	private SpeciesUtil() {
	}

	@Nullable
	public static IBeeSpecies getBeeSpecies(ResourceLocation id) {
		return BEE_TYPE.get().getSpeciesSafe(id);
	}

	/**
	 * Breeds two genomes. Each parent's pairs may first be replaced by the mutator (called as
	 * (parent, other)); then every chromosome takes a random allele from each parent. A dominant
	 * allele is active over a recessive one; otherwise the order is random. For weakly inherited
	 * chromosomes an allele equal to the karyotype default gives way to the other parent's.
	 */
	public static <I extends IIndividual> I createOffspring(RandomSource random, IGenome parent1, IGenome parent2, ISpeciesMutator mutator, Function<IGenome, I> factory) {
		List<AllelePair<?>> pairs1 = parent1.getAllelePairs();
		List<AllelePair<?>> pairs2 = parent2.getAllelePairs();
		List<AllelePair<?>> mutated1 = mutator.mutateSpecies(parent1, parent2);
		if (mutated1 != null) {
			pairs1 = mutated1;
		}
		List<AllelePair<?>> mutated2 = mutator.mutateSpecies(parent2, parent1);
		if (mutated2 != null) {
			pairs2 = mutated2;
		}
		IKaryotype karyotype = parent1.getKaryotype();
		List<IChromosome<?>> chromosomes = karyotype.getChromosomes();
		Map<IChromosome<?>, AllelePair<?>> child = new LinkedHashMap<>();
		for (int i = 0; i < chromosomes.size(); i++) {
			IChromosome<?> chromosome = chromosomes.get(i);
			Allele<?> first = pick(random, pairs1.get(i));
			Allele<?> second = pick(random, pairs2.get(i));
			if (karyotype.isWeaklyInherited(chromosome)) {
				Allele<?> standard = karyotype.getDefaultAllele(chromosome);
				if (first.equals(standard) && !second.equals(standard)) {
					first = second;
				} else if (second.equals(standard) && !first.equals(standard)) {
					second = first;
				}
			}
			AllelePair<?> pair;
			if (first.dominant() != second.dominant()) {
				pair = AllelePair.create(first, second);
			} else {
				pair = random.nextBoolean() ? AllelePair.create(first, second) : AllelePair.create(second, first);
			}
			child.put(chromosome, pair);
		}
		return factory.apply(parent1.copyWithPairs(child));
	}

	private static Allele<?> pick(RandomSource random, AllelePair<?> pair) {
		return random.nextBoolean() ? pair.active() : pair.inactive();
	}

	@FunctionalInterface
	public interface ISpeciesMutator {
		/** Replacement allele pairs (karyotype order) for the first parent, or null for none. */
		@Nullable
		List<AllelePair<?>> mutateSpecies(IGenome parent, IGenome other);
	}
}
