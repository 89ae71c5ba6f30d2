/*
 * Exposes a chosen subset of a stack handler's slots, renumbered from zero, and gates insertion
 * and extraction with two flags. Each method first translates the exposed index through map, which
 * throws for indices outside the subset, and then forwards to the delegate. For example, with
 * slots {3, 5}, exposed slot 1 reads and writes delegate slot 5.
 */
package fenrerel.core.machine;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.neoforged.neoforge.items.ItemStackHandler;

final class MachineSidedItemHandler implements IItemHandlerModifiable {

	private final ItemStackHandler delegate;
	private final int[] slots;
	private final boolean insert;
	private final boolean extract;

	MachineSidedItemHandler(ItemStackHandler delegate, int[] slots, boolean insert, boolean extract) {
		this.delegate = delegate;
		// Copied so that later changes to the caller's array cannot remap the exposed slots.
		this.slots = Arrays.copyOf(slots, slots.length);
		this.insert = insert;
		this.extract = extract;
	}

	@Override
	public void setStackInSlot(int slot, ItemStack stack) {
		if (insert) {
			delegate.setStackInSlot(map(slot), stack);
		} else {
			// The index is still checked when insertion is off, so a bad slot throws either way; a
			// valid one is silently ignored.
			map(slot);
		}
	}

	@Override
	public int getSlots() {
		return slots.length;
	}

	@Override
	public ItemStack getStackInSlot(int slot) {
		return delegate.getStackInSlot(map(slot));
	}

	@Override
	public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
		// When insertion is off, the whole stack is handed back, which means nothing was accepted.
		return insert ? delegate.insertItem(map(slot), stack, simulate) : stack;
	}

	@Override
	public ItemStack extractItem(int slot, int amount, boolean simulate) {
		// When extraction is off, an empty stack reports that nothing was taken.
		return extract ? delegate.extractItem(map(slot), amount, simulate) : ItemStack.EMPTY;
	}

	@Override
	public int getSlotLimit(int slot) {
		return delegate.getSlotLimit(map(slot));
	}

	@Override
	public boolean isItemValid(int slot, ItemStack stack) {
		// Reports no item as valid when insertion is off, matching insertItem's refusal.
		return insert && delegate.isItemValid(map(slot), stack);
	}

	private int map(int slot) {
		if (slot < 0 || slot >= slots.length) {
			throw new IndexOutOfBoundsException("Unknown sided slot " + slot);
		}
		return slots[slot];
	}
}
