/*
 * Keeps the design in a DesignedBlockEntity. Breaking the block and pick-block both copy that data
 * into the DESIGN component of a new stack, and an active hammer rotates or mirrors it in place on
 * the server. Panels take their outline from a six-entry table indexed by FACING; the other kinds
 * keep the inherited shape.
 */
package fenrerel.design.block;

import fenrerel.core.registry.FenrerelDataComponents;
import fenrerel.design.api.DesignedBlockKind;
import fenrerel.trees.item.HammerItem;

import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Patterned wood, panel, glass or ceramic tile block. FACING is the side the block is set against,
 * which the model turns the design towards; a panel is a one-pixel slab on that side. A hammer
 * turns the design, or mirrors it when sneaking.
 */
public final class DesignedBlock extends BaseEntityBlock {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;
    /**
     * Indexed by Direction ordinal (DOWN, UP, NORTH, SOUTH, WEST, EAST), so each box is one pixel
     * thick against that face. For example, FACING DOWN gives the slab from y 0 to 1 at the
     * bottom.
     */
    private static final VoxelShape[] PANEL_SHAPES = {
            Block.box(0.0D, 0.0D, 0.0D, 16.0D, 1.0D, 16.0D),
            Block.box(0.0D, 15.0D, 0.0D, 16.0D, 16.0D, 16.0D),
            Block.box(0.0D, 0.0D, 0.0D, 16.0D, 16.0D, 1.0D),
            Block.box(0.0D, 0.0D, 15.0D, 16.0D, 16.0D, 16.0D),
            Block.box(0.0D, 0.0D, 0.0D, 1.0D, 16.0D, 16.0D),
            Block.box(15.0D, 0.0D, 0.0D, 16.0D, 16.0D, 16.0D)
    };

    private final DesignedBlockKind kind;

    public DesignedBlock(Properties properties, DesignedBlockKind kind) {
        super(properties);
        this.kind = kind;
        // UP is the facing for any state made without a placement context.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.UP));
    }

    public DesignedBlockKind kind() {
        return kind;
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return simpleCodec(properties -> new DesignedBlock(properties, kind));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Clicking the top of a block hits face UP, so FACING becomes DOWN and a panel lies on the
        // floor of its space.
        return defaultBlockState().setValue(FACING, context.getClickedFace().getOpposite());
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new DesignedBlockEntity(pos, state);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Kinds that are not panels use the inherited full-cube shape.
        return kind.isPanel() ? PANEL_SHAPES[state.getValue(FACING).ordinal()] : super.getShape(state, level, pos, context);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Any item other than an active hammer, or a block without its design entity, falls
        // through to the default interaction.
        if (!(stack.getItem() instanceof HammerItem hammer) || !hammer.isActive(stack) || !(level.getBlockEntity(pos) instanceof DesignedBlockEntity entity)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        if (!level.isClientSide) {
            // Sneaking chooses mirror over rotate; the hammer is damaged once either way.
            if (player.isShiftKeyDown()) {
                entity.mirror();
            } else {
                entity.rotate();
            }
            hammer.damageAfterUse(stack, player);
        }
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        // With the block entity in the loot parameters, the drop keeps the design; without it, the
        // drop is a plain stack.
        return params.getOptionalParameter(LootContextParams.BLOCK_ENTITY) instanceof DesignedBlockEntity entity
                ? List.of(designedStack(entity))
                : List.of(new ItemStack(this));
    }

    @Override
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) {
        // Pick-block gives the same designed stack as a drop, so the copy carries the same
        // pattern.
        return level.getBlockEntity(pos) instanceof DesignedBlockEntity entity ? designedStack(entity) : new ItemStack(this);
    }

    private ItemStack designedStack(DesignedBlockEntity entity) {
        ItemStack stack = new ItemStack(this);
        stack.set(FenrerelDataComponents.DESIGN, entity.data());
        return stack;
    }
}
