// Stand-in for Minecraft's Fluids (not the real library): only what this project calls.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/** The vanilla fluids, registered under minecraft: ids in BuiltInRegistries.FLUID. */
public final class Fluids {
    public static final Fluid EMPTY = register("empty", new Fluid() {
        @Override public Item getBucket() { return Items.AIR; }
        @Override public boolean isSource(FluidState state) { return false; }
        @Override public int getAmount(FluidState state) { return 0; }
        @Override public boolean isEmpty() { return true; }
    });
    public static final FlowingFluid FLOWING_WATER = register("flowing_water", new Flowing(true));
    public static final FlowingFluid WATER = register("water", new Vanilla(true));
    public static final FlowingFluid FLOWING_LAVA = register("flowing_lava", new Flowing(false));
    public static final FlowingFluid LAVA = register("lava", new Vanilla(false));

    private static <T extends Fluid> T register(String id, T fluid) {
        Registry.register(BuiltInRegistries.FLUID, ResourceLocation.withDefaultNamespace(id), fluid);
        return fluid;
    }

    private static class Vanilla extends FlowingFluid {
        private final boolean water;

        Vanilla(boolean water) { this.water = water; registerDefaultState(stateDefinition.any().setValue(FALLING, false)); }

        @Override public Fluid getFlowing() { return water ? FLOWING_WATER : FLOWING_LAVA; }
        @Override public Fluid getSource() { return water ? WATER : LAVA; }
        /**
         * Water and lava both give air here, unlike Minecraft, where getBucket gives the water
         * bucket or lava bucket.
         */
        @Override public Item getBucket() { return Items.AIR; }
        @Override protected BlockState createLegacyBlock(FluidState state) {
            Block block = water ? Blocks.WATER : Blocks.LAVA;
            int level = state.isSource() ? 0 : 8 - state.getAmount() + (state.getValue(FALLING) ? 8 : 0);
            return block.defaultBlockState().setValue(LiquidBlock.LEVEL, Math.min(15, level));
        }
    }

    private static final class Flowing extends Vanilla {
        Flowing(boolean water) { super(water); registerDefaultState(stateDefinition.any().setValue(LEVEL, 7).setValue(FALLING, false)); }

        @Override protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {
            super.createFluidStateDefinition(builder);
            builder.add(LEVEL);
        }
    }
}
