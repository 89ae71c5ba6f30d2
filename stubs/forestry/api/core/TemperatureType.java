// Stand-in for Forestry's TemperatureType (not the real library): only what this project calls.
package forestry.api.core;

import java.util.Locale;

/** Ordered from coldest to hottest. */
public enum TemperatureType {
	ICY, COLD, NORMAL, WARM, HOT, HELLISH;

	public String getSerializedName() {
		return name().toLowerCase(Locale.ROOT);
	}

	public boolean isWarmerOrEqual(TemperatureType other) {
		return ordinal() >= other.ordinal();
	}

	public boolean isCoolerOrEqual(TemperatureType other) {
		return ordinal() <= other.ordinal();
	}

	/** Temperature band of a biome base temperature. */
	public static TemperatureType fromBiomeTemperature(float temperature) {
		if (temperature > 1.0F) {
			return HOT;
		} else if (temperature > 0.85F) {
			return WARM;
		} else if (temperature > 0.35F) {
			return NORMAL;
		} else if (temperature > 0.0F) {
			return COLD;
		}
		return ICY;
	}
}
