// Stand-in for Forestry's genetic leaves block (not the real library): only what this project calls.
package forestry.arboriculture.leaves;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Leaves of a grown tree; the block entity keeps the tree they belong to. */
public class ForestryLeavesBlock extends Block implements EntityBlock {
	public ForestryLeavesBlock() {
		super(BlockBehaviour.Properties.of().strength(0.2F).sound(SoundType.GRASS).noOcclusion());
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new LeavesBlockEntity(pos, state);
	}
}
