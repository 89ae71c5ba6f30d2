// Stand-in for NeoForge's NeoForge class (not the real library): only what this project calls.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

public final class NeoForge {
    /** The game event bus (a real bus), which refuses mod-bus events as the host's does. */
    public static final IEventBus EVENT_BUS = BusBuilder.builder().classChecker(type -> {
        if (IModBusEvent.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException(type.getName() + " is a mod-bus event, not allowed on the game bus");
        }
    }).build();

    private NeoForge() {
    }
}
