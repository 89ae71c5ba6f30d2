package fenrerel.botany.block;

import fenrerel.botany.api.genetics.SoilAcidity;
import fenrerel.botany.api.genetics.SoilMoisture;
import fenrerel.botany.registry.BotanyWorldContent;

import com.mojang.serialization.MapCodec;

import forestry.api.core.ToleranceType;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.storage.loot.LootParams;

/**
 * Garden soil that Botany flowers live on. Moisture, acidity, fertility and weedkiller all live in
 * the block state, and the quality grade is fixed per block (soil, loam or flowerbed).
 */
public final class BotanySoilBlock extends Block {
	public static final EnumProperty<SoilMoisture> MOISTURE = EnumProperty.create("moisture", SoilMoisture.class);
	public static final EnumProperty<SoilAcidity> ACIDITY = EnumProperty.create("acidity", SoilAcidity.class);
	/**
	 * Fertility runs 0 to 3; a fresh block takes its grade's initial value, e.g. LOAM starts at 2.
	 */
	public static final IntegerProperty FERTILITY = IntegerProperty.create("fertility", 0, 3);
	public static final BooleanProperty WEEDKILLED = BooleanProperty.create("weedkilled");
	/**
	 * One random tick in this many grows weeds on untreated soil with open space above.
	 */
	private static final int WEED_CHANCE = 20;

	private final SoilQuality quality;

	public BotanySoilBlock(final BlockBehaviour.Properties properties, final SoilQuality quality) {
		super(properties);
		this.quality = quality;
		registerDefaultState(stateDefinition.any()
				.setValue(MOISTURE, SoilMoisture.NORMAL)
				.setValue(ACIDITY, SoilAcidity.NEUTRAL)
				.setValue(FERTILITY, quality.initialFertility())
				.setValue(WEEDKILLED, false));
	}

	public SoilQuality quality() {
		return quality;
	}

	/**
	 * Compares ordinals of a moisture or acidity: the actual value may lie up to tolerance.up
	 * steps above and tolerance.down steps below the preferred one.
	 */
	public static boolean withinTolerance(final int actual, final int preferred, final ToleranceType tolerance) {
		// E.g. preferred NORMAL (1) with up 1 and down 0 accepts NORMAL (1) and DAMP (2) but not
		// DRY (0).
		return actual <= preferred + tolerance.up && actual >= preferred - tolerance.down;
	}

	/**
	 * Flowers grow on Botany soil and on ordinary dirt; only Botany soil also checks moisture, pH
	 * and fertility.
	 */
	public static boolean isSuitableSoil(final BlockState state) {
		// Any block in the dirt tag counts, not only plain dirt.
		return state.getBlock() instanceof BotanySoilBlock || state.is(BlockTags.DIRT);
	}

	@Override
	protected MapCodec<? extends Block> codec() {
		// The codec keeps this block's quality grade, which the properties alone cannot carry.
		return simpleCodec(properties -> new BotanySoilBlock(properties, quality));
	}

	@Override
	protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(MOISTURE, ACIDITY, FERTILITY, WEEDKILLED);
	}

	/**
	 * Only untreated soil ticks, since growing weeds is all a tick does.
	 */
	@Override
	protected boolean isRandomlyTicking(final BlockState state) {
		return !state.getValue(WEEDKILLED);
	}

	@Override
	protected void randomTick(final BlockState state, final ServerLevel level, final BlockPos pos, final RandomSource random) {
		// A 1-in-20 roll per random tick, and only onto air, so weeds never replace a flower or
		// other block above.
		if (random.nextInt(WEED_CHANCE) == 0 && level.isEmptyBlock(pos.above())) {
			// UPDATE_ALL notifies neighbours and sends the change to clients.
			level.setBlock(pos.above(), BotanyWorldContent.GARDEN_PLANT.get().defaultBlockState(), Block.UPDATE_ALL);
		}
	}

	/**
	 * Drops and picks keep the whole soil state on the stack, so placing it back restores it.
	 */
	@Override
	protected List<ItemStack> getDrops(final BlockState state, final LootParams.Builder params) {
		return List.of(stackOf(state));
	}

	@Override
	public ItemStack getCloneItemStack(final LevelReader level, final BlockPos pos, final BlockState state) {
		return stackOf(state);
	}

	private ItemStack stackOf(final BlockState state) {
		return BotanyWorldContent.soilStack(asItem(), state.getValue(MOISTURE), state.getValue(ACIDITY),
				state.getValue(FERTILITY), state.getValue(WEEDKILLED));
	}
}
