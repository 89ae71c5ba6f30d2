// Stand-in for Forestry's module manager (not the real library): only what this project calls.
package forestry.apiimpl;

import forestry.api.modules.ForestryModuleIds;
import forestry.api.modules.IModuleManager;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/** The loaded modules: all four by default; the loader or a test may change the set. */
public final class ModuleManager implements IModuleManager {
	public static final ModuleManager INSTANCE = new ModuleManager();

	private final Set<ResourceLocation> loaded = new LinkedHashSet<>(Set.of(ForestryModuleIds.APICULTURE,
		ForestryModuleIds.ARBORICULTURE, ForestryModuleIds.LEPIDOPTEROLOGY, ForestryModuleIds.FARMING));

	private ModuleManager() {
	}

	@Override
	public boolean isModuleLoaded(ResourceLocation id) {
		return loaded.contains(id);
	}

	public void setModuleLoaded(ResourceLocation id, boolean isLoaded) {
		if (isLoaded) {
			loaded.add(id);
		} else {
			loaded.remove(id);
		}
	}
}
