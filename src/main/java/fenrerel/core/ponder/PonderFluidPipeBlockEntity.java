package fenrerel.core.ponder;

import fenrerel.core.registry.CoreRegistries;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * Display-only fluid of a ponder pipe or source block, set by the scenes and drawn by the pipe
 * renderer; it is never saved.
 */
public final class PonderFluidPipeBlockEntity extends BlockEntity {
    /**
     * Starts empty, and because nothing saves it, a reloaded block shows no fluid until a scene
     * sets it again.
     */
    private FluidStack displayedFluid = FluidStack.EMPTY;

    public PonderFluidPipeBlockEntity(BlockPos pos, BlockState state) {
        super(CoreRegistries.PONDER_FLUID_PIPE_BLOCK_ENTITY.get(), pos, state);
    }

    public FluidStack displayedFluid() {
        return displayedFluid;
    }

    public void setDisplayedFluid(FluidStack fluid) {
        // Stored as given; the renderer draws whatever the scene set last.
        displayedFluid = fluid;
    }
}
