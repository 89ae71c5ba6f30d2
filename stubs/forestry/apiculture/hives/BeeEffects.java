// Stand-in for Forestry's bee effect lookup (not the real library): only what this project calls.
package forestry.apiculture.hives;

import forestry.api.apiculture.genetics.IBeeEffect;
import forestry.api.core.genetics.IGenome;
import forestry.api.core.genetics.alleles.BeeChromosomes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/** Registered bee effects by id; resolves a genome's active effect allele (an id) to its effect. */
public final class BeeEffects {
	private static final Map<ResourceLocation, IBeeEffect> EFFECTS = new HashMap<>();

	private BeeEffects() {
	}

	public static void register(ResourceLocation id, IBeeEffect effect) {
		EFFECTS.put(id, effect);
	}

	@Nullable
	public static IBeeEffect activeEffect(IGenome genome) {
		ResourceLocation id = genome.getActiveValue(BeeChromosomes.EFFECT);
		return id == null ? null : EFFECTS.get(id);
	}
}
