/*
 * Each block instance carries one AlvearyPartType fixed at construction, while every part shares
 * the single ALVEARY_BLOCK_ENTITY type. The ticker hands each tick to Forestry's static
 * AbstractAlvearyBlockEntity tick for the current side. A player who places the block is stored in
 * the block entity, whose ownerName() is later sent to the client when the menu opens.
 */
package fenrerel.bees.block;

import fenrerel.bees.registry.FenrerelBeesWorldContent;

import com.mojang.serialization.MapCodec;

import forestry.apiculture.alveary.multiblock.AbstractAlvearyBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * The block of one alveary part: creates the part's block entity, records its owner when placed
 * and opens its menu with the position, then the owner name.
 */
public final class FenrerelBeesAlvearyBlock extends BaseEntityBlock {
	/**
	 * Set only by the constructor; the codec below carries it over because simpleCodec rebuilds a
	 * block from Properties alone.
	 */
	private final AlvearyPartType partType;

	public FenrerelBeesAlvearyBlock(Properties properties, AlvearyPartType partType) {
		super(properties);
		this.partType = partType;
	}

	public AlvearyPartType partType() {
		return partType;
	}

	@Override
	protected MapCodec<? extends BaseEntityBlock> codec() {
		// Without reusing this instance's partType, a block decoded through the codec would have
		// no part type.
		return simpleCodec(properties -> new FenrerelBeesAlvearyBlock(properties, partType));
	}

	@Override
	protected RenderShape getRenderShape(BlockState state) {
		// BaseEntityBlock renders nothing by default, so MODEL is needed for the baked model to be
		// drawn.
		return RenderShape.MODEL;
	}

	@Nullable
	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		// The same block entity type is created whatever partType this block has.
		return new FenrerelBeesAlvearyBlockEntity(FenrerelBeesWorldContent.ALVEARY_BLOCK_ENTITY.get(), pos, state);
	}

	/**
	 * The alveary multiblock ticks through its parts: the controller runs the beekeeping logic and
	 * each part's update.
	 */
	@Nullable
	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
		// Any other block entity type gets no ticker; the casts in the lambdas below rely on this
		// check.
		if (type != FenrerelBeesWorldContent.ALVEARY_BLOCK_ENTITY.get()) {
			return null;
		}
		// The side is chosen once, when the ticker is fetched, so each lambda calls only its own
		// side's tick.
		return level.isClientSide
			? (tickLevel, pos, tickState, blockEntity) -> AbstractAlvearyBlockEntity.clientTick(tickLevel, pos, tickState, (AbstractAlvearyBlockEntity) blockEntity)
			: (tickLevel, pos, tickState, blockEntity) -> AbstractAlvearyBlockEntity.serverTick(tickLevel, pos, tickState, (AbstractAlvearyBlockEntity) blockEntity);
	}

	@Override
	public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
		super.setPlacedBy(level, pos, state, placer, stack);
		// A non-player placer, or a block entity of another class, leaves the owner unset.
		if (placer instanceof Player player && level.getBlockEntity(pos) instanceof FenrerelBeesAlvearyBlockEntity alveary) {
			// Both the UUID and the profile name are kept, and the name is what the menu buffer
			// sends.
			alveary.setOwner(player.getUUID(), player.getGameProfile().getName());
		}
	}

	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
		// The client does nothing here; only the server opens the menu, and only for a
		// ServerPlayer on a matching block entity.
		if (!level.isClientSide && player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof FenrerelBeesAlvearyBlockEntity alveary) {
			// AlvearyMenu.fromNetwork reads the position, then the owner name.
			serverPlayer.openMenu(alveary, buffer -> {
				buffer.writeBlockPos(pos);
				buffer.writeUtf(alveary.ownerName());
			});
		}
		// Returns SUCCESS on the client and CONSUME on the server, even when no menu was opened.
		return InteractionResult.sidedSuccess(level.isClientSide);
	}
}
