// Stand-in for Forestry's ChromosomeFactory (not the real library): only what this project calls.
package forestry.api.core.genetics.alleles;

import com.mojang.serialization.Codec;

import forestry.api.core.genetics.GeneticTranslationKeys;

import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;

public final class ChromosomeFactory {
	private ChromosomeFactory() {
	}

	public static IChromosome<Integer> intChromosome(ResourceLocation id) {
		return valueChromosome(id, Codec.INT, String::valueOf);
	}

	public static IChromosome<Float> floatChromosome(ResourceLocation id) {
		return valueChromosome(id, Codec.FLOAT, value -> String.valueOf(Math.round(value * 100f)));
	}

	public static IChromosome<Boolean> booleanChromosome(ResourceLocation id) {
		return valueChromosome(id, Codec.BOOL, String::valueOf);
	}

	public static <V> IChromosome<V> valueChromosome(ResourceLocation id, Codec<V> codec, Function<V, String> names) {
		return new Chromosome<>(id, codec, value -> "allele." + id.getNamespace() + "." + id.getPath() + "." + names.apply(value), null);
	}

	/** A chromosome whose values are ids of things (species, effects, flower types...) found through the resolver. */
	public static <R> IChromosome<ResourceLocation> referenceChromosome(ResourceLocation id, IChromosome.IReferenceResolver<R> resolver) {
		return new Chromosome<>(id, ResourceLocation.CODEC, value -> GeneticTranslationKeys.createTranslationKey("allele", id, value), resolver);
	}
}
