// Stand-in for Forestry's IBeeSpecies (not the real library): only what this project calls.
package forestry.api.apiculture.genetics;

import forestry.api.core.IClimateSensitive;
import forestry.api.core.IProductProducer;
import forestry.api.core.ISpecialtyProducer;
import forestry.api.core.genetics.ISpecies;

import net.minecraft.network.chat.TextColor;

public interface IBeeSpecies extends ISpecies<IBee>, IProductProducer, ISpecialtyProducer, IClimateSensitive {
	@Override
	IBeeSpeciesType getType();

	TextColor getOutline();

	TextColor getStripes();
}
