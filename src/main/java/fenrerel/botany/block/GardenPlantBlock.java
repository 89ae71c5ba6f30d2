/*
 * A non-colliding, instantly broken, replaceable plant that lives only on Botany soil. On random
 * ticks its TYPE moves through two chains: weeds grow longer and sometimes shrink or vanish, and
 * dead flowers decay and then vanish. With a 1-in-3 chance per tick, weeds drag the soil's quality
 * toward SOIL or LOAM. A decaying flower instead raises SOIL to LOAM and sets any other quality to
 * FLOWERBED.
 */
package fenrerel.botany.block;

import fenrerel.botany.gardening.BotanyGardening;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class GardenPlantBlock extends Block {
	public static final EnumProperty<GardenPlantType> TYPE = EnumProperty.create("type", GardenPlantType.class);
	private static final VoxelShape SHAPE = Block.box(2.0D, 0.0D, 2.0D, 14.0D, 14.0D, 14.0D);

	public GardenPlantBlock(final BlockBehaviour.Properties properties) {
		super(properties.noCollission().instabreak().randomTicks().replaceable());
		// New plants start as the shortest weeds.
		registerDefaultState(stateDefinition.any().setValue(TYPE, GardenPlantType.WEEDS));
	}

	@Override
	protected MapCodec<? extends Block> codec() {
		return simpleCodec(GardenPlantBlock::new);
	}

	@Override
	protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(TYPE);
	}

	@Override
	protected RenderShape getRenderShape(final BlockState state) {
		return RenderShape.MODEL;
	}

	@Override
	protected VoxelShape getShape(final BlockState state, final BlockGetter level, final BlockPos pos, final CollisionContext context) {
		return SHAPE;
	}

	@Override
	protected boolean canSurvive(final BlockState state, final LevelReader level, final BlockPos pos) {
		// Any block below that is not a BotanySoilBlock makes the plant invalid; randomTick then
		// destroys it without drops.
		return level.getBlockState(pos.below()).getBlock() instanceof BotanySoilBlock;
	}

	@Override
	protected void randomTick(BlockState state, final ServerLevel level, final BlockPos pos, final RandomSource random) {
		if (!canSurvive(state, level, pos)) {
			level.destroyBlock(pos, false);
			return;
		}

		GardenPlantType type = state.getValue(TYPE);
		// A 1-in-4 chance to advance: very long weeds stay as they are, and a decaying flower is
		// removed.
		if (random.nextInt(4) == 0) {
			final GardenPlantType next = switch (type) {
				case WEEDS -> GardenPlantType.LONG_WEEDS;
				case LONG_WEEDS -> GardenPlantType.VERY_LONG_WEEDS;
				case VERY_LONG_WEEDS -> GardenPlantType.VERY_LONG_WEEDS;
				case DEAD_FLOWER -> GardenPlantType.DECAYING_FLOWER;
				case DECAYING_FLOWER -> null;
			};
			if (next == null) {
				level.destroyBlock(pos, false);
				return;
			}
			if (next != type) {
				type = next;
				state = state.setValue(TYPE, type);
				level.setBlock(pos, state, Block.UPDATE_CLIENTS);
			}
		}

		// Weeds may then also shrink in the same tick; for example, WEEDS can grow to LONG_WEEDS
		// and shrink straight back. Shrinking the shortest weeds removes them.
		if (type.isWeed() && random.nextInt(6) == 0) {
			final GardenPlantType previous = switch (type) {
				case WEEDS -> null;
				case LONG_WEEDS -> GardenPlantType.WEEDS;
				case VERY_LONG_WEEDS -> GardenPlantType.LONG_WEEDS;
				default -> type;
			};
			if (previous == null) {
				level.destroyBlock(pos, false);
				return;
			}
			if (previous != type) {
				type = previous;
				state = state.setValue(TYPE, type);
				level.setBlock(pos, state, Block.UPDATE_CLIENTS);
			}
		}

		// The soil effect below uses the type after this tick's changes, with a 1-in-3 chance.
		if (random.nextInt(3) != 0) {
			return;
		}

		final BlockPos soilPos = pos.below();
		final BlockState soilState = level.getBlockState(soilPos);
		if (!(soilState.getBlock() instanceof final BotanySoilBlock soil)) {
			return;
		}

		if (type.isWeed()) {
			// Soil above LOAM is lowered to LOAM, and any other quality is set to SOIL.
			final SoilQuality target = soil.quality().ordinal() > SoilQuality.LOAM.ordinal() ? SoilQuality.LOAM : SoilQuality.SOIL;
			if (target != soil.quality()) {
				level.setBlock(soilPos, BotanyGardening.degradeQuality(soilState, target), Block.UPDATE_CLIENTS);
			}
		} else if (type == GardenPlantType.DECAYING_FLOWER) {
			final SoilQuality target = soil.quality() == SoilQuality.SOIL ? SoilQuality.LOAM : SoilQuality.FLOWERBED;
			if (target != soil.quality()) {
				level.setBlock(soilPos, BotanyGardening.changeQuality(soilState, target), Block.UPDATE_CLIENTS);
			}
		}
	}
}
