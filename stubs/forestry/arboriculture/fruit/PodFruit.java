// Stand-in for Forestry's PodFruit (not the real library): only what this project calls.
package forestry.arboriculture.fruit;

import forestry.api.core.IProduct;

import java.util.List;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

/** Fruit that grows as a pod on a neighbouring log of the log tag. */
public abstract class PodFruit extends Fruit {
	protected PodFruit(boolean dominant, ForestryPodType podType, List<IProduct> products) {
		super(dominant, products);
	}

	public abstract TagKey<Block> getLogTag();
}
