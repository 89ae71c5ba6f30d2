// Stand-in for Forestry's leaves block entity (not the real library): only what this project calls.
package forestry.arboriculture.leaves;

import forestry.arboriculture.TreeBlockEntity;
import forestry.arboriculture.features.ArboricultureBlocks;

import com.google.common.base.Suppliers;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** Holds the tree individual whose leaves these are. */
public class LeavesBlockEntity extends TreeBlockEntity {
	public static final Supplier<BlockEntityType<LeavesBlockEntity>> TYPE = Suppliers.memoize(
		() -> BlockEntityType.Builder.of(LeavesBlockEntity::new, ArboricultureBlocks.LEAVES.block()).build(null));

	public LeavesBlockEntity(BlockPos pos, BlockState state) {
		super(TYPE.get(), pos, state);
	}
}
