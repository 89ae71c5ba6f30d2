// Stand-in for Forestry's IButterflySpeciesType (not the real library): only what this project calls.
package forestry.api.lepidopterology.genetics;

import forestry.api.core.genetics.ISpeciesType;

public interface IButterflySpeciesType extends ISpeciesType<IButterflySpecies, IButterfly> {
}
