// Stand-in for Forestry's TreeChromosomes (not the real library): only what this project calls.
package forestry.api.core.genetics.alleles;

import forestry.api.core.genetics.ForestrySpeciesTypes;
import forestry.core.engine.genetics.GeneticRegistries;
import forestry.core.engine.genetics.SpeciesResolver;

import net.minecraft.resources.ResourceLocation;

public final class TreeChromosomes {
	public static final IChromosome<ResourceLocation> SPECIES = ChromosomeFactory.referenceChromosome(ForestrySpeciesTypes.TREE, SpeciesResolver.of(ForestrySpeciesTypes.TREE));
	public static final IChromosome<Float> HEIGHT = ChromosomeFactory.floatChromosome(id("height"));
	public static final IChromosome<Float> SAPLINGS = ChromosomeFactory.floatChromosome(id("saplings"));
	public static final IChromosome<ResourceLocation> FRUIT = ChromosomeFactory.referenceChromosome(id("fruit"), GeneticRegistries.resolver("fruit"));
	public static final IChromosome<Float> YIELD = ChromosomeFactory.floatChromosome(id("yield"));
	public static final IChromosome<Float> SAPPINESS = ChromosomeFactory.floatChromosome(id("sappiness"));
	public static final IChromosome<ResourceLocation> EFFECT = ChromosomeFactory.referenceChromosome(id("effect"), GeneticRegistries.resolver("tree_effect"));
	public static final IChromosome<Integer> MATURATION = ChromosomeFactory.intChromosome(id("maturation"));
	public static final IChromosome<Integer> GIRTH = ChromosomeFactory.intChromosome(id("girth"));
	public static final IChromosome<Boolean> FIREPROOF = ChromosomeFactory.booleanChromosome(id("fireproof"));

	private TreeChromosomes() {
	}

	private static ResourceLocation id(String path) {
		return ResourceLocation.fromNamespaceAndPath("forestry", path);
	}
}
