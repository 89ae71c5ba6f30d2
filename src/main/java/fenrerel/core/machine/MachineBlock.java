/*
 * Binds one MachineSpec and a deferred block entity type to each block; every block entity it
 * creates gets that type. Owner data stored on the entity at placement is read back when the menu
 * opens and is sent to the client after the position. The ticker, newBlockEntity and the
 * comparator all work through the same MachineBlockEntity. The inventory is emptied only when the
 * block is replaced by a different block.
 */
package fenrerel.core.machine;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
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
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.Nullable;

/**
 * The block of every machine: holds its spec, creates and ticks the machine block entity, records
 * the owner, opens the machine menu, spills the inventory when broken and gives the comparator
 * signal.
 */
public final class MachineBlock extends BaseEntityBlock {
	private final MachineSpec spec;
	/**
	 * Kept as a holder and resolved through blockEntityType() on each use, so the block can be
	 * constructed before the type is registered.
	 */
	private final DeferredHolder<BlockEntityType<?>, BlockEntityType<MachineBlockEntity>> blockEntityType;

	public MachineBlock(Properties properties, MachineSpec spec, DeferredHolder<BlockEntityType<?>, BlockEntityType<MachineBlockEntity>> blockEntityType) {
		super(properties);
		this.spec = spec;
		this.blockEntityType = blockEntityType;
	}

	public MachineSpec spec() {
		return spec;
	}

	public BlockEntityType<MachineBlockEntity> blockEntityType() {
		return blockEntityType.get();
	}

	@Override
	protected MapCodec<? extends BaseEntityBlock> codec() {
		// The codec rebuilds the block from properties alone, so it captures this block's spec and
		// holder to produce an equivalent block.
		return simpleCodec(properties -> new MachineBlock(properties, spec, blockEntityType));
	}

	@Override
	protected RenderShape getRenderShape(BlockState state) {
		return RenderShape.MODEL;
	}

	@Nullable
	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new MachineBlockEntity(blockEntityType(), pos, state);
	}

	@Nullable
	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
		// Only the server runs the process; clients see the synced state.
		if (level.isClientSide || type != blockEntityType()) {
			return null;
		}
		// The type check above guarantees this cast, because a ticker is only handed out for this
		// block's own entity type.
		return (tickLevel, pos, tickState, blockEntity) -> MachineBlockEntity.serverTick(tickLevel, pos, tickState, (MachineBlockEntity) blockEntity);
	}

	@Override
	public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
		super.setPlacedBy(level, pos, state, placer, stack);
		// A non-player placer leaves the owner unset here.
		if (placer instanceof Player player && level.getBlockEntity(pos) instanceof MachineBlockEntity machine) {
			machine.setOwner(player.getUUID(), player.getGameProfile().getName());
		}
	}

	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
		// The menu opens only on the server, but both sides return success, so the use is consumed
		// rather than passed on.
		if (!level.isClientSide && player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof MachineBlockEntity machine) {
			// MachineMenu.fromNetwork reads the position, then the owner name.
			serverPlayer.openMenu(machine, buffer -> {
				buffer.writeBlockPos(pos);
				buffer.writeUtf(machine.ownerName());
			});
		}
		return InteractionResult.sidedSuccess(level.isClientSide);
	}

	@Override
	protected boolean hasAnalogOutputSignal(BlockState state) {
		return true;
	}

	@Override
	protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) {
		// A position with no machine entity gives 0, the empty signal.
		return level.getBlockEntity(pos) instanceof MachineBlockEntity machine ? machine.comparatorOutput() : 0;
	}

	@Override
	protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
		// The block check skips state changes within the same block, so only real removal or
		// replacement drops the inventory. Without it, an ordinary state update would spill the
		// items.
		if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof MachineBlockEntity machine) {
			for (ItemStack stack : machine.removeAllInventoryContents()) {
				Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), stack);
			}
		}
		// The super call runs after the drops because it removes the block entity whose inventory
		// is read above.
		super.onRemove(state, level, pos, newState, movedByPiston);
	}
}
