/*
 * Item-stack fluid handler for the container items. It keeps up to 1000 units in the fluid content
 * data component and fills or drains in whole containers, as the bucket-style template does. It
 * only lets a fluid in or out when the container type accepts it.
 */
package fenrerel.core.liquid;

import fenrerel.core.registry.FenrerelDataComponents;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.templates.FluidHandlerItemStackSimple;

public final class FenrerelFluidContainerHandler extends FluidHandlerItemStackSimple {
    private final FenrerelFluidContainerType type;

    public FenrerelFluidContainerHandler(ItemStack container, FenrerelFluidContainerType type) {
        // Capacity 1000 is the same full amount that FenrerelFluidContainerItem.filled and its
        // tooltip expect.
        super(FenrerelDataComponents.FLUID_CONTENT, container, 1000);
        this.type = type;
    }

    @Override
    public boolean canFillFluidType(FluidStack fluidStack) {
        return type.accepts(fluidStack);
    }

    @Override
    public boolean canDrainFluidType(FluidStack fluidStack) {
        return type.accepts(fluidStack);
    }
}
