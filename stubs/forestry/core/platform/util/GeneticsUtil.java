// Stand-in for Forestry's GeneticsUtil (not the real library): only what this project calls.
package forestry.core.platform.util;

import forestry.api.core.genetics.alleles.IChromosome;

import net.minecraft.network.chat.Component;

public final class GeneticsUtil {
	private GeneticsUtil() {
	}

	public static Component getChromosomeName(IChromosome<?> chromosome) {
		return Component.translatable(chromosome.chromosomeTranslationKey());
	}

	public static <V> Component getName(IChromosome<V> chromosome, V value) {
		return Component.translatable(chromosome.translationKey(value));
	}
}
