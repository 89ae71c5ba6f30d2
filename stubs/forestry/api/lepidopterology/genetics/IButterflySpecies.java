// Stand-in for Forestry's IButterflySpecies (not the real library): only what this project calls.
package forestry.api.lepidopterology.genetics;

import forestry.api.core.IClimateSensitive;
import forestry.api.core.genetics.ISpecies;

public interface IButterflySpecies extends ISpecies<IButterfly>, IClimateSensitive {
	@Override
	IButterflySpeciesType getType();
}
