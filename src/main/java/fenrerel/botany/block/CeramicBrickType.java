package fenrerel.botany.block;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

/**
 * Layouts of a ceramic brick block, named as in the ceramic pattern catalog.
 */
public enum CeramicBrickType implements StringRepresentable {
	/**
	 * Block states store the lower-cased constant name, so renaming a constant breaks saved bricks
	 * of that layout.
	 */
	TILE(false),
	BRICK(true),
	STRIPE_BRICK(true),
	LARGE_BRICK(true),
	SPLIT(false),
	CHEQUERED(false),
	MIXED(true),
	VERTICAL_BRICK(true),
	VERTICAL_STRIPE_BRICK(true),
	VERTICAL_LARGE_BRICK(true);

	private final boolean canDouble;

	CeramicBrickType(final boolean canDouble) {
		this.canDouble = canDouble;
	}

	/**
	 * Whether the layout can carry two different colours rather than one.
	 */
	public boolean canDouble() {
		return canDouble;
	}

	@Override
	public String getSerializedName() {
		// E.g. STRIPE_BRICK becomes stripe_brick, which must match the pattern catalog name.
		return name().toLowerCase(Locale.ROOT);
	}
}
