package fenrerel.botany.farming;

import fenrerel.botany.api.genetics.IFlower;
import fenrerel.botany.block.FlowerBlockEntity;
import fenrerel.botany.registry.BotanyContent;
import fenrerel.botany.registry.BotanyWorldContent;

import forestry.api.farming.IFarmable;
import forestry.core.engine.genetics.ItemGE;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Plants flower and seed items as genetic flowers and harvests blooming flowers, which stay
 * planted; pollen is no germling.
 */
public final class BotanyFlowerFarmable implements IFarmable {
	@Override
	public boolean isGermling(ItemStack stack) {
		// Needs both the right item and a flower individual; a flower or seed stack whose
		// individual is not a flower is refused.
		return (stack.is(BotanyContent.FLOWER.get()) || stack.is(BotanyContent.SEED.get()))
			&& ItemGE.getIndividual(stack) instanceof IFlower;
	}

	/** Plants like a player would: on an empty spot the flower block can survive, with no owner. */
	@Override
	public boolean plant(ItemStack germling, Level level, BlockPos pos) {
		BlockState flower = BotanyWorldContent.FLOWER_BLOCK.get().defaultBlockState();
		// All checks come before placing, so a refused plant leaves both the world and the stack
		// untouched.
		if (!isGermling(germling) || !level.isEmptyBlock(pos) || !flower.canSurvive(level, pos)) {
			return false;
		}
		level.setBlockAndUpdate(pos, flower);
		if (level.getBlockEntity(pos) instanceof FlowerBlockEntity planted) {
			// Null owner, since a farm plants it rather than a player.
			planted.setFlower(germling, null);
		}
		// Each successful plant uses exactly one item from the stack.
		germling.shrink(1);
		return true;
	}

	@Override
	public List<ItemStack> harvest(Level level, BlockPos pos) {
		// Any block without a flower block entity yields nothing.
		return level.getBlockEntity(pos) instanceof FlowerBlockEntity flower ? flower.harvestForAutomation() : List.of();
	}
}
