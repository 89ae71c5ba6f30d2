// Stand-in for Forestry's PodFruit (not the real library): only what this project calls.
package forestry.arboriculture.fruit;

import forestry.api.core.IProduct;

import java.util.List;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Fruit that grows as a pod on a neighbouring log of the log tag. */
public class PodFruit extends Fruit {
	private final ForestryPodType podType;

	public PodFruit(boolean dominant, ForestryPodType podType, List<IProduct> products) {
		super(dominant, products);
		this.podType = podType;
	}

	public ForestryPodType getPodType() {
		return podType;
	}

	public TagKey<Block> getLogTag() {
		return BlockTags.JUNGLE_LOGS;
	}

	public boolean canGrowOn(BlockState log) {
		return log.is(getLogTag());
	}
}
