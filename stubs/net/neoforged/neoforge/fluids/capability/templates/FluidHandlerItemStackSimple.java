// Stand-in for NeoForge's FluidHandlerItemStackSimple (not the real library): only what this project calls.
package net.neoforged.neoforge.fluids.capability.templates;

import java.util.function.Supplier;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.SimpleFluidContent;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;

/**
 * All-or-nothing item container kept in a data component: a fill goes only into an empty container and only
 * when a full capacity's worth is offered (it then stores exactly the capacity); a drain takes the whole
 * contents or nothing and leaves the container empty.
 */
public class FluidHandlerItemStackSimple implements IFluidHandlerItem {
    protected final Supplier<DataComponentType<SimpleFluidContent>> componentType;
    protected ItemStack container;
    protected int capacity;

    public FluidHandlerItemStackSimple(Supplier<DataComponentType<SimpleFluidContent>> componentType, ItemStack container, int capacity) {
        this.componentType = componentType;
        this.container = container;
        this.capacity = capacity;
    }

    @Override
    public ItemStack getContainer() { return container; }

    public FluidStack getFluid() { return container.getOrDefault(componentType.get(), SimpleFluidContent.EMPTY).copy(); }

    @Override
    public int getTanks() { return 1; }

    @Override
    public FluidStack getFluidInTank(int tank) { return getFluid(); }

    @Override
    public int getTankCapacity(int tank) { return capacity; }

    @Override
    public boolean isFluidValid(int tank, FluidStack stack) { return true; }

    @Override
    public int fill(FluidStack resource, FluidAction action) {
        // NeoForge refuses a fill unless the container stack holds exactly one item; this stub has
        // no count check.
        if (resource.isEmpty() || !canFillFluidType(resource) || !getFluid().isEmpty()) return 0;
        if (resource.getAmount() < capacity) return 0;
        if (action.execute()) container.set(componentType.get(), SimpleFluidContent.copyOf(resource.copyWithAmount(capacity)));
        return capacity;
    }

    @Override
    public FluidStack drain(FluidStack resource, FluidAction action) {
        if (resource.isEmpty() || !FluidStack.isSameFluidSameComponents(resource, getFluid())) return FluidStack.EMPTY;
        return drain(resource.getAmount(), action);
    }

    @Override
    public FluidStack drain(int maxDrain, FluidAction action) {
        FluidStack contained = getFluid();
        // No count check here either, and maxDrain need only cover the contents, where NeoForge
        // needs it to reach the capacity.
        if (maxDrain <= 0 || contained.isEmpty() || !canDrainFluidType(contained) || maxDrain < contained.getAmount()) return FluidStack.EMPTY;
        if (action.execute()) container.remove(componentType.get());
        return contained;
    }

    public boolean canFillFluidType(FluidStack fluid) { return true; }

    public boolean canDrainFluidType(FluidStack fluid) { return true; }
}
