// Stand-in for Forestry's ICircuitRegistration (not the real library): only what this project calls.
package forestry.api.plugin;

import forestry.api.core.circuits.ICircuit;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public interface ICircuitRegistration {
	void registerLayout(String id, ResourceLocation socketType);

	/** Soldering the tube onto a board of the layout adds the circuit. */
	void registerCircuit(String layoutId, ItemStack tube, ICircuit circuit);
}
