// Stand-in for Forestry's inventory item-handler wrapper (not the real library): only what this project calls.
package forestry.core.platform.inventory;

import forestry.api.core.IInventoryAdapter;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

/** Exposes an inventory adapter to automation: insertion obeys canSlotAccept, stacks merge up to their limit. */
public record InventoryItemHandler(IInventoryAdapter inventory) implements IItemHandler {
	@Override
	public int getSlots() {
		return inventory.getContainerSize();
	}

	@Override
	public ItemStack getStackInSlot(int slot) {
		return inventory.getItem(slot);
	}

	@Override
	public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
		if (stack.isEmpty() || slot < 0 || slot >= getSlots() || !inventory.canSlotAccept(slot, stack)) {
			return stack;
		}
		ItemStack existing = inventory.getItem(slot);
		int limit = Math.min(getSlotLimit(slot), stack.getMaxStackSize());
		if (!existing.isEmpty()) {
			if (!ItemStack.isSameItemSameComponents(existing, stack)) {
				return stack;
			}
			limit -= existing.getCount();
		}
		if (limit <= 0) {
			return stack;
		}
		int moved = Math.min(limit, stack.getCount());
		if (!simulate) {
			if (existing.isEmpty()) {
				inventory.setItem(slot, stack.copyWithCount(moved));
			} else {
				existing.grow(moved);
				inventory.setChanged();
			}
		}
		return moved == stack.getCount() ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - moved);
	}

	@Override
	public ItemStack extractItem(int slot, int amount, boolean simulate) {
		ItemStack existing = inventory.getItem(slot);
		if (amount <= 0 || existing.isEmpty()) {
			return ItemStack.EMPTY;
		}
		int moved = Math.min(amount, existing.getCount());
		if (simulate) {
			return existing.copyWithCount(moved);
		}
		return inventory.removeItem(slot, moved);
	}

	@Override
	public int getSlotLimit(int slot) {
		return inventory.getMaxStackSize();
	}

	@Override
	public boolean isItemValid(int slot, ItemStack stack) {
		return inventory.canSlotAccept(slot, stack);
	}
}
