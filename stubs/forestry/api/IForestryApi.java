// Stand-in for Forestry's IForestryApi (not the real library): only what this project calls.
package forestry.api;

import forestry.api.core.circuits.ICircuitManager;
import forestry.api.core.climate.IClimateManager;
import forestry.api.genetics.IGeneticManager;
import forestry.api.modules.IModuleManager;
import forestry.apiimpl.ForestryApiImpl;

public interface IForestryApi {
	IForestryApi INSTANCE = new ForestryApiImpl();

	IGeneticManager getGeneticManager();

	IModuleManager getModuleManager();

	IClimateManager getClimateManager();

	ICircuitManager getCircuitManager();
}
