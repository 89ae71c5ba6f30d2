// Stand-in for NeoForge's SimpleFluidContent (not the real library): only what this project calls.
package net.neoforged.neoforge.fluids;

import com.mojang.serialization.Codec;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/** Immutable fluid contents for a data component; equal when fluid, amount and components are equal. */
public final class SimpleFluidContent {
    public static final SimpleFluidContent EMPTY = new SimpleFluidContent(FluidStack.EMPTY);
    public static final Codec<SimpleFluidContent> CODEC = FluidStack.OPTIONAL_CODEC.xmap(SimpleFluidContent::copyOf, SimpleFluidContent::copy);
    public static final StreamCodec<RegistryFriendlyByteBuf, SimpleFluidContent> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public SimpleFluidContent decode(RegistryFriendlyByteBuf buf) { return copyOf(FluidStack.OPTIONAL_STREAM_CODEC.decode(buf)); }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, SimpleFluidContent content) { FluidStack.OPTIONAL_STREAM_CODEC.encode(buf, content.fluidStack); }
    };

    private final FluidStack fluidStack;

    private SimpleFluidContent(FluidStack fluidStack) {
        this.fluidStack = fluidStack;
    }

    public static SimpleFluidContent copyOf(FluidStack fluidStack) {
        return fluidStack.isEmpty() ? EMPTY : new SimpleFluidContent(fluidStack.copy());
    }

    public FluidStack copy() { return fluidStack.copy(); }

    public int getAmount() { return fluidStack.getAmount(); }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof SimpleFluidContent other && fluidStack.getAmount() == other.fluidStack.getAmount()
                && FluidStack.isSameFluidSameComponents(fluidStack, other.fluidStack));
    }

    @Override
    public int hashCode() {
        // This stub mixes the amount into the hash, while NeoForge's hashes only fluid and
        // components, so equal contents still hash equal but the values differ from the library's.
        return fluidStack.isEmpty() ? 0 : 31 * (31 * fluidStack.getFluid().hashCode() + fluidStack.getAmount()) + fluidStack.componentsHash();
    }

    @Override
    public String toString() { return "SimpleFluidContent[" + fluidStack + "]"; }
}
