/*
 * Hooks that a machine block entity uses to plan, start, run and finish a dynamic process. Only
 * createPlan must be implemented. Every other method has a default that does nothing, reports NONE
 * or false, returns 0 or an empty stack, or lets progress continue, so a handler overrides only
 * the steps it changes.
 */
package fenrerel.core.machine;

import java.util.Optional;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface MachineProcessHandler {
    /**
     * An empty Optional means no process can start with the machine's current contents.
     */
    Optional<MachineProcessPlan> createPlan(Level level, MachineBlockEntity machine);

    default void beforeTick(Level level, MachineBlockEntity machine) {
    }

    /**
     * Returning more than 0 lets a process start partway through instead of from the beginning.
     */
    default int initialProgress(MachineBlockEntity machine, MachineProcessPlan plan) {
        return 0;
    }

    default void onStarted(Level level, MachineBlockEntity machine, MachineProcessPlan plan) {
    }

    default MachineProcessError diagnose(Level level, MachineBlockEntity machine) {
        return MachineProcessError.NONE;
    }

    default void beforeCompletion(Level level, MachineBlockEntity machine, MachineProcessPlan plan) {
    }

    // Slot 3 is the output slot and never accepts inserted items
    default boolean isItemValid(MachineBlockEntity machine, int slot, ItemStack stack) {
        return slot != MachineBlockEntity.OUTPUT_SLOT;
    }

    default int maxMode(MachineBlockEntity machine) {
        return 0;
    }

    default void onCompleted(Level level, MachineBlockEntity machine, MachineProcessPlan plan) {
    }

    default boolean controlsFluidProgress() {
        return false;
    }

    /**
     * With this default, progress is never blocked. The INVALID_RECIPE error below therefore only
     * matters for handlers that override canProgress.
     */
    default boolean canProgress(Level level, MachineBlockEntity machine, MachineProcessPlan plan) {
        return true;
    }

    default MachineProcessError cannotProgressError(Level level, MachineBlockEntity machine, MachineProcessPlan plan) {
        return MachineProcessError.INVALID_RECIPE;
    }

    default void onProgress(Level level, MachineBlockEntity machine, MachineProcessPlan plan, int progress,
            int maxProgress) {
    }

    default boolean controlsFluidOutputProgress() {
        return false;
    }

    default boolean handlesIndefiniteProcess(MachineBlockEntity machine) {
        return false;
    }

    default void tickIndefiniteProcess(Level level, MachineBlockEntity machine) {
    }

    default boolean isManualCrafting(MachineBlockEntity machine) {
        return false;
    }

    /**
     * Together with the preview defaults below, a handler that overrides none of these rejects
     * every selection and shows no preview item.
     */
    default boolean setManualSelection(MachineBlockEntity machine, int selection) {
        return false;
    }

    default ItemStack getManualPreview(MachineBlockEntity machine) {
        return ItemStack.EMPTY;
    }

    default ItemStack takeManualPreview(MachineBlockEntity machine, ItemStack carried) {
        return ItemStack.EMPTY;
    }

    /**
     * Returning false by default leaves every screen action unhandled.
     */
    default boolean handleScreenAction(Level level, MachineBlockEntity machine, String action) {
        return false;
    }
}
