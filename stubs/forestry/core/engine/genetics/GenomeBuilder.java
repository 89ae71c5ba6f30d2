// Stand-in for Forestry's genome builder (not the real library): only what this project calls.
package forestry.core.engine.genetics;

import forestry.api.core.genetics.IGenome;
import forestry.api.core.genetics.alleles.Allele;
import forestry.api.core.genetics.alleles.AllelePair;
import forestry.api.core.genetics.alleles.IChromosome;
import forestry.api.plugin.IGenomeBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class GenomeBuilder implements IGenomeBuilder {
	private final Karyotype karyotype;
	private final Map<IChromosome<?>, AllelePair<?>> pairs = new LinkedHashMap<>();

	GenomeBuilder(Karyotype karyotype) {
		this.karyotype = karyotype;
	}

	public Karyotype getKaryotype() {
		return karyotype;
	}

	@Override
	public <V> IGenomeBuilder set(IChromosome<V> chromosome, Allele<? extends V> allele) {
		if (!karyotype.contains(chromosome)) {
			throw new IllegalArgumentException("Chromosome " + chromosome.id() + " is not in the karyotype");
		}
		pairs.put(chromosome, AllelePair.both(allele));
		return this;
	}

	@Override
	public IGenomeBuilder set(IChromosome<ResourceLocation> chromosome, ResourceLocation value) {
		return set(chromosome, new Allele<>(value, chromosome.isDominant(value)));
	}

	@Override
	public IGenomeBuilder setRemainingDefault() {
		for (IChromosome<?> chromosome : karyotype.getChromosomes()) {
			pairs.computeIfAbsent(chromosome, c -> AllelePair.both(karyotype.getDefaultAllele(c)));
		}
		return this;
	}

	@Override
	public IGenome build() {
		for (IChromosome<?> chromosome : karyotype.getChromosomes()) {
			if (!pairs.containsKey(chromosome)) {
				throw new IllegalStateException("Genome is missing chromosome " + chromosome.id());
			}
		}
		return new Genome(karyotype, karyotype.order(pairs));
	}
}
