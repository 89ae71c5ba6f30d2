// Stand-in for Forestry's bee species builder (not the real library): only what this project calls.
package forestry.apiimpl.plugin;

import forestry.api.apiculture.genetics.IBeeSpecies;
import forestry.api.apiculture.genetics.IBeeSpeciesType;
import forestry.api.core.IProduct;
import forestry.api.plugin.IBeeSpeciesBuilder;
import forestry.apiculture.bees.genetics.BeeSpecies;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;

public final class BeeSpeciesBuilder extends SpeciesBuilder<IBeeSpeciesType, IBeeSpecies, IBeeSpeciesBuilder> implements IBeeSpeciesBuilder {
	private final TextColor outline;
	private TextColor stripes = TextColor.fromRgb(0x000000);
	private final List<IProduct> products = new ArrayList<>();
	private final List<IProduct> specialties = new ArrayList<>();

	public BeeSpeciesBuilder(ResourceLocation id, String genus, String species, boolean dominant, TextColor outline) {
		super(id, genus, species);
		this.outline = outline;
		setDominant(dominant);
	}

	/** The body colour is not read by this project. */
	@Override
	public IBeeSpeciesBuilder setBody(TextColor color) {
		// The colour argument is dropped here, unlike Forestry's own bee species builder, which
		// keeps the body colour for the species it builds.
		return this;
	}

	@Override
	public IBeeSpeciesBuilder setStripes(TextColor color) {
		this.stripes = color;
		return this;
	}

	@Override
	public IBeeSpeciesBuilder addProduct(IProduct product) {
		products.add(product);
		return this;
	}

	@Override
	public IBeeSpeciesBuilder addSpecialty(IProduct product) {
		specialties.add(product);
		return this;
	}

	@Override
	public TextColor getOutline() {
		return outline;
	}

	@Override
	public TextColor getStripes() {
		return stripes;
	}

	@Override
	public List<IProduct> getProducts() {
		return List.copyOf(products);
	}

	@Override
	public List<IProduct> getSpecialties() {
		return List.copyOf(specialties);
	}

	@Override
	public ISpeciesFactory<IBeeSpeciesType, IBeeSpecies, IBeeSpeciesBuilder> createSpeciesFactory() {
		return BeeSpecies::new;
	}
}
