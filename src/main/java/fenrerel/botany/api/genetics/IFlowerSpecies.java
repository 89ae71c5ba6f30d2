package fenrerel.botany.api.genetics;

import forestry.api.core.TemperatureType;
import forestry.api.core.genetics.ISpecies;

import net.minecraft.resources.ResourceLocation;

/**
 * A flower species with the climate and soil it prefers and the look of its plant.
 */
public interface IFlowerSpecies extends ISpecies<IFlower> {
	@Override
	IFlowerSpeciesType getType();

	/**
	 * The climate, soil moisture and pH the species prefers.
	 */
	TemperatureType temperature();

	SoilMoisture moisture();

	SoilAcidity acidity();

	/**
	 * The plant shape, e.g. binniebotany:flower; item models are picked by its path.
	 */
	ResourceLocation flowerType();

	int sections();
}
