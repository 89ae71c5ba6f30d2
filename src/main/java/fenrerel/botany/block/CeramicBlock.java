package fenrerel.botany.block;

import fenrerel.botany.item.CeramicItem;
import fenrerel.core.catalog.LegacyCatalogs;
import fenrerel.core.data.VariantData;
import fenrerel.core.registry.FenrerelDataComponents;

import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.storage.loot.LootParams;

/**
 * A fired ceramic block in one flower colour; stained glass shares it. COLOR is the colour's index
 * in the flower colour catalog, the same order the ceramic and stained glass items use.
 */
public class CeramicBlock extends Block {
	/**
	 * The catalog order fixes each colour's index, so reordering the catalog recolours every
	 * placed block.
	 */
	private static final List<String> COLORS = LegacyCatalogs.values(CeramicItem.CATEGORY);
	/**
	 * The range follows the catalog size at class load, e.g. 16 colours give 0 to 15;
	 * IntegerProperty needs at least two colours.
	 */
	public static final IntegerProperty COLOR = IntegerProperty.create("color", 0, COLORS.size() - 1);

	public CeramicBlock(final BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	protected MapCodec<? extends Block> codec() {
		return simpleCodec(CeramicBlock::new);
	}

	@Override
	protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(COLOR);
	}

	/**
	 * The colour lives only in the state, so drops and picks rebuild the coloured stack from it,
	 * tagged as the ceramic and stained glass items tag theirs.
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
		ItemStack stack = new ItemStack(this);
		// The state's index is turned back into the colour name, under the ceramic category.
		stack.set(FenrerelDataComponents.VARIANT, new VariantData(CeramicItem.CATEGORY, COLORS.get(state.getValue(COLOR))));
		return stack;
	}
}
