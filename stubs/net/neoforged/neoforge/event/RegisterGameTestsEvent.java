// Stand-in for NeoForge's RegisterGameTestsEvent (not the real library): only what this project calls.
package net.neoforged.neoforge.event;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterGameTestsEvent extends Event implements IModBusEvent {
    private final Set<Class<?>> gameTestHolders = new LinkedHashSet<>();

    public RegisterGameTestsEvent() {
    }

    public void register(Class<?> testClass) { gameTestHolders.add(testClass); }

    public Set<Class<?>> getGameTestHolders() { return Collections.unmodifiableSet(gameTestHolders); }
}
