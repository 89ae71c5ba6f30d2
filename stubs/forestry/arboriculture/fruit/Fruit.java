// Stand-in for Forestry's fruit base (not the real library): only what this project calls.
package forestry.arboriculture.fruit;

import forestry.api.arboriculture.genetics.IFruit;
import forestry.api.core.IProduct;

import java.util.List;

/** A fruit allele value: dominance and the products a ripe fruit yields. */
public abstract class Fruit implements IFruit {
	private final boolean dominant;
	private final List<IProduct> products;

	protected Fruit(boolean dominant, List<IProduct> products) {
		this.dominant = dominant;
		this.products = List.copyOf(products);
	}

	public boolean isDominant() {
		return dominant;
	}

	public List<IProduct> getProducts() {
		return products;
	}
}
