/*
 * Creates the botany machine registry for the tileworker, tied to BotanyContent's item registry.
 * register attaches it to the event bus.
 */
package fenrerel.botany.registry;

import fenrerel.core.machine.MachineModuleRegistry;

import net.neoforged.bus.api.IEventBus;

/** Machine registry for Botany's tileworker. */
public class BotanyMachines {
	public static final MachineModuleRegistry REGISTRY =
			new MachineModuleRegistry("binniebotany", BotanyContent.CONTENT, "tileworker");

	private BotanyMachines() {}

	public static void register(IEventBus bus) {
		REGISTRY.register(bus);
	}
}
