// Stand-in for Forestry's TagFlowerType (not the real library): only what this project calls.
package forestry.core.engine.genetics.flowers;

import forestry.api.genetics.IFlowerType;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** A flower type accepting every block in the tag. */
public record TagFlowerType(TagKey<Block> tag, boolean isDominant) implements IFlowerType {
	@Override
	public boolean isAcceptableFlower(BlockState state, Level level, BlockPos pos) {
		return state.is(tag);
	}
}
