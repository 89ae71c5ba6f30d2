/*
 * Mod entry point for "binniebees". The constructor registers world content, menus and general
 * content on the mod event bus. It then adds the marble bee availability reload listener hook to
 * the global NeoForge bus.
 */
package fenrerel.bees;

import fenrerel.bees.forestry.MarbleBeeAvailabilityReloadListener;
import fenrerel.bees.menu.FenrerelBeesMenus;
import fenrerel.bees.registry.FenrerelBeesContent;
import fenrerel.bees.registry.FenrerelBeesWorldContent;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

@Mod(FenrerelBees.MOD_ID)
public final class FenrerelBees {
    public static final String MOD_ID = "binniebees";
    public static final Logger LOGGER = LogUtils.getLogger();

    public FenrerelBees(IEventBus modEventBus, ModContainer modContainer) {
        FenrerelBeesWorldContent.register(modEventBus);
        FenrerelBeesMenus.register(modEventBus);
        FenrerelBeesContent.register(modEventBus);

        // This goes on the game-wide NeoForge.EVENT_BUS rather than modEventBus, so the handler
        // receives game events, not mod lifecycle events.
        NeoForge.EVENT_BUS.addListener(MarbleBeeAvailabilityReloadListener::addReloadListener);
    }
}
