// Stand-in for Forestry's RipeningFruit (not the real library): only what this project calls.
package forestry.arboriculture.fruit;

import forestry.api.core.IProduct;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

/** Fruit that ripens on the leaves over `ripeningPeriod` steps, blending from callow to ripe colour. */
public class RipeningFruit extends Fruit {
	private final int ripeningPeriod;
	private final ResourceLocation sprite;
	private final int ripeColor;
	private final int callowColor;

	public RipeningFruit(boolean dominant, int ripeningPeriod, ResourceLocation sprite, int ripeColor, int callowColor, List<IProduct> products) {
		super(dominant, products);
		this.ripeningPeriod = ripeningPeriod;
		this.sprite = sprite;
		this.ripeColor = ripeColor;
		this.callowColor = callowColor;
	}

	public int getRipeningPeriod() {
		return ripeningPeriod;
	}

	public ResourceLocation getSprite() {
		return sprite;
	}

	/** Colour at a ripeness from 0 (callow) to 1 (ripe), per channel linear. */
	public int getColour(float ripeness) {
		float t = Math.max(0F, Math.min(1F, ripeness));
		int color = 0;
		for (int shift = 0; shift <= 16; shift += 8) {
			int from = callowColor >> shift & 0xFF;
			int to = ripeColor >> shift & 0xFF;
			color |= Math.round(from + (to - from) * t) << shift;
		}
		return color;
	}
}
