// Stand-in for Forestry's butterfly species (not the real library): only what this project calls.
package forestry.core.engine.genetics.types;

import forestry.api.core.genetics.IGenome;
import forestry.api.lepidopterology.genetics.IButterfly;
import forestry.api.lepidopterology.genetics.IButterflySpecies;
import forestry.api.lepidopterology.genetics.IButterflySpeciesType;
import forestry.api.plugin.IButterflySpeciesBuilder;
import forestry.core.engine.genetics.Species;

import net.minecraft.resources.ResourceLocation;

public final class ButterflySpecies extends Species<IButterflySpeciesType, IButterfly> implements IButterflySpecies {
	public ButterflySpecies(ResourceLocation id, IButterflySpeciesType type, IGenome genome, IButterflySpeciesBuilder builder) {
		super(id, type, genome, builder);
	}

	@Override
	public IButterfly createIndividual(IGenome genome) {
		return new Butterfly(genome);
	}
}
