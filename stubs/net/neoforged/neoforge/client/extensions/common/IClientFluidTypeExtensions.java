// Stand-in for NeoForge's IClientFluidTypeExtensions (not the real library): only what this project calls.
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;

public interface IClientFluidTypeExtensions {
    IClientFluidTypeExtensions DEFAULT = new IClientFluidTypeExtensions() {
    };

    /** The extensions registered for the fluid's type through {@link RegisterClientExtensionsEvent}, else DEFAULT. */
    static IClientFluidTypeExtensions of(Fluid fluid) { return RegisterClientExtensionsEvent.fluidTypeExtensions(FluidType.of(fluid)); }

    default int getTintColor() { return 0xFFFFFFFF; }

    default ResourceLocation getStillTexture() { return null; }

    default ResourceLocation getFlowingTexture() { return null; }

    default int getTintColor(FluidStack stack) { return getTintColor(); }

    default ResourceLocation getStillTexture(FluidStack stack) { return getStillTexture(); }
}
