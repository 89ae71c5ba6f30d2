// Stand-in for Forestry's BeeSpeciesManager (not the real library): only what this project calls.
package forestry.apiculture.bees.genetics;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** The current bee species definitions (filled when the bee species are first registered). */
public final class BeeSpeciesManager {
	public static final BeeSpeciesManager INSTANCE = new BeeSpeciesManager();

	private Map<ResourceLocation, BeeSpeciesDefinition> definitions = Map.of();

	private BeeSpeciesManager() {
	}

	public Map<ResourceLocation, BeeSpeciesDefinition> getDefinitions() {
		return definitions;
	}

	public void setDefinitions(Map<ResourceLocation, BeeSpeciesDefinition> definitions) {
		this.definitions = java.util.Collections.unmodifiableMap(new LinkedHashMap<>(definitions));
	}
}
