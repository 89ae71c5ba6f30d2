package fenrerel.trees.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Leaves of one catalog tree species that never decay; tint index 0 takes the species' leaf colour.
 */
public class DecorativeLeavesBlock extends Block {
	/**
	 * Fixed at construction, so every block of this species shares one tint.
	 */
	private final int leafColor;

	/**
	 * The tree id only names the block ("decorative_leaves_<id>"), so it is not kept.
	 */
	public DecorativeLeavesBlock(BlockBehaviour.Properties properties, String treeId, int leafColor) {
		super(properties);
		this.leafColor = leafColor;
	}

	/**
	 * The catalog leaf colour as plain RGB; item colour handlers add the alpha themselves.
	 */
	public int color() {
		return leafColor;
	}
}
