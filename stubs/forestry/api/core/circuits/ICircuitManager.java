// Stand-in for Forestry's ICircuitManager (not the real library): only what this project calls.
package forestry.api.core.circuits;

import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public interface ICircuitManager {
	/** The board carried by the stack, or null when the stack is no circuit board. */
	@Nullable
	ICircuitBoard getCircuitBoard(ItemStack stack);
}
