// Stand-in for Forestry's bee species (not the real library): only what this project calls.
package forestry.apiculture.bees.genetics;

import forestry.api.apiculture.genetics.IBee;
import forestry.api.apiculture.genetics.IBeeSpecies;
import forestry.api.apiculture.genetics.IBeeSpeciesType;
import forestry.api.core.IProduct;
import forestry.api.core.genetics.IGenome;
import forestry.api.plugin.IBeeSpeciesBuilder;
import forestry.core.engine.genetics.Species;

import java.util.List;

import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;

public final class BeeSpecies extends Species<IBeeSpeciesType, IBee> implements IBeeSpecies {
	private final List<IProduct> products;
	private final List<IProduct> specialties;
	private final TextColor outline;
	private final TextColor stripes;

	public BeeSpecies(ResourceLocation id, IBeeSpeciesType type, IGenome genome, IBeeSpeciesBuilder builder) {
		super(id, type, genome, builder);
		this.products = builder.getProducts();
		this.specialties = builder.getSpecialties();
		this.outline = builder.getOutline();
		this.stripes = builder.getStripes();
	}

	@Override
	public IBee createIndividual(IGenome genome) {
		return new Bee(genome);
	}

	@Override
	public List<IProduct> getProducts() {
		return products;
	}

	@Override
	public List<IProduct> getSpecialties() {
		return specialties;
	}

	@Override
	public TextColor getOutline() {
		return outline;
	}

	@Override
	public TextColor getStripes() {
		return stripes;
	}
}
