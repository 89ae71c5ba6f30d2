// Stand-in for Forestry's ITreeSpeciesType (not the real library): only what this project calls.
package forestry.api.arboriculture.genetics;

import forestry.api.arboriculture.ITreeSpecies;
import forestry.api.core.genetics.ISpeciesType;

public interface ITreeSpeciesType extends ISpeciesType<ITreeSpecies, ITree> {
}
