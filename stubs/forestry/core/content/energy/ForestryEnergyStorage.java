// Stand-in for Forestry's ForestryEnergyStorage (not the real library): only what this project calls.
package forestry.core.content.energy;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.neoforged.neoforge.energy.IEnergyStorage;

/** Energy buffer: outside transfers are limited to maxTransfer per call and by the mode; drainEnergy is internal use. */
public class ForestryEnergyStorage implements IEnergyStorage {
	private final int maxTransfer;
	private final int capacity;
	private final EnergyTransferMode mode;
	private int energy;

	public ForestryEnergyStorage(int maxTransfer, int capacity, EnergyTransferMode mode) {
		this.maxTransfer = maxTransfer;
		this.capacity = capacity;
		this.mode = mode;
	}

	@Override
	public int receiveEnergy(int amount, boolean simulate) {
		if (!mode.canReceive()) {
			return 0;
		}
		int accepted = Math.max(0, Math.min(Math.min(maxTransfer, amount), capacity - energy));
		if (!simulate) {
			energy += accepted;
		}
		return accepted;
	}

	@Override
	public int extractEnergy(int amount, boolean simulate) {
		if (!mode.canExtract()) {
			return 0;
		}
		int extracted = Math.max(0, Math.min(Math.min(maxTransfer, amount), energy));
		if (!simulate) {
			energy -= extracted;
		}
		return extracted;
	}

	/** Removes up to amount regardless of the transfer mode; returns what was removed. */
	public int drainEnergy(int amount) {
		int drained = Math.max(0, Math.min(amount, energy));
		energy -= drained;
		return drained;
	}

	public void setEnergyStored(int energy) {
		this.energy = Math.max(0, Math.min(capacity, energy));
	}

	@Override
	public int getEnergyStored() {
		return energy;
	}

	@Override
	public int getMaxEnergyStored() {
		return capacity;
	}

	@Override
	public boolean canExtract() {
		return mode.canExtract();
	}

	@Override
	public boolean canReceive() {
		return mode.canReceive();
	}

	public void read(CompoundTag tag, HolderLookup.Provider registries) {
		setEnergyStored(tag.getInt("EnergyManager"));
	}

	public void write(CompoundTag tag, HolderLookup.Provider registries) {
		tag.putInt("EnergyManager", energy);
	}
}
