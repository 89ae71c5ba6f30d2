// Stand-in for Forestry's ButterflyChromosomes (not the real library): only what this project calls.
package forestry.api.core.genetics.alleles;

import com.mojang.serialization.Codec;

import forestry.api.core.ToleranceType;
import forestry.api.core.genetics.ForestrySpeciesTypes;
import forestry.core.engine.genetics.GeneticRegistries;
import forestry.core.engine.genetics.SpeciesResolver;

import net.minecraft.resources.ResourceLocation;

public final class ButterflyChromosomes {
	private static final Codec<ToleranceType> TOLERANCE = Codec.STRING.xmap(ToleranceType::valueOf, Enum::name);
	public static final IChromosome<ResourceLocation> SPECIES = ChromosomeFactory.referenceChromosome(ForestrySpeciesTypes.BUTTERFLY, SpeciesResolver.of(ForestrySpeciesTypes.BUTTERFLY));
	public static final IChromosome<Float> SIZE = ChromosomeFactory.floatChromosome(id("size"));
	public static final IChromosome<Float> SPEED = ChromosomeFactory.floatChromosome(id("speed"));
	public static final IChromosome<Integer> LIFESPAN = ChromosomeFactory.intChromosome(id("lifespan"));
	public static final IChromosome<Integer> METABOLISM = ChromosomeFactory.intChromosome(id("metabolism"));
	public static final IChromosome<Integer> FERTILITY = ChromosomeFactory.intChromosome(id("fertility"));
	public static final IChromosome<ToleranceType> TEMPERATURE_TOLERANCE = ChromosomeFactory.valueChromosome(id("temperature_tolerance"), TOLERANCE, ToleranceType::getSerializedName);
	public static final IChromosome<ToleranceType> HUMIDITY_TOLERANCE = ChromosomeFactory.valueChromosome(id("humidity_tolerance"), TOLERANCE, ToleranceType::getSerializedName);
	public static final IChromosome<Boolean> NEVER_SLEEPS = ChromosomeFactory.booleanChromosome(id("never_sleeps"));
	public static final IChromosome<Boolean> TOLERATES_RAIN = ChromosomeFactory.booleanChromosome(id("tolerates_rain"));
	public static final IChromosome<Boolean> FIREPROOF = ChromosomeFactory.booleanChromosome(id("fireproof"));
	public static final IChromosome<ResourceLocation> FLOWER_TYPE = ChromosomeFactory.referenceChromosome(id("flower_type"), GeneticRegistries.resolver("flower_type"));
	public static final IChromosome<ResourceLocation> EFFECT = ChromosomeFactory.referenceChromosome(id("effect"), GeneticRegistries.resolver("butterfly_effect"));
	public static final IChromosome<ResourceLocation> COCOON = ChromosomeFactory.referenceChromosome(id("cocoon"), GeneticRegistries.resolver("cocoon"));

	private ButterflyChromosomes() {
	}

	private static ResourceLocation id(String path) {
		return ResourceLocation.fromNamespaceAndPath("forestry", path);
	}
}
