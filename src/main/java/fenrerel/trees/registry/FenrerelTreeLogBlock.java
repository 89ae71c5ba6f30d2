package fenrerel.trees.registry;

import fenrerel.trees.wood.FenrerelTreeWoodType;

import forestry.api.arboriculture.IWoodType;
import forestry.api.arboriculture.WoodBlockKind;
import forestry.arboriculture.wood.IWoodTyped;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Log, wood and stripped block of a wood type; reports its kind, fire tier and wood type to
 * Forestry and strips to its stripped form with an axe.
 */
class FenrerelTreeLogBlock extends RotatedPillarBlock implements IWoodTyped {
	/**
	 * Reported to Forestry through getBlockKind.
	 */
	private final WoodBlockKind kind;
	private final boolean fireproof;
	private final FenrerelTreeWoodType woodType;
	@Nullable
	private final Supplier<? extends Block> stripped;

	/**
	 * The stripped supplier is only read on use, after registration, so it may name a block that
	 * is registered later; null means the block has no stripped form.
	 */
	FenrerelTreeLogBlock(WoodBlockKind kind, boolean fireproof, FenrerelTreeWoodType woodType, @Nullable Supplier<? extends Block> stripped) {
		// properties is static because it must run before the fields are set in the super call.
		super(properties(woodType, fireproof));
		this.kind = kind;
		this.fireproof = fireproof;
		this.woodType = woodType;
		this.stripped = stripped;
	}

	/**
	 * Same strength and sound as the other wood blocks; only the non-fireproof tier catches fire
	 * from lava.
	 */
	private static BlockBehaviour.Properties properties(FenrerelTreeWoodType woodType, boolean fireproof) {
		// Explosion resistance is 1.5 times the hardness. Example: hardness 2 gives resistance 3.
		BlockBehaviour.Properties properties = BlockBehaviour.Properties.of().strength(woodType.getHardness(), woodType.getHardness() * 1.5f).sound(SoundType.WOOD);
		// Only the non-fireproof tier gets ignitedByLava; the fireproof tier keeps the plain
		// properties.
		return fireproof ? properties : properties.ignitedByLava();
	}

	@Override
	protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		// Any item but an axe, or a block with no stripped form, gets the default handling.
		if (stripped == null || !stack.is(ItemTags.AXES)) {
			return super.useItemOn(stack, state, level, pos, player, hand, hit);
		}
		// With the player passed, the client plays the sound for its own user and the server sends
		// it to everyone else.
		level.playSound(player, pos, SoundEvents.AXE_STRIP, SoundSource.BLOCKS, 1.0f, 1.0f);
		// Only the server changes the block and wears the axe. Both sides report success, so the
		// client swings the hand.
		if (!level.isClientSide) {
			// The stripped block keeps the axis, and the axe loses one point of durability.
			level.setBlock(pos, stripped.get().defaultBlockState().setValue(AXIS, state.getValue(AXIS)), Block.UPDATE_ALL_IMMEDIATE);
			// The hand is turned into its equipment slot so a broken axe is removed from the hand
			// that held it.
			stack.hurtAndBreak(1, player, hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
		}
		return ItemInteractionResult.sidedSuccess(level.isClientSide);
	}

	@Override
	public WoodBlockKind getBlockKind() {
		return kind;
	}

	@Override
	public boolean isFireproof() {
		return fireproof;
	}

	@Override
	public IWoodType getWoodType() {
		return woodType;
	}
}
