// Stand-in for Forestry's ITreeSpeciesBuilder (not the real library): only what this project calls.
package forestry.api.plugin;

import forestry.api.arboriculture.ITreeGenerator;
import forestry.api.arboriculture.ITreeSpecies;
import forestry.api.arboriculture.IWoodType;
import forestry.api.arboriculture.genetics.ITreeSpeciesType;

import net.minecraft.network.chat.TextColor;

public interface ITreeSpeciesBuilder extends ISpeciesBuilder<ITreeSpeciesType, ITreeSpecies, ITreeSpeciesBuilder> {
	ITreeSpeciesBuilder setGenerator(ITreeGenerator generator);

	ITreeSpeciesBuilder setRarity(float rarity);

	TextColor getLeafColor();

	IWoodType getWoodType();

	/** Null when the species was given no generator. */
	ITreeGenerator getGenerator();

	float getRarity();
}
