// Stand-in for Forestry's BeeChromosomes (not the real library): only what this project calls.
package forestry.api.core.genetics.alleles;

import com.mojang.serialization.Codec;

import forestry.api.core.ToleranceType;
import forestry.api.core.genetics.ForestrySpeciesTypes;
import forestry.core.engine.genetics.GeneticRegistries;
import forestry.core.engine.genetics.SpeciesResolver;

import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;

public final class BeeChromosomes {
	private static final Codec<ToleranceType> TOLERANCE = Codec.STRING.xmap(ToleranceType::valueOf, Enum::name);
	public static final IChromosome<ResourceLocation> SPECIES = ChromosomeFactory.referenceChromosome(ForestrySpeciesTypes.BEE, SpeciesResolver.of(ForestrySpeciesTypes.BEE));
	public static final IChromosome<Float> SPEED = ChromosomeFactory.floatChromosome(id("speed"));
	public static final IChromosome<Integer> LIFESPAN = ChromosomeFactory.intChromosome(id("lifespan"));
	public static final IChromosome<Integer> FERTILITY = ChromosomeFactory.intChromosome(id("fertility"));
	public static final IChromosome<ToleranceType> TEMPERATURE_TOLERANCE = ChromosomeFactory.valueChromosome(id("temperature_tolerance"), TOLERANCE, ToleranceType::getSerializedName);
	public static final IChromosome<ToleranceType> HUMIDITY_TOLERANCE = ChromosomeFactory.valueChromosome(id("humidity_tolerance"), TOLERANCE, ToleranceType::getSerializedName);
	public static final IChromosome<ResourceLocation> ACTIVITY = ChromosomeFactory.referenceChromosome(id("activity"), GeneticRegistries.resolver("activity"));
	public static final IChromosome<Boolean> CAVE_DWELLING = ChromosomeFactory.booleanChromosome(id("cave_dwelling"));
	public static final IChromosome<Boolean> TOLERATES_RAIN = ChromosomeFactory.booleanChromosome(id("tolerates_rain"));
	public static final IChromosome<ResourceLocation> FLOWER_TYPE = ChromosomeFactory.referenceChromosome(id("flower_type"), GeneticRegistries.resolver("flower_type"));
	public static final IChromosome<ResourceLocation> EFFECT = ChromosomeFactory.referenceChromosome(id("effect"), GeneticRegistries.resolver("bee_effect"));
	public static final IChromosome<Integer> POLLINATION = ChromosomeFactory.intChromosome(id("pollination"));
	public static final IChromosome<Vec3i> TERRITORY = ChromosomeFactory.valueChromosome(id("territory"), Vec3i.CODEC, v -> v.getX() + "_" + v.getY() + "_" + v.getZ());

	private BeeChromosomes() {
	}

	private static ResourceLocation id(String path) {
		return ResourceLocation.fromNamespaceAndPath("forestry", path);
	}
}
