// Stand-in for Minecraft's FlowingFluid (not the real library): only what this project calls.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** A fluid with a source form and a flowing form (LEVEL 1..8). Spreading is not simulated. */
public abstract class FlowingFluid extends Fluid {
    public static final BooleanProperty FALLING = BlockStateProperties.FALLING;
    public static final IntegerProperty LEVEL = BlockStateProperties.LEVEL_FLOWING;

    public abstract Fluid getFlowing();
    public abstract Fluid getSource();

    @Override
    protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) { builder.add(FALLING); }

    public FluidState getSource(boolean falling) { return getSource().defaultFluidState().trySetValue(FALLING, falling); }
    public FluidState getFlowing(int amount, boolean falling) {
        // Out-of-range amounts are clamped to 1..8 here, while Minecraft sets the level as given
        // and throws.
        return getFlowing().defaultFluidState().trySetValue(LEVEL, Math.max(1, Math.min(8, amount))).trySetValue(FALLING, falling);
    }

    @Override public boolean isSource(FluidState state) { return !state.hasProperty(LEVEL); }
    @Override public int getAmount(FluidState state) { return state.hasProperty(LEVEL) ? state.getValue(LEVEL) : 8; }
}
