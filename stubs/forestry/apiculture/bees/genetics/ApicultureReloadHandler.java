// Stand-in for Forestry's ApicultureReloadHandler (not the real library): only what this project calls.
package forestry.apiculture.bees.genetics;

import com.google.common.collect.ImmutableMap;

import forestry.api.apiculture.genetics.IBeeSpecies;
import forestry.core.platform.util.SpeciesUtil;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class ApicultureReloadHandler {
	private ApicultureReloadHandler() {
	}

	/** The bee type's species become exactly the definitions' species, in the map's order. */
	public static void rebuildSpecies(Map<ResourceLocation, BeeSpeciesDefinition> definitions) {
		ImmutableMap.Builder<ResourceLocation, IBeeSpecies> species = ImmutableMap.builder();
		definitions.forEach((id, definition) -> species.put(id, definition.species()));
		SpeciesUtil.BEE_TYPE.get().onSpeciesRegistered(species.buildOrThrow());
	}
}
