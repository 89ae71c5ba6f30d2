// Stand-in for Forestry's IBeeSpeciesBuilder (not the real library): only what this project calls.
package forestry.api.plugin;

import forestry.api.apiculture.genetics.IBeeSpecies;
import forestry.api.apiculture.genetics.IBeeSpeciesType;
import forestry.api.core.IProduct;

import java.util.List;

import net.minecraft.network.chat.TextColor;

public interface IBeeSpeciesBuilder extends ISpeciesBuilder<IBeeSpeciesType, IBeeSpecies, IBeeSpeciesBuilder> {
	IBeeSpeciesBuilder setBody(TextColor color);

	IBeeSpeciesBuilder setStripes(TextColor color);

	IBeeSpeciesBuilder addProduct(IProduct product);

	IBeeSpeciesBuilder addSpecialty(IProduct product);

	TextColor getOutline();

	TextColor getStripes();

	List<IProduct> getProducts();

	List<IProduct> getSpecialties();
}
