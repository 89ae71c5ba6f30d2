/*
 * Creates the bee module's machine registry from its namespace, the shared content registry and
 * seven alveary machine ids; register attaches it to the mod event bus.
 */
package fenrerel.bees.registry;

import fenrerel.core.machine.MachineModuleRegistry;

import net.neoforged.bus.api.IEventBus;

public class FenrerelBeesMachines {
    public static final MachineModuleRegistry REGISTRY = new MachineModuleRegistry(
            "binniebees", FenrerelBeesContent.CONTENT,
            "alveary_mutator",
            "alveary_frame", "alveary_rain_shield", "alveary_lighting",
            "alveary_stimulator",
            "alveary_hatchery",
            "alveary_transmission");

    private FenrerelBeesMachines() {
    }

    public static void register(IEventBus bus) {
        REGISTRY.register(bus);
    }
}
