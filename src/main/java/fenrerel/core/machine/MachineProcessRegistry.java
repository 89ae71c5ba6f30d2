/*
 * Keeps a static map from machine id to its process handler, filled by register and read by get. A
 * second registration for the same id throws, and get returns null for an id never registered.
 */
package fenrerel.core.machine;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class MachineProcessRegistry {
    private static final Map<ResourceLocation, MachineProcessHandler> HANDLERS = new LinkedHashMap<>();

    private MachineProcessRegistry() {
    }

    public static void register(ResourceLocation machine, MachineProcessHandler handler) {
        // putIfAbsent keeps the first handler in place, so a duplicate throws without replacing
        // it.
        MachineProcessHandler previous = HANDLERS.putIfAbsent(machine, handler);
        if (previous != null) {
            throw new IllegalStateException("Duplicate dynamic machine handler for " + machine);
        }
    }

    public static MachineProcessHandler get(ResourceLocation machine) {
        return HANDLERS.get(machine);
    }
}
