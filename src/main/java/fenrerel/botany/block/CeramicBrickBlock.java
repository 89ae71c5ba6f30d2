/*
 * Splits a brick between block state and block entity: TYPE holds the layout, and a
 * CeramicBrickBlockEntity holds two colour names. setPlacedBy fills the entity from the placed
 * stack through CeramicBrickItem.first and second. getDrops and getCloneItemStack both go through
 * stackOf, so a broken and a picked brick yield the same stack, built by the block's
 * CeramicBrickItem from TYPE and the stored colours.
 */
package fenrerel.botany.block;

import fenrerel.botany.item.CeramicBrickItem;

import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

import org.jetbrains.annotations.Nullable;

/**
 * Ceramic brick block. The layout is the TYPE state; the two pigment colours are copied from the
 * placed stack into the block entity and back onto dropped or picked stacks.
 */
public final class CeramicBrickBlock extends Block implements EntityBlock {
	/**
	 * Ten layouts, one state value each; the value is passed into every rebuilt stack.
	 */
	public static final EnumProperty<CeramicBrickType> TYPE = EnumProperty.create("type", CeramicBrickType.class);

	public CeramicBrickBlock(final BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	protected MapCodec<? extends Block> codec() {
		// The block has no fields of its own, so the plain constructor reference is enough for the
		// codec.
		return simpleCodec(CeramicBrickBlock::new);
	}

	@Override
	protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(TYPE);
	}

	@Override
	public BlockEntity newBlockEntity(final BlockPos pos, final BlockState state) {
		// Every state gets an entity, whose colours start as white until setPlacedBy overwrites
		// them.
		return new CeramicBrickBlockEntity(pos, state);
	}

	@Override
	public void setPlacedBy(final Level level, final BlockPos pos, final BlockState state, @Nullable final LivingEntity placer, final ItemStack stack) {
		super.setPlacedBy(level, pos, state, placer, stack);
		// If the entity at pos is not a brick entity, the colours are not set and stay at their
		// defaults.
		if (level.getBlockEntity(pos) instanceof final CeramicBrickBlockEntity brick) {
			brick.setColors(CeramicBrickItem.first(stack), CeramicBrickItem.second(stack));
		}
	}

	@Override
	protected List<ItemStack> getDrops(final BlockState state, final LootParams.Builder params) {
		// The BLOCK_ENTITY loot parameter is optional; when it is absent, stackOf gets null and
		// falls back.
		return List.of(stackOf(state, params.getOptionalParameter(LootContextParams.BLOCK_ENTITY)));
	}

	@Override
	public ItemStack getCloneItemStack(final LevelReader level, final BlockPos pos, final BlockState state) {
		// Pick-block reads the live entity at pos instead of loot parameters.
		return stackOf(state, level.getBlockEntity(pos));
	}

	/**
	 * Without the block entity the stack is the untagged white placeholder.
	 */
	private ItemStack stackOf(final BlockState state, @Nullable final BlockEntity blockEntity) {
		// For example, TYPE BRICK with stored colours "red" and "blue" becomes createStack(BRICK,
		// "red", "blue").
		return blockEntity instanceof final CeramicBrickBlockEntity brick
				? ((CeramicBrickItem) asItem()).createStack(state.getValue(TYPE), brick.first(), brick.second())
				: new ItemStack(this);
	}
}
