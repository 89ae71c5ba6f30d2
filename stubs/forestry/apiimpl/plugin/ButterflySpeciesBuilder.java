// Stand-in for Forestry's butterfly species builder (not the real library): only what this project calls.
package forestry.apiimpl.plugin;

import forestry.api.lepidopterology.genetics.IButterflySpecies;
import forestry.api.lepidopterology.genetics.IButterflySpeciesType;
import forestry.api.plugin.IButterflySpeciesBuilder;
import forestry.core.engine.genetics.types.ButterflySpecies;

import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;

public final class ButterflySpeciesBuilder extends SpeciesBuilder<IButterflySpeciesType, IButterflySpecies, IButterflySpeciesBuilder> implements IButterflySpeciesBuilder {
	private final TextColor serumColor;
	private float rarity;

	public ButterflySpeciesBuilder(ResourceLocation id, String genus, String species, boolean dominant, TextColor serumColor) {
		super(id, genus, species);
		this.serumColor = serumColor;
		setDominant(dominant);
		setEscritoireColor(serumColor);
	}

	@Override
	public IButterflySpeciesBuilder setRarity(float rarity) {
		this.rarity = rarity;
		return this;
	}

	@Override
	public TextColor getSerumColor() {
		return serumColor;
	}

	@Override
	public float getRarity() {
		return rarity;
	}

	@Override
	public ISpeciesFactory<IButterflySpeciesType, IButterflySpecies, IButterflySpeciesBuilder> createSpeciesFactory() {
		return ButterflySpecies::new;
	}
}
