// Stand-in for Forestry's IChromosome (not the real library): only what this project calls.
package forestry.api.core.genetics.alleles;

import com.mojang.serialization.Codec;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public interface IChromosome<V> {
	ResourceLocation id();

	Codec<V> valueCodec();

	/** Translation key of the chromosome itself, e.g. "chromosome.forestry.speed". */
	String chromosomeTranslationKey();

	/** Translation key of one value of this chromosome. */
	String translationKey(Object value);

	/** The object a value stands for (a species, a colour...) when this chromosome refers to one; else the value itself. */
	@Nullable
	default Object resolve(V value) {
		return value;
	}

	/** Dominance of a value for chromosomes that know it from what the value refers to. */
	default boolean isDominant(V value) {
		return false;
	}

	interface IReferenceResolver<R> {
		R get(ResourceLocation id);

		default boolean isDominant(ResourceLocation id) {
			return false;
		}
	}
}
