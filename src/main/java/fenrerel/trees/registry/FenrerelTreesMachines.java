/*
 * Creates the binnietrees machine module registry over FenrerelTreesContent.CONTENT with seven
 * named modules and attaches it to the bus in register.
 */
package fenrerel.trees.registry;

import fenrerel.core.machine.MachineModuleRegistry;

import net.neoforged.bus.api.IEventBus;

public class FenrerelTreesMachines {
    public static final MachineModuleRegistry REGISTRY = new MachineModuleRegistry(
            "binnietrees", FenrerelTreesContent.CONTENT,
        "lumbermill", "woodworker", "panelworker", "press", "brewery", "distillery", "glassworker");

    private FenrerelTreesMachines() {
    }

    public static void register(IEventBus bus) {
        REGISTRY.register(bus);
    }

}
