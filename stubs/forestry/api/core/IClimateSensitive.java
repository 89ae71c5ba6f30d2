// Stand-in for Forestry's IClimateSensitive (not the real library): only what this project calls.
package forestry.api.core;

public interface IClimateSensitive {
	TemperatureType getTemperature();

	HumidityType getHumidity();
}
