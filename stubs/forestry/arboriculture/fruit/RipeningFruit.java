// Stand-in for Forestry's RipeningFruit (not the real library): only what this project calls.
package forestry.arboriculture.fruit;

import forestry.api.core.IProduct;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

/** Fruit that ripens on the leaves over `ripeningPeriod` steps (its sprite and colours are not read by this project). */
public class RipeningFruit extends Fruit {
	private final int ripeningPeriod;

	public RipeningFruit(boolean dominant, int ripeningPeriod, ResourceLocation sprite, int ripeColor, int callowColor, List<IProduct> products) {
		super(dominant, products);
		this.ripeningPeriod = ripeningPeriod;
	}

	public int getRipeningPeriod() {
		return ripeningPeriod;
	}
}
