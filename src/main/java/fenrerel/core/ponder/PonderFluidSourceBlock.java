package fenrerel.core.ponder;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Tank or nozzle block that only shows up in scenes; its block entity holds the fluid that the
 * pipe renderer draws as a near-full box.
 */
public final class PonderFluidSourceBlock extends BaseEntityBlock {
    /**
     * One shared codec is enough, since the block has no fields beyond its properties.
     */
    private static final MapCodec<PonderFluidSourceBlock> CODEC = BlockBehaviour.simpleCodec(PonderFluidSourceBlock::new);

    public PonderFluidSourceBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // MODEL draws the baked block model, while the fluid comes from the pipe renderer.
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Uses the pipe's block entity type, so that type must list this block as valid, and the
        // pipe renderer draws its fluid too.
        return new PonderFluidPipeBlockEntity(pos, state);
    }
}
