// Stand-in for Forestry's IGenome (not the real library): only what this project calls.
package forestry.api.core.genetics;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import forestry.api.core.genetics.alleles.Allele;
import forestry.api.core.genetics.alleles.AllelePair;
import forestry.api.core.genetics.alleles.IChromosome;
import forestry.api.core.genetics.alleles.IKaryotype;

import java.util.Map;

/** The two alleles of every chromosome of a karyotype, in karyotype order. */
public interface IGenome {
	IKaryotype getKaryotype();

	/** Chromosome to allele pair, in karyotype order. */
	ImmutableMap<IChromosome<?>, AllelePair<?>> getChromosomes();

	/** Allele pairs in karyotype order (index i belongs to getKaryotype().getChromosomes().get(i)). */
	ImmutableList<AllelePair<?>> getAllelePairs();

	<V> AllelePair<V> getAllelePair(IChromosome<V> chromosome);

	default <V> Allele<V> getActiveAllele(IChromosome<V> chromosome) {
		return getAllelePair(chromosome).active();
	}

	default <V> Allele<V> getInactiveAllele(IChromosome<V> chromosome) {
		return getAllelePair(chromosome).inactive();
	}

	default <V> V getActiveValue(IChromosome<V> chromosome) {
		return getActiveAllele(chromosome).value();
	}

	default <V> V getInactiveValue(IChromosome<V> chromosome) {
		return getInactiveAllele(chromosome).value();
	}

	/** The object the active value of a reference chromosome stands for (e.g. the species). */
	<R> R resolveActive(IChromosome<?> chromosome);

	<R> R resolveInactive(IChromosome<?> chromosome);

	<S extends ISpecies<?>> S getActiveSpecies();

	<S extends ISpecies<?>> S getInactiveSpecies();

	/** A genome with the given pairs replaced; all other pairs and the karyotype are kept. */
	IGenome copyWithPairs(Map<IChromosome<?>, AllelePair<?>> pairs);
}
