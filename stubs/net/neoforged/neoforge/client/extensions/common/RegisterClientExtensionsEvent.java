// Stand-in for NeoForge's RegisterClientExtensionsEvent (not the real library): only what this project calls.
package net.neoforged.neoforge.client.extensions.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.fluids.FluidType;

/** Registered fluid type extensions are kept in a static table read by {@link IClientFluidTypeExtensions#of}. */
public class RegisterClientExtensionsEvent extends Event implements IModBusEvent {
    private static final Map<FluidType, IClientFluidTypeExtensions> FLUID_TYPES = new ConcurrentHashMap<>();

    public RegisterClientExtensionsEvent() {
    }

    public void registerFluidType(IClientFluidTypeExtensions extensions, FluidType... fluidTypes) {
        for (FluidType type : fluidTypes)
            if (FLUID_TYPES.putIfAbsent(type, extensions) != null)
                throw new IllegalStateException("Duplicate client extensions for fluid type " + type);
    }

    static IClientFluidTypeExtensions fluidTypeExtensions(FluidType type) {
        return FLUID_TYPES.getOrDefault(type, IClientFluidTypeExtensions.DEFAULT);
    }
}
