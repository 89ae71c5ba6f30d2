/*
 * Holds the fixed design and pattern id lists read from LegacyCatalogs, the grouped order in which
 * designs are offered for selection, and membership tests over them. validate normalizes incoming
 * DesignData, and usesLegacyLayout decides for DesignLayoutCatalog whether a design's per-face
 * table applies or its pattern is drawn directly.
 */
package fenrerel.design.data;

import fenrerel.core.catalog.LegacyCatalogs;
import fenrerel.core.data.DesignData;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DesignCatalog {

	/**
	 * Both lists are copied once at class load; List.copyOf makes them immutable and throws
	 * NullPointerException if the source holds a null.
	 */
	public static final List<String> DESIGNS = List.copyOf(LegacyCatalogs.values("binniedesign.design"));
	public static final List<String> PATTERNS = List.copyOf(LegacyCatalogs.values("binniedesign.pattern"));

	/**
	 * Set forms of the lists so isDesign and isPattern test membership without scanning; duplicate
	 * ids in the source lists collapse to one entry.
	 */
	private static final Set<String> DESIGN_IDS = Set.copyOf(new LinkedHashSet<>(DESIGNS));
	private static final Set<String> PATTERN_IDS = Set.copyOf(new LinkedHashSet<>(PATTERNS));

	/**
	 * Category names with their designs in display order; this table is independent of DESIGNS,
	 * since isSelectableDesign reads only this table while validate checks only DESIGNS.
	 */
	public static final List<Map.Entry<String, List<String>>> CATEGORY_ORDER = List.of(
		Map.entry("Designs & Emblems", List.of(
			"blank","octagon","diamond","ringed","squared","multiply","plus",
			"circle","emblem1","emblem2","emblem3","emblem4","emblem5","creeper")),
		Map.entry("Squares & Stripes", List.of(
			"chequered","chequered_b","tiled","tiled_b","striped","thin_striped",
			"thin_striped_corner","striped_corner","ornate_striped_corner")),
		Map.entry("Edges", List.of(
			"halved","corner","thick_corner","edged","thin_corner","thin_edged",
			"very_thin_corner","thin_curved_corner","curved_corner")),
		Map.entry("Bars", List.of(
			"thin_barred","thin_barred_corner","thin_t_section","thin_crossed","thin_barred_end","ornate_thin_barred",
			"barred","barred_corner","t_section","crossed","barred_end","overlapped_barred","ornate_barred",
			"thick_barred","thick_barred_corner","thick_t_section","thick_crossed","thick_barred_end",
			"thin_curved_barred_corner","curved_barred_corner","thin_curved_t_section","curved_t_section","thin_curved_crossed",
			"split_barred","split_barred_corner","split_barred_t_section","split_crossed","split_barred_end","overlapped_split_barred")),
		Map.entry("Letters", List.of(
			"letter_a","letter_b","letter_c","letter_d","letter_e","letter_f","letter_g","letter_h","letter_i","letter_j",
			"letter_k","letter_l","letter_m","letter_n","letter_o","letter_p","letter_q","letter_r","letter_s","letter_t",
			"letter_u","letter_v","letter_w","letter_x","letter_y","letter_z")),
		Map.entry("Diagonals", List.of(
			"thin_saltire","diagonal","diagonal_corner","diagonal_t_section","diagonal_curved_corner","diagonal_curved_t_section",
			"saltire","thick_diagonal","thick_saltire","diagonal_halved","diagonal1_edged","diagonal2_edged","thick_diagonal1_edged")));

	/**
	 * Flattens the categories in order, so index 0 is blank and the Letters block follows the Bars
	 * block; Stream.toList gives an unmodifiable list.
	 */
	public static final List<String> SELECTABLE_DESIGNS = CATEGORY_ORDER.stream()
		.flatMap(category -> category.getValue().stream())
		.toList();

	private DesignCatalog () {
	}

	public static boolean isDesign (final String id) {
		return DESIGN_IDS.contains(id);
	}

	/**
	 * Linear scan of SELECTABLE_DESIGNS; a true result does not imply isDesign is true.
	 */
	public static boolean isSelectableDesign (final String id) {
		return SELECTABLE_DESIGNS.contains(id);
	}

	public static boolean isPattern (final String id) {
		return PATTERN_IDS.contains(id);
	}

	/**
	 * Returns a new record; materials, mirroring and variants are copied through unchecked.
	 */
	public static DesignData validate (final DesignData data) {
		// An unknown design becomes blank, e.g. design "foo" yields "blank".
		final String design = isDesign(data.design()) ? data.design() : "blank";
		// A pattern may be any pattern id or design id; otherwise it falls back to the corrected
		// design, so an unknown pattern always ends up equal to the design.
		final String pattern = isPattern(data.pattern()) || isDesign(data.pattern()) ? data.pattern() : design;
		// Rotation is wrapped into 0..3 with floorMod, so -1 becomes 3 and 5 becomes 1, where a
		// plain % would leave -1.
		return new DesignData(
			design,
			pattern,
			data.primaryMaterial(),
			data.secondaryMaterial(),
			Math.floorMod(data.rotation(), 4),
			data.mirrored(),
			data.primaryVariant(),
			data.secondaryVariant());
	}

	/**
	 * True only when the design is known and the pattern is the same id, e.g. diamond with pattern
	 * diamond; diamond with pattern striped is drawn from the pattern alone.
	 */
	public static boolean usesLegacyLayout (final DesignData data) {
		return isDesign(data.design()) && data.design().equals(data.pattern());
	}
}
