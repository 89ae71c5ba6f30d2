// Stand-in for NeoForge's BaseFlowingFluid (not the real library): only what this project calls.
package net.neoforged.neoforge.fluids;

import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

/** Reads everything lazily from {@link Properties}, so source, flowing, block and bucket may refer to each other. */
public abstract class BaseFlowingFluid extends FlowingFluid {
    private final Supplier<? extends FluidType> fluidType;
    private final Supplier<? extends Fluid> source;
    private final Supplier<? extends Fluid> flowing;
    @Nullable
    private final Supplier<? extends Item> bucket;
    @Nullable
    private final Supplier<? extends LiquidBlock> block;

    protected BaseFlowingFluid(Properties properties) {
        this.fluidType = properties.fluidType;
        this.source = properties.source;
        this.flowing = properties.flowing;
        this.bucket = properties.bucket;
        this.block = properties.block;
    }

    public FluidType getFluidType() { return fluidType.get(); }

    public Fluid getSource() { return source.get(); }

    public Fluid getFlowing() { return flowing.get(); }

    public Item getBucket() { return bucket != null ? bucket.get() : Items.AIR; }

    @Override
    protected BlockState createLegacyBlock(FluidState state) {
        // Unlike NeoForge, which sets the block's LEVEL from the fluid state's legacy level, this
        // stub returns the block's default state for every fluid state.
        return block != null ? block.get().defaultBlockState() : super.createLegacyBlock(state);
    }

    public static class Flowing extends BaseFlowingFluid {
        public Flowing(Properties properties) {
            super(properties);
        }

        @Override
        protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {
            super.createFluidStateDefinition(builder);
            builder.add(LEVEL);
        }
    }

    public static class Source extends BaseFlowingFluid {
        public Source(Properties properties) {
            super(properties);
        }
    }

    public static class Properties {
        private final Supplier<? extends FluidType> fluidType;
        private final Supplier<? extends Fluid> source;
        private final Supplier<? extends Fluid> flowing;
        private Supplier<? extends Item> bucket;
        private Supplier<? extends LiquidBlock> block;

        public Properties(Supplier<? extends FluidType> fluidType, Supplier<? extends Fluid> source, Supplier<? extends Fluid> flowing) {
            this.fluidType = fluidType;
            this.source = source;
            this.flowing = flowing;
        }

        public Properties bucket(Supplier<? extends Item> bucket) { this.bucket = bucket; return this; }

        public Properties block(Supplier<? extends LiquidBlock> block) { this.block = block; return this; }

        /** Spread settings: the stand-in world does not spread fluids, so they are not kept. */
        public Properties tickRate(int tickRate) { return this; }

        public Properties slopeFindDistance(int slopeFindDistance) { return this; }

        public Properties levelDecreasePerBlock(int levelDecreasePerBlock) { return this; }
    }
}
