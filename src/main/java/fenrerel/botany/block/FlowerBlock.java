package fenrerel.botany.block;

import fenrerel.botany.genetics.FlowerItem;
import fenrerel.botany.registry.BotanyWorldContent;
import fenrerel.core.item.FieldKitItem;

import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A planted genetic flower. The flower itself lives in FlowerBlockEntity; the state only mirrors
 * its age, bloom and wilt so models and clients can follow it.
 */
public final class FlowerBlock extends Block implements EntityBlock, BonemealableBlock {
	/**
	 * Matches IFlower's age range of 0 to 15.
	 */
	public static final IntegerProperty AGE = IntegerProperty.create("age", 0, 15);
	public static final BooleanProperty FLOWERED = BooleanProperty.create("flowered");
	public static final BooleanProperty WILTED = BooleanProperty.create("wilted");
	/**
	 * An 8 by 12 by 8 pixel box centred on the block, used for the outline.
	 */
	private static final VoxelShape SHAPE = Block.box(4.0D, 0.0D, 4.0D, 12.0D, 12.0D, 12.0D);

	public FlowerBlock(final BlockBehaviour.Properties properties) {
		// noCollission lets entities walk through the flower; SHAPE only gives the outline.
		super(properties.noCollission());
		registerDefaultState(stateDefinition.any().setValue(AGE, 0).setValue(FLOWERED, false).setValue(WILTED, false));
	}

	@Override
	protected MapCodec<? extends Block> codec() {
		return simpleCodec(FlowerBlock::new);
	}

	@Override
	protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(AGE, FLOWERED, WILTED);
	}

	@Override
	protected VoxelShape getShape(final BlockState state, final BlockGetter level, final BlockPos pos, final CollisionContext context) {
		return SHAPE;
	}

	@Override
	public BlockEntity newBlockEntity(final BlockPos pos, final BlockState state) {
		return new FlowerBlockEntity(pos, state);
	}

	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(final Level level, final BlockState state, final BlockEntityType<T> type) {
		// Only the server runs the life cycle; clients see the synced state.
		if (level.isClientSide || type != BotanyWorldContent.FLOWER_BLOCK_ENTITY.get()) {
			return null;
		}
		return (tickLevel, pos, tickState, blockEntity) -> FlowerBlockEntity.serverTick(tickLevel, pos, tickState, (FlowerBlockEntity) blockEntity);
	}

	@Override
	protected boolean canSurvive(final BlockState state, final LevelReader level, final BlockPos pos) {
		// Only the block below is checked here.
		return BotanySoilBlock.isSuitableSoil(level.getBlockState(pos.below()));
	}

	@Override
	protected BlockState updateShape(final BlockState state, final Direction direction, final BlockState neighborState, final LevelAccessor level,
			final BlockPos pos, final BlockPos neighborPos) {
		// Losing the soil breaks the flower, which then drops its stack.
		return direction == Direction.DOWN && !canSurvive(state, level, pos) ? Blocks.AIR.defaultBlockState() : state;
	}

	/**
	 * Other blocks may replace the flower, but a flower or seed used on it must not plant over it:
	 * FlowerItem then tries the block on the face that was hit.
	 */
	@Override
	protected boolean canBeReplaced(final BlockState state, final BlockPlaceContext context) {
		return !(context.getItemInHand().getItem() instanceof FlowerItem) && super.canBeReplaced(state, context);
	}

	/**
	 * Breaking gives back the planted stack, which carries the flower as it is now.
	 */
	@Override
	protected List<ItemStack> getDrops(final BlockState state, final LootParams.Builder params) {
		return params.getOptionalParameter(LootContextParams.BLOCK_ENTITY) instanceof final FlowerBlockEntity flower
				? List.of(flower.getFlowerStack().copy())
				: List.of();
	}

	/**
	 * Shears take a cutting from a flower older than 1, and a field kit reports on the flower. The
	 * client decides from the mirrored state; the server does the work.
	 */
	@Override
	protected ItemInteractionResult useItemOn(final ItemStack stack, final BlockState state, final Level level, final BlockPos pos, final Player player,
			final InteractionHand hand, final BlockHitResult hit) {
		// Without the flower entity every item falls through to default handling.
		if (!(level.getBlockEntity(pos) instanceof final FlowerBlockEntity flower)) {
			return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
		}
		// Shears on a flower of age 0 or 1 fall through to default handling.
		if (stack.is(Items.SHEARS) && state.getValue(AGE) > 1) {
			// Only the server player shears; the client just reports success.
			if (player instanceof final ServerPlayer serverPlayer) {
				flower.shear(serverPlayer);
			}
			return ItemInteractionResult.sidedSuccess(level.isClientSide);
		}
		if (stack.getItem() instanceof FieldKitItem) {
			if (!level.isClientSide) {
				player.displayClientMessage(flower.inspectionSummary(), false);
			}
			return ItemInteractionResult.sidedSuccess(level.isClientSide);
		}
		return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
	}

	/**
	 * An empty hand picks a blooming, unwilted flower.
	 */
	@Override
	protected InteractionResult useWithoutItem(final BlockState state, final Level level, final BlockPos pos, final Player player, final BlockHitResult hit) {
		// Only the main hand is checked, so an item in the off hand does not stop picking.
		if (!player.getMainHandItem().isEmpty() || !state.getValue(FLOWERED) || state.getValue(WILTED)) {
			return InteractionResult.PASS;
		}
		if (player instanceof final ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof final FlowerBlockEntity flower) {
			flower.harvest(serverPlayer);
		}
		return InteractionResult.sidedSuccess(level.isClientSide);
	}

	/**
	 * Any unwilted flower takes bone meal, as FlowerBlockEntity.applyBonemeal refuses only a
	 * wilted one; it brings a flower older than 1 into bloom.
	 */
	@Override
	public boolean isValidBonemealTarget(final LevelReader level, final BlockPos pos, final BlockState state) {
		return !state.getValue(WILTED);
	}

	@Override
	public boolean isBonemealSuccess(final Level level, final RandomSource random, final BlockPos pos, final BlockState state) {
		// Always true; whether bone meal changes anything is left to applyBonemeal.
		return true;
	}

	@Override
	public void performBonemeal(final ServerLevel level, final RandomSource random, final BlockPos pos, final BlockState state) {
		// Nothing happens if the flower entity is missing.
		if (level.getBlockEntity(pos) instanceof final FlowerBlockEntity flower) {
			flower.applyBonemeal();
		}
	}
}
