// Stand-in for Forestry's IClimateProvider (not the real library): only what this project calls.
package forestry.api.core.climate;

import forestry.api.core.HumidityType;
import forestry.api.core.TemperatureType;

public interface IClimateProvider {
	TemperatureType temperature();

	HumidityType humidity();
}
