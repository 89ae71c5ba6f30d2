// Stand-in for Forestry's IBee (not the real library): only what this project calls.
package forestry.api.apiculture.genetics;

import forestry.api.core.genetics.IIndividualLiving;

public interface IBee extends IIndividualLiving {
	@Override
	IBeeSpecies getSpecies();

	@Override
	IBeeSpecies getInactiveSpecies();

	@Override
	IBeeSpeciesType getType();

	void setPristine(boolean pristine);
}
