/*
 * Places a two-block-tall hops crop from its item onto the top of farmland.
 */
package fenrerel.trees.item;

import fenrerel.trees.block.HopsBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.SoundType;
import net.neoforged.neoforge.registries.DeferredBlock;

public final class HopsItem extends Item {
	/**
	 * Resolved lazily through get at placement time.
	 */
	private final DeferredBlock<HopsBlock> crop;

	public HopsItem(Item.Properties properties, DeferredBlock<HopsBlock> crop) {
		super(properties);
		this.crop = crop;
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		Level level = context.getLevel();
		BlockPos soilPos = context.getClickedPos();
		BlockPos lowerPos = soilPos.above();
		BlockPos upperPos = lowerPos.above();
		ItemStack stack = context.getItemInHand();
		Player player = context.getPlayer();
		// Each condition aborts the use: the top face must be clicked, the soil must be farmland,
		// both blocks above must be air, and a player, when one is present, must be allowed to
		// build at both.
		if (context.getClickedFace() != Direction.UP
			|| !(level.getBlockState(soilPos).getBlock() instanceof FarmBlock)
			|| !level.getBlockState(lowerPos).isAir()
			|| !level.getBlockState(upperPos).isAir()
			|| player != null
				&& (!player.mayUseItemAt(lowerPos, Direction.UP, stack)
					|| !player.mayUseItemAt(upperPos, Direction.UP, stack))) {
			// FAIL also stops any other use of the click.
			return InteractionResult.FAIL;
		}
		// Only the server places the crop, makes the sound and uses the item, while the client
		// just reports success.
		if (!level.isClientSide) {
			// The crop is placed at the lower block with 0 and full block updates, so neighbours
			// and clients see the change.
			crop.get().placeAt(level, lowerPos, 0, Block.UPDATE_ALL);
			SoundType sound = SoundType.CROP;
			level.playSound(null, lowerPos, sound.getPlaceSound(), SoundSource.BLOCKS,
				(sound.getVolume() + 1F) / 2F, sound.getPitch() * 0.8F);
			stack.consume(1, player);
		}
		// Success on the client and consume on the server.
		return InteractionResult.sidedSuccess(level.isClientSide);
	}
}
