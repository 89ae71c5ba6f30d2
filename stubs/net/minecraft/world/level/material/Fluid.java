// Stand-in for Minecraft's Fluid (not the real library): only what this project calls.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public abstract class Fluid {
    protected final StateDefinition<Fluid, FluidState> stateDefinition;
    private FluidState defaultFluidState;

    protected Fluid() {
        StateDefinition.Builder<Fluid, FluidState> builder = new StateDefinition.Builder<>(this);
        createFluidStateDefinition(builder);
        stateDefinition = builder.create(FluidState::new);
        registerDefaultState(stateDefinition.any());
    }

    protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {}
    protected final void registerDefaultState(FluidState state) { defaultFluidState = state; }
    public final FluidState defaultFluidState() { return defaultFluidState; }

    public abstract Item getBucket();
    public abstract boolean isSource(FluidState state);
    public abstract int getAmount(FluidState state);
    /**
     * Minecraft's Fluid declares this abstract; in this stub a fluid that does not override it,
     * such as EMPTY, gives air.
     */
    protected BlockState createLegacyBlock(FluidState state) { return Blocks.AIR.defaultBlockState(); }
    public boolean isSame(Fluid fluid) { return fluid == this; }
    public boolean isEmpty() { return false; }

    @Override public String toString() {
        var key = BuiltInRegistries.FLUID.getKey(this);
        return "Fluid{" + (key == null ? getClass().getSimpleName() : key) + "}";
    }
}
