// Stand-in for Forestry's IKaryotypeBuilder (not the real library): only what this project calls.
package forestry.api.plugin;

import forestry.api.core.genetics.alleles.Allele;
import forestry.api.core.genetics.alleles.IChromosome;

import net.minecraft.resources.ResourceLocation;

public interface IKaryotypeBuilder {
	/** The species chromosome and the id of the default species. */
	IKaryotypeBuilder setSpecies(IChromosome<ResourceLocation> chromosome, ResourceLocation defaultSpecies);

	<V> IChromosomeBuilder set(IChromosome<V> chromosome, Allele<V> defaultAllele);

	/** A reference chromosome whose default value is the id (dominance from the chromosome). */
	IChromosomeBuilder set(IChromosome<ResourceLocation> chromosome, ResourceLocation defaultValue);
}
