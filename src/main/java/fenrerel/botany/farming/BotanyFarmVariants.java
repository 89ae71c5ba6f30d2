package fenrerel.botany.farming;

import fenrerel.botany.api.genetics.SoilAcidity;
import fenrerel.botany.api.genetics.SoilMoisture;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * The garden farm variants: every moisture, with acidity left alone or held at acid or alkaline,
 * unfertilised or fertilised, each as a managed and a manual farm.
 */
public final class BotanyFarmVariants {
	/**
	 * Built once: twelve variants per moisture (two manual settings, three acidities, two
	 * fertilities).
	 */
	private static final List<Variant> ALL = build();

	private BotanyFarmVariants() {
	}

	/** Managed variants come before manual ones, so the first half are the physical tube ids. */
	public static List<Variant> all() {
		return ALL;
	}

	private static List<Variant> build() {
		List<Variant> variants = new ArrayList<>();
		// Manual is the outermost loop, so every managed variant comes before any manual one, as
		// all() promises.
		for (boolean manual : new boolean[] {false, true}) {
			for (SoilMoisture moisture : SoilMoisture.values()) {
				for (SoilAcidity acidity : new SoilAcidity[] {null, SoilAcidity.ACID, SoilAcidity.ALKALINE}) {
					for (boolean fertilised : new boolean[] {false, true}) {
						variants.add(new Variant(manual, moisture, acidity, fertilised));
					}
				}
			}
		}
		// Unmodifiable copy, so no caller can reorder the shared list the tube ids depend on.
		return List.copyOf(variants);
	}

	/**
	 * Null acidity means the farm leaves the soil's pH as it is.
	 */
	public record Variant(boolean manual, SoilMoisture moisture, @Nullable SoilAcidity acidity, boolean fertilised) {
		/**
		 * Reads like "manual_damp_acid_fertilised": the manual prefix, the moisture, then the
		 * acidity and "fertilised" only where they apply.
		 */
		public String id() {
			// A managed, unfertilised variant with null acidity reads as just the moisture name.
			return (manual ? "manual_" : "") + moisture.getSerializedName()
				+ (acidity == null ? "" : "_" + acidity.getSerializedName())
				+ (fertilised ? "_fertilised" : "");
		}
	}
}
