// Stand-in for Forestry's IHivePlacement (not the real library): only what this project calls.
package forestry.api.apiculture.hives;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public interface IHivePlacement {
	/** A position for a hive in column x/z, or null when the column has none. */
	@Nullable
	BlockPos getPosForHive(WorldGenLevel level, RandomSource random, int x, int z);

	boolean isValidLocation(WorldGenLevel level, BlockPos pos);

	boolean canReplace(BlockState state, WorldGenLevel level, BlockPos pos);
}
