// Stand-in for Forestry's IClimateControlled (not the real library): only what this project calls.
package forestry.api.core.climate;

public interface IClimateControlled {
	void addTemperatureChange(float change, float boundaryDown, float boundaryUp);

	void addHumidityChange(float change, float boundaryDown, float boundaryUp);
}
