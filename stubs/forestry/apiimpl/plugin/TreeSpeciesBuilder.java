// Stand-in for Forestry's tree species builder (not the real library): only what this project calls.
package forestry.apiimpl.plugin;

import forestry.api.arboriculture.ITreeGenerator;
import forestry.api.arboriculture.ITreeSpecies;
import forestry.api.arboriculture.IWoodType;
import forestry.api.arboriculture.genetics.ITreeSpeciesType;
import forestry.api.plugin.ITreeSpeciesBuilder;
import forestry.core.engine.genetics.types.TreeSpecies;

import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;

public final class TreeSpeciesBuilder extends SpeciesBuilder<ITreeSpeciesType, ITreeSpecies, ITreeSpeciesBuilder> implements ITreeSpeciesBuilder {
	private final TextColor leafColor;
	private final IWoodType woodType;
	private ITreeGenerator generator;
	private float rarity;

	public TreeSpeciesBuilder(ResourceLocation id, String genus, String species, boolean dominant, TextColor leafColor, IWoodType woodType) {
		super(id, genus, species);
		this.leafColor = leafColor;
		this.woodType = woodType;
		setDominant(dominant);
	}

	@Override
	public ITreeSpeciesBuilder setGenerator(ITreeGenerator generator) {
		this.generator = generator;
		return this;
	}

	@Override
	public ITreeSpeciesBuilder setRarity(float rarity) {
		this.rarity = rarity;
		return this;
	}

	@Override
	public TextColor getLeafColor() {
		return leafColor;
	}

	@Override
	public IWoodType getWoodType() {
		return woodType;
	}

	@Override
	public ITreeGenerator getGenerator() {
		return generator;
	}

	@Override
	public float getRarity() {
		return rarity;
	}

	@Override
	public ISpeciesFactory<ITreeSpeciesType, ITreeSpecies, ITreeSpeciesBuilder> createSpeciesFactory() {
		return TreeSpecies::new;
	}
}
