package fenrerel.botany.block;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

/**
 * The three grades of Botany soil, from poorest to richest. Each grade is its own block, and a
 * freshly made block starts at the grade's initial fertility.
 */
public enum SoilQuality implements StringRepresentable {
	/**
	 * Each grade's number is its initial fertility and lies inside the soil FERTILITY range 0 to
	 * 3.
	 */
	SOIL(1),
	LOAM(2),
	FLOWERBED(3);

	private final int initialFertility;

	SoilQuality(final int initialFertility) {
		this.initialFertility = initialFertility;
	}

	public int initialFertility() {
		return initialFertility;
	}

	/**
	 * The next richer grade; FLOWERBED returns itself, which callers read as "already at the top".
	 */
	public SoilQuality next() {
		// E.g. SOIL gives LOAM, and LOAM gives FLOWERBED.
		return values()[Math.min(values().length - 1, ordinal() + 1)];
	}

	/**
	 * The next poorer grade; SOIL returns itself, which callers read as "already at the bottom".
	 */
	public SoilQuality previous() {
		// E.g. FLOWERBED gives LOAM, and LOAM gives SOIL.
		return values()[Math.max(0, ordinal() - 1)];
	}

	@Override
	public String getSerializedName() {
		return name().toLowerCase(Locale.ROOT);
	}
}
