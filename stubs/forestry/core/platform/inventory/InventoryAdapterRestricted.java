// Stand-in for Forestry's InventoryAdapterRestricted (not the real library): only what this project calls.
package forestry.core.platform.inventory;

import net.minecraft.world.item.ItemStack;

/** An inventory whose slots take only what canSlotAccept allows, also for direct placement by players. */
public class InventoryAdapterRestricted extends InventoryAdapter {
	public InventoryAdapterRestricted(int size, String name) {
		super(size, name);
	}

	@Override
	public boolean canPlaceItem(int slot, ItemStack stack) {
		return canSlotAccept(slot, stack);
	}
}
