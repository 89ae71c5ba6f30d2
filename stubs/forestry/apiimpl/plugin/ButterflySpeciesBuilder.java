// Stand-in for Forestry's butterfly species builder (not the real library): only what this project calls.
package forestry.apiimpl.plugin;

import forestry.api.lepidopterology.genetics.IButterflySpecies;
import forestry.api.lepidopterology.genetics.IButterflySpeciesType;
import forestry.api.plugin.IButterflySpeciesBuilder;
import forestry.core.engine.genetics.types.ButterflySpecies;

import net.minecraft.resources.ResourceLocation;

public final class ButterflySpeciesBuilder extends SpeciesBuilder<IButterflySpeciesType, IButterflySpecies, IButterflySpeciesBuilder> implements IButterflySpeciesBuilder {
	public ButterflySpeciesBuilder(ResourceLocation id, String genus, String species, boolean dominant) {
		super(id, genus, species);
		setDominant(dominant);
	}

	/** A butterfly's rarity is not read by this project. */
	@Override
	public IButterflySpeciesBuilder setRarity(float rarity) {
		return this;
	}

	@Override
	public ISpeciesFactory<IButterflySpeciesType, IButterflySpecies, IButterflySpeciesBuilder> createSpeciesFactory() {
		return ButterflySpecies::new;
	}
}
