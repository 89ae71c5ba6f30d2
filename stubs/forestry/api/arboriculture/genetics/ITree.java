// Stand-in for Forestry's ITree (not the real library): only what this project calls.
package forestry.api.arboriculture.genetics;

import forestry.api.arboriculture.ITreeSpecies;
import forestry.api.core.genetics.IIndividual;

public interface ITree extends IIndividual {
	@Override
	ITreeSpecies getSpecies();

	@Override
	ITreeSpecies getInactiveSpecies();

	@Override
	ITreeSpeciesType getType();
}
