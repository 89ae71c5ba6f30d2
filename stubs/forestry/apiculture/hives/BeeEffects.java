// Stand-in for Forestry's bee effect lookup (not the real library): only what this project calls.
package forestry.apiculture.hives;

import forestry.api.apiculture.genetics.IBeeEffect;
import forestry.api.core.genetics.IGenome;
import forestry.api.core.genetics.alleles.BeeChromosomes;
import forestry.core.engine.genetics.GeneticRegistries;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/** Resolves a genome's active effect allele (an id) to the bee effect registered under it. */
public final class BeeEffects {
	private BeeEffects() {
	}

	@Nullable
	public static IBeeEffect activeEffect(IGenome genome) {
		ResourceLocation id = genome.getActiveValue(BeeChromosomes.EFFECT);
		return id == null ? null : (IBeeEffect) GeneticRegistries.get("bee_effect", id);
	}
}
