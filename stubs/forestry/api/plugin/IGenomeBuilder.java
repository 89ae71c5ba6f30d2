// Stand-in for Forestry's IGenomeBuilder (not the real library): only what this project calls.
package forestry.api.plugin;

import forestry.api.core.genetics.IGenome;
import forestry.api.core.genetics.alleles.Allele;
import forestry.api.core.genetics.alleles.IChromosome;

import net.minecraft.resources.ResourceLocation;

public interface IGenomeBuilder {
	<V> IGenomeBuilder set(IChromosome<V> chromosome, Allele<? extends V> allele);

	/** A reference chromosome's value (dominance from the chromosome). */
	IGenomeBuilder set(IChromosome<ResourceLocation> chromosome, ResourceLocation value);

	/** Fills every chromosome not set yet with the karyotype default. */
	IGenomeBuilder setRemainingDefault();

	/** Throws when a chromosome is missing. */
	IGenome build();
}
