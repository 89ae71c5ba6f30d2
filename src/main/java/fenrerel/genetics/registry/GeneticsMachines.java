/*
 * Lists the lab machine ids, which are registered through a MachineModuleRegistry tied to the
 * genetics content registry. It also maps the legacy catalog id lab_machine to its runtime name
 * laboratory_machine. Every other id passes through unchanged.
 */
package fenrerel.genetics.registry;

import fenrerel.core.machine.MachineModuleRegistry;

import net.neoforged.bus.api.IEventBus;

public class GeneticsMachines {
	public static final MachineModuleRegistry REGISTRY = new MachineModuleRegistry(
		"binniegenetics",
		GeneticsContent.CONTENT,
		"isolator", "sequencer", "polymeriser", "inoculator", "splicer", "analyser",
		"genepool", "incubator", "acclimatiser", "laboratory_machine"
	);

	private GeneticsMachines() {
	}

	public static String runtimeId(String legacyId) {
		return "lab_machine".equals(legacyId) ? "laboratory_machine" : legacyId;
	}

	public static void register(IEventBus bus) {
		REGISTRY.register(bus);
	}
}
