package fenrerel.botany.api.genetics;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

/**
 * Soil moisture from driest to wettest; code steps through it by ordinal.
 */
public enum SoilMoisture implements StringRepresentable {
	DRY,
	NORMAL,
	DAMP;

	/**
	 * Takes the serialized name in any case; throws IllegalArgumentException for an unknown one.
	 */
	public static SoilMoisture byName(final String name) {
		// Locale.ROOT keeps upper-casing locale-independent, so byName("damp") finds DAMP on every
		// system.
		return valueOf(name.toUpperCase(Locale.ROOT));
	}

	@Override
	public String getSerializedName() {
		return name().toLowerCase(Locale.ROOT);
	}
}
