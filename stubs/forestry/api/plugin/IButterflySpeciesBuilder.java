// Stand-in for Forestry's IButterflySpeciesBuilder (not the real library): only what this project calls.
package forestry.api.plugin;

import forestry.api.lepidopterology.genetics.IButterflySpecies;
import forestry.api.lepidopterology.genetics.IButterflySpeciesType;

public interface IButterflySpeciesBuilder extends ISpeciesBuilder<IButterflySpeciesType, IButterflySpecies, IButterflySpeciesBuilder> {
	IButterflySpeciesBuilder setRarity(float rarity);
}
