// Stand-in for NeoForge's RegisterGameTestsEvent (not the real library): only what this project calls.
package net.neoforged.neoforge.event;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** The stand-in runs no game tests, so it keeps no registered holder. */
public class RegisterGameTestsEvent extends Event implements IModBusEvent {
    /**
     * Ignores the class, where NeoForge registers it as a game test holder.
     */
    public void register(Class<?> testClass) {
    }
}
