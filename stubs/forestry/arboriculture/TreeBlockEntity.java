// Stand-in for Forestry's tree-holding block entities (not the real library): only what this project calls.
package forestry.arboriculture;

import forestry.api.arboriculture.genetics.ITree;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/** A block entity that keeps a tree individual: a sapling's tree to grow, or the tree that leaves belong to. */
public abstract class TreeBlockEntity extends BlockEntity {
	@Nullable
	private ITree tree;

	protected TreeBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	@Nullable
	public ITree getTree() {
		return tree;
	}

	public void setTree(@Nullable ITree tree) {
		this.tree = tree;
		setChanged();
	}
}
