/*
 * Holds an immutable description of one process run. It covers up to three item outputs and one
 * fluid output, the duration and energy per tick, and how many input, catalyst and reagent items
 * to use. It also records what the catalyst and reagent turn into, up to two fluid inputs, and any
 * extra slots to empty. The compact constructor copies every stack and the slot array, so later
 * changes to the caller's objects do not alter the plan. It also rejects plans with no output at
 * all, a nonpositive duration or negative counts.
 */
package fenrerel.core.machine;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;

public record MachineProcessPlan(
        ResourceLocation id,
        ItemStack output,
        ItemStack secondaryOutput,
        ItemStack tertiaryOutput,
        int duration,
        int energyPerTick,
        int inputCount,
        int catalystCount,
        int reagentCount,
        ItemStack catalystAfter,
        ItemStack reagentAfter,
        FluidStack primaryFluidInput,
        FluidStack secondaryFluidInput,
        FluidStack fluidOutput,
        int[] extraConsumedSlots) {

    /**
     * Builds a plan for processes that consume no extra slots by passing an empty array to the
     * canonical constructor.
     */
    public MachineProcessPlan(
            ResourceLocation id,
            ItemStack output,
            ItemStack secondaryOutput,
            ItemStack tertiaryOutput,
            int duration,
            int energyPerTick,
            int inputCount,
            int catalystCount,
            int reagentCount,
            ItemStack catalystAfter,
            ItemStack reagentAfter,
            FluidStack primaryFluidInput,
            FluidStack secondaryFluidInput,
            FluidStack fluidOutput) {
        this(
                id,
                output,
                secondaryOutput,
                tertiaryOutput,
                duration,
                energyPerTick,
                inputCount,
                catalystCount,
                reagentCount,
                catalystAfter,
                reagentAfter,
                primaryFluidInput,
                secondaryFluidInput,
                fluidOutput,
                new int[0]);
    }

    /**
     * Every stack and the array must be non-null, because copy() or clone() is called on each
     * before any check.
     */
    public MachineProcessPlan {
        output = output.copy();
        secondaryOutput = secondaryOutput.copy();
        tertiaryOutput = tertiaryOutput.copy();
        catalystAfter = catalystAfter.copy();
        reagentAfter = reagentAfter.copy();
        primaryFluidInput = primaryFluidInput.copy();
        secondaryFluidInput = secondaryFluidInput.copy();
        fluidOutput = fluidOutput.copy();
        extraConsumedSlots = extraConsumedSlots.clone();
        // A plan may produce only a fluid. For example, empty item outputs with 1000 mB of fluid
        // output and a duration of 100 pass, while a duration of 0 or an inputCount of -1 throws.
        // An energyPerTick of 0 is allowed.
        if ((output.isEmpty() && secondaryOutput.isEmpty() && tertiaryOutput.isEmpty() && fluidOutput.isEmpty())
                || duration <= 0 || energyPerTick < 0 || inputCount < 0 || catalystCount < 0 || reagentCount < 0) {
            throw new IllegalArgumentException("Invalid dynamic process " + id);
        }
    }

    /**
     * Builds a plan with one item output and no reagent, after-stacks or fluids. Since output is
     * the only product here, an empty output always throws.
     */
    public static MachineProcessPlan simple(
            ResourceLocation id,
            ItemStack output,
            int duration,
            int energyPerTick,
            int inputCount,
            int catalystCount) {
        return new MachineProcessPlan(
                id,
                output,
                ItemStack.EMPTY,
                ItemStack.EMPTY,
                duration,
                energyPerTick,
                inputCount,
                catalystCount,
                0,
                ItemStack.EMPTY,
                ItemStack.EMPTY,
                FluidStack.EMPTY,
                FluidStack.EMPTY,
                FluidStack.EMPTY);
    }
}
