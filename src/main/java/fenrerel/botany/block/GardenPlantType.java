/*
 * Variants stored in GardenPlantBlock's TYPE property. isWeed is true only for the three weed
 * lengths, and names are saved in lowercase.
 */
package fenrerel.botany.block;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

public enum GardenPlantType implements StringRepresentable {
	WEEDS,
	LONG_WEEDS,
	VERY_LONG_WEEDS,
	DEAD_FLOWER,
	DECAYING_FLOWER;

	public boolean isWeed() {
		return this == WEEDS || this == LONG_WEEDS || this == VERY_LONG_WEEDS;
	}

	@Override
	public String getSerializedName() {
		return name().toLowerCase(Locale.ROOT);
	}
}
