// Stand-in for Forestry's API implementation (not the real library): only what this project calls.
package forestry.apiimpl;

import forestry.api.IForestryApi;
import forestry.api.core.circuits.ICircuitManager;
import forestry.api.core.climate.IClimateManager;
import forestry.api.genetics.IGeneticManager;
import forestry.api.modules.IModuleManager;
import forestry.core.circuits.CircuitManager;
import forestry.core.climate.ClimateManager;

public final class ForestryApiImpl implements IForestryApi {
	@Override
	public IGeneticManager getGeneticManager() {
		return GeneticManager.INSTANCE;
	}

	@Override
	public IModuleManager getModuleManager() {
		return ModuleManager.INSTANCE;
	}

	@Override
	public IClimateManager getClimateManager() {
		return ClimateManager.INSTANCE;
	}

	@Override
	public ICircuitManager getCircuitManager() {
		return CircuitManager.INSTANCE;
	}
}
