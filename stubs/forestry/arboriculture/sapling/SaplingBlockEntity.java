// Stand-in for Forestry's SaplingBlockEntity (not the real library): only what this project calls.
package forestry.arboriculture.sapling;

import forestry.arboriculture.TreeBlockEntity;
import forestry.arboriculture.features.ArboricultureBlocks;

import com.google.common.base.Suppliers;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** Holds the tree individual a genetic sapling will grow into. */
public class SaplingBlockEntity extends TreeBlockEntity {
	public static final Supplier<BlockEntityType<SaplingBlockEntity>> TYPE = Suppliers.memoize(
		() -> BlockEntityType.Builder.of(SaplingBlockEntity::new, ArboricultureBlocks.SAPLING_GE.block()).build(null));

	public SaplingBlockEntity(BlockPos pos, BlockState state) {
		super(TYPE.get(), pos, state);
	}
}
