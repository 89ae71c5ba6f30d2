// Stand-in for Forestry's IBeeHousing (not the real library): only what this project calls.
package forestry.api.apiculture;

import forestry.api.core.IErrorLogic;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public interface IBeeHousing {
	Level getLevel();

	BlockPos getBlockPos();

	IBeeHousingInventory getBeeInventory();

	IErrorLogic getErrorLogic();

	Iterable<IBeeModifier> getBeeModifiers();

	Iterable<IBeeListener> getBeeListeners();
}
