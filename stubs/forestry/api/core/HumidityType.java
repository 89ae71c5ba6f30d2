// Stand-in for Forestry's HumidityType (not the real library): only what this project calls.
package forestry.api.core;

import java.util.Locale;

/** Ordered from driest to wettest; ordinals are compared by callers. */
public enum HumidityType {
	ARID, NORMAL, DAMP;

	public String getSerializedName() {
		return name().toLowerCase(Locale.ROOT);
	}

	/** Humidity band of a biome downfall value (0..1). */
	public static HumidityType fromDownfall(float downfall) {
		return downfall > 0.85F ? DAMP : downfall >= 0.3F ? NORMAL : ARID;
	}
}
