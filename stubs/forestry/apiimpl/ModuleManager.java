// Stand-in for Forestry's module manager (not the real library): only what this project calls.
package forestry.apiimpl;

import forestry.api.modules.ForestryModuleIds;
import forestry.api.modules.IModuleManager;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/** The loaded modules: all four. */
public final class ModuleManager implements IModuleManager {
	public static final ModuleManager INSTANCE = new ModuleManager();

	private final Set<ResourceLocation> loaded = Set.of(ForestryModuleIds.APICULTURE, ForestryModuleIds.ARBORICULTURE,
		ForestryModuleIds.LEPIDOPTEROLOGY, ForestryModuleIds.FARMING);

	private ModuleManager() {
	}

	@Override
	public boolean isModuleLoaded(ResourceLocation id) {
		return loaded.contains(id);
	}
}
