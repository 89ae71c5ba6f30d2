package fenrerel.botany.api.genetics;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

/**
 * Soil pH from acid to alkaline; code steps through it by ordinal, so neighbours are one pH step
 * apart.
 */
public enum SoilAcidity implements StringRepresentable {
	ACID,
	NEUTRAL,
	ALKALINE;

	/**
	 * Takes the serialized name in any case; throws IllegalArgumentException for an unknown one.
	 */
	public static SoilAcidity byName(final String name) {
		// Locale.ROOT keeps upper-casing locale-independent; under a Turkish locale "acid" would
		// not become "ACID".
		return valueOf(name.toUpperCase(Locale.ROOT));
	}

	@Override
	public String getSerializedName() {
		return name().toLowerCase(Locale.ROOT);
	}
}
