// Stand-in for Forestry's IKaryotype (not the real library): only what this project calls.
package forestry.api.core.genetics.alleles;

import com.google.common.collect.ImmutableList;
import com.mojang.serialization.Codec;

import forestry.api.core.genetics.IGenome;
import forestry.api.plugin.IGenomeBuilder;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/** The ordered chromosomes of a species type with their default alleles. */
public interface IKaryotype {
	ImmutableList<IChromosome<?>> getChromosomes();

	@Nullable
	IChromosome<?> getChromosome(ResourceLocation id);

	default boolean contains(IChromosome<?> chromosome) {
		return getChromosomes().contains(chromosome);
	}

	IChromosome<ResourceLocation> getSpeciesChromosome();

	<V> Allele<V> getDefaultAllele(IChromosome<V> chromosome);

	boolean isWeaklyInherited(IChromosome<?> chromosome);

	/** Genome of default alleles (both alleles of every chromosome). */
	IGenome getDefaultGenome();

	IGenomeBuilder createGenomeBuilder();

	Codec<IGenome> getGenomeCodec();
}
