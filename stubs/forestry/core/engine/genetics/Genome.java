// Stand-in for Forestry's genome implementation (not the real library): only what this project calls.
package forestry.core.engine.genetics;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import forestry.api.core.genetics.IGenome;
import forestry.api.core.genetics.ISpecies;
import forestry.api.core.genetics.alleles.AllelePair;
import forestry.api.core.genetics.alleles.IChromosome;
import forestry.api.core.genetics.alleles.IKaryotype;

import java.util.LinkedHashMap;
import java.util.Map;

/** Immutable allele pairs in karyotype order. */
public final class Genome implements IGenome {
	private final Karyotype karyotype;
	private final ImmutableList<AllelePair<?>> pairs;

	public Genome(Karyotype karyotype, ImmutableList<AllelePair<?>> pairs) {
		if (pairs.size() != karyotype.getChromosomes().size()) {
			throw new IllegalArgumentException("Genome needs " + karyotype.getChromosomes().size() + " allele pairs, got " + pairs.size());
		}
		this.karyotype = karyotype;
		this.pairs = pairs;
	}

	@Override
	public IKaryotype getKaryotype() {
		return karyotype;
	}

	@Override
	public ImmutableMap<IChromosome<?>, AllelePair<?>> getChromosomes() {
		ImmutableMap.Builder<IChromosome<?>, AllelePair<?>> map = ImmutableMap.builder();
		for (int i = 0; i < pairs.size(); i++) {
			map.put(karyotype.getChromosomes().get(i), pairs.get(i));
		}
		return map.build();
	}

	@Override
	public ImmutableList<AllelePair<?>> getAllelePairs() {
		return pairs;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <V> AllelePair<V> getAllelePair(IChromosome<V> chromosome) {
		int index = karyotype.getChromosomes().indexOf(chromosome);
		if (index < 0) {
			throw new IllegalArgumentException("Chromosome " + chromosome.id() + " is not in this genome's karyotype");
		}
		return (AllelePair<V>) pairs.get(index);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <R> R resolveActive(IChromosome<?> chromosome) {
		return (R) resolve((IChromosome<Object>) chromosome, getAllelePair(chromosome).active().value());
	}

	@Override
	@SuppressWarnings("unchecked")
	public <R> R resolveInactive(IChromosome<?> chromosome) {
		return (R) resolve((IChromosome<Object>) chromosome, getAllelePair(chromosome).inactive().value());
	}

	private static Object resolve(IChromosome<Object> chromosome, Object value) {
		return chromosome.resolve(value);
	}

	@Override
	public <S extends ISpecies<?>> S getActiveSpecies() {
		return resolveActive(karyotype.getSpeciesChromosome());
	}

	@Override
	public <S extends ISpecies<?>> S getInactiveSpecies() {
		return resolveInactive(karyotype.getSpeciesChromosome());
	}

	@Override
	public IGenome copyWithPairs(Map<IChromosome<?>, AllelePair<?>> replacements) {
		Map<IChromosome<?>, AllelePair<?>> merged = new LinkedHashMap<>(getChromosomes());
		replacements.forEach((chromosome, pair) -> {
			if (!merged.containsKey(chromosome)) {
				throw new IllegalArgumentException("Chromosome " + chromosome.id() + " is not in this genome's karyotype");
			}
			merged.put(chromosome, pair);
		});
		return new Genome(karyotype, karyotype.order(merged));
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Genome genome && genome.karyotype == karyotype && genome.pairs.equals(pairs);
	}

	@Override
	public int hashCode() {
		return pairs.hashCode();
	}

	@Override
	public String toString() {
		return getChromosomes().toString();
	}
}
