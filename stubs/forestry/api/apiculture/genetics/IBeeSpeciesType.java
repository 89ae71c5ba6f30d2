// Stand-in for Forestry's IBeeSpeciesType (not the real library): only what this project calls.
package forestry.api.apiculture.genetics;

import forestry.api.core.genetics.ISpeciesType;

public interface IBeeSpeciesType extends ISpeciesType<IBeeSpecies, IBee> {
}
