/*
 * Reports whether Forestry's butterfly (lepidopterology) or farming module is loaded, so callers
 * can skip content that depends on it.
 */
package fenrerel.core.forestry;

import forestry.api.IForestryApi;
import forestry.api.modules.ForestryModuleIds;

public class ForestryModules {
	private ForestryModules() {
	}

	public static boolean butterfliesLoaded() {
		return IForestryApi.INSTANCE.getModuleManager().isModuleLoaded(ForestryModuleIds.LEPIDOPTEROLOGY);
	}

	public static boolean farmsLoaded() {
		return IForestryApi.INSTANCE.getModuleManager().isModuleLoaded(ForestryModuleIds.FARMING);
	}
}
