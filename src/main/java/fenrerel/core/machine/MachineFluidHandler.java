/*
 * Machine-side fluid handler that exposes a primary input tank, a secondary input tank and an
 * output tank as one IFluidHandler. The Access mode limits what a caller may do. Fills go into the
 * inputs, primary first, with the overflow sent to the secondary. Drains either read only the
 * output tank or gather one fluid across all three tanks, output first. The tanks are shared with
 * their owner, so every action here changes the machine's tanks directly.
 */
package fenrerel.core.machine;

import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

final class MachineFluidHandler implements IFluidHandler {
    /**
     * INPUT only fills and OUTPUT only drains. FULL does both and may drain the inputs as well.
     * FULL_OUTPUT_ONLY fills the inputs but drains only the output.
     */
    enum Access {
        FULL,
        FULL_OUTPUT_ONLY,
        INPUT,
        OUTPUT
    }

    private final FluidTank primaryInput;
    private final FluidTank secondaryInput;
    private final FluidTank output;
    private final Access access;

    MachineFluidHandler(FluidTank primaryInput, FluidTank secondaryInput, FluidTank output, Access access) {
        this.primaryInput = primaryInput;
        this.secondaryInput = secondaryInput;
        this.output = output;
        this.access = access;
    }

    @Override
    public int getTanks() {
        // Tank indices are fixed: 0 is the primary input, 1 the secondary input and 2 the output.
        // Any other index throws.
        return 3;
    }

    @Override
    public FluidStack getFluidInTank(int tank) {
        return tank(tank).getFluid();
    }

    @Override
    public int getTankCapacity(int tank) {
        return tank(tank).getCapacity();
    }

    @Override
    public boolean isFluidValid(int tank, FluidStack stack) {
        // The output tank never reports a valid fluid, and an OUTPUT handler rejects every tank.
        return access != Access.OUTPUT && tank < 2 && tank(tank).isFluidValid(stack);
    }

    @Override
    public int fill(FluidStack resource, FluidAction action) {
        if (access == Access.OUTPUT || resource.isEmpty()) return 0;
        // Primary takes what it can, and only the rest goes to secondary. Offering 1500 when the
        // primary has 1000 free fills 1000 there and tries the remaining 500 in the secondary.
        int primary = primaryInput.fill(resource, action);
        if (primary >= resource.getAmount()) return primary;
        FluidStack remaining = resource.copyWithAmount(resource.getAmount() - primary);
        return primary + secondaryInput.fill(remaining, action);
    }

    @Override
    public FluidStack drain(FluidStack resource, FluidAction action) {
        if (access == Access.INPUT || resource.isEmpty()) return FluidStack.EMPTY;
        // Output-only modes never touch the input tanks when draining.
        if (access == Access.OUTPUT || access == Access.FULL_OUTPUT_ONLY) {
            return output.drain(resource, action);
        }
        return drainMatching(resource, action);
    }

    @Override
    public FluidStack drain(int maxDrain, FluidAction action) {
        if (access == Access.INPUT || maxDrain <= 0) return FluidStack.EMPTY;
        if (access == Access.OUTPUT || access == Access.FULL_OUTPUT_ONLY) {
            return output.drain(maxDrain, action);
        }
        // The fluid type to drain is taken from the first non-empty tank in the order output,
        // primary, secondary. That amount is then collected from every tank holding the same
        // fluid.
        FluidStack type = firstDrainable();
        return type.isEmpty() ? FluidStack.EMPTY : drainMatching(type.copyWithAmount(maxDrain), action);
    }

    private FluidStack firstDrainable() {
        if (!output.getFluid().isEmpty()) return output.getFluid();
        if (!primaryInput.getFluid().isEmpty()) return primaryInput.getFluid();
        return secondaryInput.getFluid();
    }

    private FluidStack drainMatching(FluidStack requested, FluidAction action) {
        int total = requested.getAmount();
        FluidStack drained = FluidStack.EMPTY;
        // Tanks are visited output first. Parts that match the requested fluid and components are
        // summed until the requested amount is met, so 800 requested against 500 in the output and
        // 600 in the primary drains 500 and then 300.
        for (FluidTank tank : new FluidTank[] {output, primaryInput, secondaryInput}) {
            if (total <= 0) break;
            FluidStack contained = tank.getFluid();
            if (contained.isEmpty() || !FluidStack.isSameFluidSameComponents(contained, requested)) continue;
            FluidStack part = tank.drain(requested.copyWithAmount(total), action);
            if (part.isEmpty()) continue;
            if (drained.isEmpty()) {
                drained = part.copy();
            } else {
                drained.grow(part.getAmount());
            }
            total -= part.getAmount();
        }
        return drained;
    }

    private FluidTank tank(int tank) {
        return switch (tank) {
            case 0 -> primaryInput;
            case 1 -> secondaryInput;
            case 2 -> output;
            default -> throw new IndexOutOfBoundsException("Unknown machine tank " + tank);
        };
    }
}
