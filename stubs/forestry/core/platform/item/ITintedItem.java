// Stand-in for Forestry's ITintedItem (not the real library): only what this project calls.
package forestry.core.platform.item;

import net.minecraft.world.item.ItemStack;

public interface ITintedItem {
	int getColorFromItemStack(ItemStack stack, int tintIndex);
}
