// Stand-in for Forestry's IButterfly (not the real library): only what this project calls.
package forestry.api.lepidopterology.genetics;

import forestry.api.core.genetics.IIndividualLiving;

public interface IButterfly extends IIndividualLiving {
	@Override
	IButterflySpecies getSpecies();

	@Override
	IButterflySpecies getInactiveSpecies();

	@Override
	IButterflySpeciesType getType();
}
