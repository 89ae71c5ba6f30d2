// Stand-in for Forestry's IFarmable (not the real library): only what this project calls.
package forestry.api.farming;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A kind of plant a farm can plant from germling items and harvest. */
public interface IFarmable {
	boolean isGermling(ItemStack stack);

	/** Plants one item of the germling at the position; true when planted (the stack then shrinks). */
	boolean plant(ItemStack germling, Level level, BlockPos pos);

	/** Produce of the plant at the position; empty when there is nothing to harvest. */
	List<ItemStack> harvest(Level level, BlockPos pos);
}
