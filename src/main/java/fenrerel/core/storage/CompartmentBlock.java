/*
 * Defines the compartment block. Its tier is stored in the block state, while its contents, tab
 * settings and custom name are held by CompartmentBlockEntity. The tier moves between item and
 * block in both directions: placement reads it from the held stack, and drops and pick-block
 * rebuild a stack from the state, each copying the custom name across. Using the block opens the
 * entity's menu on the server. Comparators read the entity's fill level. Replacing the block with
 * a different block spills the stored stacks.
 */
package fenrerel.core.storage;

import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

public final class CompartmentBlock extends Block implements EntityBlock {
	public static final EnumProperty<CompartmentTier> TIER = EnumProperty.create(
			"tier",
			CompartmentTier.class
	);

	public CompartmentBlock(Properties properties) {
		super(properties);
		// New states start as PLAIN. getStateForPlacement replaces this with the tier of the held
		// stack.
		registerDefaultState(stateDefinition.any().setValue(TIER, CompartmentTier.PLAIN));
	}

	@Override
	protected MapCodec<? extends Block> codec() {
		return simpleCodec(CompartmentBlock::new);
	}

	@Override
	protected void createBlockStateDefinition(
			StateDefinition.Builder<Block, BlockState> builder
	) {
		builder.add(TIER);
	}

	@Nullable
	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// A held stack without a compartment variant yields PLAIN.
		return defaultBlockState().setValue(
				TIER,
				CompartmentBlockItem.tier(context.getItemInHand())
		);
	}

	@Override
	public void setPlacedBy(
			Level level,
			BlockPos pos,
			BlockState state,
			@Nullable LivingEntity placer,
			ItemStack stack
	) {
		super.setPlacedBy(level, pos, state, placer, stack);
		// By this point the entity exists. setTier only rewrites the block when the tier differs,
		// and then syncs the entity.
		if (level.getBlockEntity(pos) instanceof CompartmentBlockEntity entity) {
			entity.setTier(state.getValue(TIER));
			// Only an explicit custom name is copied, so the translated tier name is never stored
			// as a custom name.
			if (stack.has(DataComponents.CUSTOM_NAME)) {
				entity.setCustomName(stack.getHoverName());
			}
		}
	}

	@Nullable
	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new CompartmentBlockEntity(pos, state);
	}

	@Override
	protected InteractionResult useWithoutItem(
			BlockState state,
			Level level,
			BlockPos pos,
			Player player,
			BlockHitResult hit
	) {
		// The menu opens only on the server. The position is passed along with the menu opening.
		if (!level.isClientSide &&
				player instanceof ServerPlayer serverPlayer &&
				level.getBlockEntity(pos) instanceof CompartmentBlockEntity entity
		) {
			serverPlayer.openMenu(entity, pos);
		}
		return InteractionResult.sidedSuccess(level.isClientSide);
	}

	@Override
	protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
		// The drop is always exactly one stack of this tier, built directly rather than from a
		// loot table. The stored items are not part of it, because onRemove spills them.
		ItemStack drop = CompartmentBlockItem.createStack(state.getValue(TIER));
		if (params.getOptionalParameter(LootContextParams.BLOCK_ENTITY) instanceof CompartmentBlockEntity entity &&
				entity.customName() != null
		) {
			drop.set(DataComponents.CUSTOM_NAME, entity.customName());
		}
		return List.of(drop);
	}

	@Override
	public ItemStack getCloneItemStack(
			LevelReader level,
			BlockPos pos,
			BlockState state
	) {
		ItemStack clone = CompartmentBlockItem.createStack(state.getValue(TIER));
		if (level.getBlockEntity(pos) instanceof CompartmentBlockEntity entity &&
				entity.customName() != null
		) {
			clone.set(DataComponents.CUSTOM_NAME, entity.customName());
		}
		return clone;
	}

	@Override
	protected boolean hasAnalogOutputSignal(BlockState state) {
		return true;
	}

	@Override
	protected int getAnalogOutputSignal(
			BlockState state,
			Level level,
			BlockPos pos
	) {
		// Returns 0 when no compartment entity is present at the position.
		return level.getBlockEntity(pos) instanceof CompartmentBlockEntity entity ?
				entity.comparatorOutput() :
				0;
	}

	@Override
	protected void onRemove(
			BlockState state,
			Level level,
			BlockPos pos,
			BlockState newState,
			boolean movedByPiston
	) {
		// State changes within the same block, such as setTier changing the tier, keep the
		// contents. Only replacement by a different block spills them.
		if (!state.is(newState.getBlock()) &&
				level.getBlockEntity(pos) instanceof CompartmentBlockEntity entity
		) {
			for (ItemStack stack : entity.removeAllContents()) {
				Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), stack);
			}
		}
		// super removes the block entity when the block changes, so the contents are taken out
		// before this call.
		super.onRemove(state, level, pos, newState, movedByPiston);
	}
}
