/*
 * Machine limits that are checked when built: the duration must be positive and the energy and
 * fluid values must not be negative, or an IllegalArgumentException names the id.
 */
package fenrerel.core.machine;

import net.minecraft.resources.ResourceLocation;

public record MachineSpec(ResourceLocation id, int defaultDuration, int energyPerTick, int energyCapacity, int fluidCapacity) {

	public MachineSpec {
		if (defaultDuration <= 0 || energyPerTick < 0 || energyCapacity < 0 || fluidCapacity < 0) {
			throw new IllegalArgumentException("Invalid machine limits for " + id);
		}
	}

	/**
	 * Builds the id from namespace and path and fills in the shared default limits.
	 */
	public static MachineSpec standard(String namespace, String path) {
		return new MachineSpec(ResourceLocation.fromNamespaceAndPath(namespace, path), 200, 20, 100_000, 16_000);
	}
}
