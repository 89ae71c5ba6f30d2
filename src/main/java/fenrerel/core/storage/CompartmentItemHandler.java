/*
 * Exposes only the first capacity() slots of a larger ItemStackHandler. The limit comes from the
 * supplier on every call, so it follows tier changes. Every method checks the index and passes it
 * unchanged to the delegate, so slot numbers match the backing handler.
 */
package fenrerel.core.storage;

import java.util.function.IntSupplier;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.neoforged.neoforge.items.ItemStackHandler;

public final class CompartmentItemHandler implements IItemHandlerModifiable {
	private final ItemStackHandler delegate;
	private final IntSupplier capacity;

	public CompartmentItemHandler(ItemStackHandler delegate, IntSupplier capacity) {
		this.delegate = delegate;
		this.capacity = capacity;
	}

	@Override
	public int getSlots() {
		return capacity.getAsInt();
	}

	@Override
	public ItemStack getStackInSlot(int slot) {
		return delegate.getStackInSlot(check(slot));
	}

	@Override
	public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
		return delegate.insertItem(check(slot), stack, simulate);
	}

	@Override
	public ItemStack extractItem(int slot, int amount, boolean simulate) {
		return delegate.extractItem(check(slot), amount, simulate);
	}

	@Override
	public int getSlotLimit(int slot) {
		return delegate.getSlotLimit(check(slot));
	}

	@Override
	public boolean isItemValid(int slot, ItemStack stack) {
		return delegate.isItemValid(check(slot), stack);
	}

	@Override
	public void setStackInSlot(int slot, ItemStack stack) {
		delegate.setStackInSlot(check(slot), stack);
	}

	// Rejects slots beyond the current tier's capacity.
	private int check(int slot) {
		// Reads the bound through getSlots each time. For example, with capacity 28, slot 28
		// throws, while items stored above the bound stay in the delegate untouched.
		if (slot < 0 || slot >= getSlots()) {
			throw new IndexOutOfBoundsException("Unknown compartment slot " + slot);
		}
		return slot;
	}
}
