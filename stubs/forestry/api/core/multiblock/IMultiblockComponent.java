// Stand-in for Forestry's IMultiblockComponent (not the real library): only what this project calls.
package forestry.api.core.multiblock;

import net.minecraft.core.BlockPos;

public interface IMultiblockComponent {
	BlockPos getCoordinates();

	IMultiblockLogic getMultiblockLogic();

	/** Called by the controller when the structure becomes valid (true) or breaks (false). */
	default void onMachineAssembled(boolean assembled) {
	}
}
