/*
 * Mod entry point: when the loader constructs it, it hands the mod event bus to DesignContent so
 * its registrations attach.
 */
package fenrerel.design;

import fenrerel.design.registry.DesignContent;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

@Mod(FenrerelDesign.MOD_ID)
public final class FenrerelDesign {
    public static final String MOD_ID = "binniedesign";

    public FenrerelDesign(IEventBus modBus, ModContainer container) {
        DesignContent.register(modBus);
    }
}
