package fenrerel.trees.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * The two-block hop crop planted on farmland by the hops item. Both halves carry the same age, so
 * each half's model can show the growth stage.
 */
public class HopsBlock extends Block {
	/**
	 * AGE_7 runs from 0 to 7, so MAX_AGE must stay equal to its top value or setValue in placeAt
	 * gets an age the property does not allow.
	 */
	public static final IntegerProperty AGE = BlockStateProperties.AGE_7;
	public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;
	private static final int MAX_AGE = 7;
	/**
	 * A random tick grows the crop one stage with a 1 in 4 chance, like other crops only in light
	 * of 9 or more.
	 */
	private static final int GROWTH_CHANCE = 4;
	private static final int MIN_LIGHT = 9;

	public HopsBlock(BlockBehaviour.Properties properties) {
		super(properties);
		// Placement starts from a lower half at age 0; placeAt builds the upper half from this
		// same state.
		registerDefaultState(stateDefinition.any().setValue(AGE, 0).setValue(HALF, DoubleBlockHalf.LOWER));
	}

	@Override
	protected MapCodec<? extends Block> codec() {
		return simpleCodec(HopsBlock::new);
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(AGE, HALF);
	}

	/**
	 * Sets the lower half at lowerPos and the upper half above it, both at the given age. The
	 * lower half goes first, so the upper one finds its partner when its neighbours update.
	 */
	public void placeAt(Level level, BlockPos lowerPos, int age, int flags) {
		// The upper half is built from the lower state, so both halves always carry the same age
		// and differ only in HALF.
		BlockState lower = defaultBlockState().setValue(AGE, age);
		level.setBlock(lowerPos, lower, flags);
		level.setBlock(lowerPos.above(), lower.setValue(HALF, DoubleBlockHalf.UPPER), flags);
	}

	@Override
	protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		// Only the lower half grows the crop, so one plant does not get two chances per tick.
		int age = state.getValue(AGE);
		// Light is read one block up, at the upper half. A crop at age 7 never grows, so placeAt
		// never gets age 8.
		if (state.getValue(HALF) == DoubleBlockHalf.LOWER && age < MAX_AGE
			&& level.getMaxLocalRawBrightness(pos.above()) >= MIN_LIGHT && random.nextInt(GROWTH_CHANCE) == 0) {
			// Flag 2 sends the new states to clients without a neighbour block update. One call
			// re-sets both halves, so they stay at the same age.
			placeAt(level, pos, age + 1, Block.UPDATE_CLIENTS);
		}
	}

	@Override
	protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
		// Losing the other half, or the farmland under the lower half, removes this half too.
		return canSurvive(state, level, pos) ? state : Blocks.AIR.defaultBlockState();
	}

	@Override
	protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
		// An upper half needs only its lower partner below. It does not look at the ground.
		if (state.getValue(HALF) == DoubleBlockHalf.UPPER) {
			return isHalf(level.getBlockState(pos.below()), DoubleBlockHalf.LOWER);
		}
		// Any FarmBlock subclass counts as farmland. A lower half without its upper partner fails
		// too, so a lone half never stays.
		return level.getBlockState(pos.below()).getBlock() instanceof FarmBlock
			&& isHalf(level.getBlockState(pos.above()), DoubleBlockHalf.UPPER);
	}

	private boolean isHalf(BlockState state, DoubleBlockHalf half) {
		// is(this) matches only this block, so the halves of another two-block plant never count
		// as a partner.
		return state.is(this) && state.getValue(HALF) == half;
	}
}
