// Stand-in for Forestry's bee housing inventory (not the real library): only what this project calls.
package forestry.apiculture;

import forestry.api.apiculture.IBeeHousingInventory;
import forestry.core.platform.inventory.InventoryAdapter;

import net.minecraft.world.item.ItemStack;

/** Slot 0 queen/princess, slot 1 drone, the rest product output. */
public class BeeHousingInventory extends InventoryAdapter implements IBeeHousingInventory {
	private static final int SLOT_QUEEN = 0;

	public BeeHousingInventory(int productSlots, String name) {
		super(2 + productSlots, name);
	}

	@Override
	public ItemStack getQueen() {
		return getItem(SLOT_QUEEN);
	}

	@Override
	public void setQueen(ItemStack stack) {
		setItem(SLOT_QUEEN, stack);
	}

	@Override
	public boolean addProduct(ItemStack product, boolean all) {
		ItemStack remaining = product.copy();
		int free = 0;
		for (int slot = 2; slot < getContainerSize(); slot++) {
			ItemStack stack = getItem(slot);
			free += stack.isEmpty() ? remaining.getMaxStackSize()
				: ItemStack.isSameItemSameComponents(stack, remaining) ? stack.getMaxStackSize() - stack.getCount() : 0;
		}
		if (all && free < remaining.getCount()) {
			return false;
		}
		for (int slot = 2; slot < getContainerSize() && !remaining.isEmpty(); slot++) {
			ItemStack stack = getItem(slot);
			if (stack.isEmpty()) {
				setItem(slot, remaining);
				remaining = ItemStack.EMPTY;
			} else if (ItemStack.isSameItemSameComponents(stack, remaining) && stack.getCount() < stack.getMaxStackSize()) {
				int move = Math.min(remaining.getCount(), stack.getMaxStackSize() - stack.getCount());
				stack.grow(move);
				remaining.shrink(move);
				setChanged();
			}
		}
		return remaining.isEmpty();
	}
}
