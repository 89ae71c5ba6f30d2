// Stand-in for NeoForge's FluidUtil (not the real library): only what this project calls.
package net.neoforged.neoforge.fluids;

import java.util.Optional;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;

public final class FluidUtil {
    private FluidUtil() {
    }

    /** The fluid a single item of the stack holds, read through its fluid item capability; empty if none. */
    public static Optional<FluidStack> getFluidContained(ItemStack container) {
        if (container.isEmpty()) return Optional.empty();
        IFluidHandlerItem handler = Capabilities.FluidHandler.ITEM.getCapability(container.copyWithCount(1), null);
        if (handler == null) return Optional.empty();
        FluidStack contained = handler.drain(Integer.MAX_VALUE, IFluidHandler.FluidAction.SIMULATE);
        return contained.isEmpty() ? Optional.empty() : Optional.of(contained);
    }
}
