package fenrerel.core.machine;

import net.neoforged.neoforge.energy.EnergyStorage;

/**
 * The machine's energy buffer; it calls back whenever the stored amount changes, so the machine
 * saves and syncs the way it does for inventory and tank changes.
 */
public final class TrackedEnergyStorage extends EnergyStorage {
	private final Runnable onChange;

	public TrackedEnergyStorage(int capacity, int maxReceive, int maxExtract, Runnable onChange) {
		super(capacity, maxReceive, maxExtract);
		this.onChange = onChange;
	}

	/**
	 * Exposes the base storage's protected per-call receive limit.
	 */
	public int maxReceive() {
		return maxReceive;
	}

	@Override
	public int receiveEnergy(int toReceive, boolean simulate) {
		int received = super.receiveEnergy(toReceive, simulate);
		// Simulated or zero transfers skip the callback, so probing the buffer causes no save or
		// sync.
		if (!simulate && received != 0) {
			onChange.run();
		}
		return received;
	}

	@Override
	public int extractEnergy(int toExtract, boolean simulate) {
		int extracted = super.extractEnergy(toExtract, simulate);
		if (!simulate && extracted != 0) {
			onChange.run();
		}
		return extracted;
	}
}
