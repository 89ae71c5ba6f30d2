/*
 * Declares a directional block with an arrows flag that creates a PonderFluidPipeBlockEntity for
 * each placed block and draws its baked model. Its outline is a centred tube, 8 pixels across,
 * that runs along the axis of FACING. The Block constructor builds the state definition from
 * createBlockStateDefinition during super(properties), which is why the constructor body can then
 * set FACING and ARROWS on the default state.
 */
package fenrerel.core.ponder;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public final class PonderFluidPipeBlock extends BaseEntityBlock {
    private static final MapCodec<PonderFluidPipeBlock> CODEC = BlockBehaviour.simpleCodec(PonderFluidPipeBlock::new);
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;
    /**
     * ARROWS starts false in the default state; nothing in this class reads or changes it.
     */
    public static final BooleanProperty ARROWS = BooleanProperty.create("arrows");

    /**
     * Block.box takes pixel units from 0 to 16, so each shape spans the full block along one axis
     * and 4 to 12 on the other two, an 8 by 8 cross section.
     */
    private static final VoxelShape X_SHAPE = Block.box(0.0D, 4.0D, 4.0D, 16.0D, 12.0D, 12.0D);
    private static final VoxelShape Y_SHAPE = Block.box(4.0D, 0.0D, 4.0D, 12.0D, 16.0D, 12.0D);
    private static final VoxelShape Z_SHAPE = Block.box(4.0D, 4.0D, 0.0D, 12.0D, 12.0D, 16.0D);

    public PonderFluidPipeBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(ARROWS, false));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // BaseEntityBlock otherwise returns an invisible render shape, so without this override
        // the block's model would not be drawn.
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new PonderFluidPipeBlockEntity(pos, state);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Opposite facings share a shape; for example, NORTH and SOUTH both give Z_SHAPE.
        return switch (state.getValue(FACING).getAxis()) {
            case X -> X_SHAPE;
            case Y -> Y_SHAPE;
            case Z -> Z_SHAPE;
        };
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, ARROWS);
    }
}
