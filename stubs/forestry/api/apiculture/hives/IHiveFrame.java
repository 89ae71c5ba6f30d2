// Stand-in for Forestry's IHiveFrame (not the real library): only what this project calls.
package forestry.api.apiculture.hives;

import forestry.api.apiculture.IBeeHousing;
import forestry.api.apiculture.IBeeModifier;
import forestry.api.apiculture.genetics.IBee;

import net.minecraft.world.item.ItemStack;

/** Implemented by frame items; a housing asks for the modifier and reports wear, storing the returned stack. */
public interface IHiveFrame {
	ItemStack frameUsed(IBeeHousing housing, ItemStack frame, IBee queen, int wear);

	IBeeModifier getBeeModifier(ItemStack frame);
}
