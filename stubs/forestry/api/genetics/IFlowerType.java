// Stand-in for Forestry's IFlowerType (not the real library): only what this project calls.
package forestry.api.genetics;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** The value behind a flower type allele: which blocks count as flowers for a bee. */
public interface IFlowerType {
	boolean isAcceptableFlower(BlockState state, Level level, BlockPos pos);

	boolean isDominant();
}
