// Stand-in for Forestry's IFarmLogic (not the real library): only what this project calls.
package forestry.api.farming;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** What a farm does on each soil block of its area, with the farmables of its farm type. */
public interface IFarmLogic {
	/** Tends the soil at the position and plants the germling above it; true when the world changed. */
	boolean cultivate(Level level, BlockPos soil, ItemStack germling);

	/** Produce of the plant standing on the soil at the position. */
	List<ItemStack> harvest(Level level, BlockPos soil);
}
