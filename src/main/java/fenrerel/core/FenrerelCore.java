package fenrerel.core;

import fenrerel.core.machine.MachineRegistries;
import fenrerel.core.network.CoreNetwork;
import fenrerel.core.registry.CoreContent;
import fenrerel.core.registry.CoreRegistries;
import fenrerel.core.registry.FenrerelDataComponents;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

@Mod(FenrerelCore.MOD_ID)
public final class FenrerelCore {
	/**
	 * The namespace of this module's registry entries; it has to match the mod id in the mod
	 * metadata.
	 */
	public static final String MOD_ID = "binniecore";

	/**
	 * Data components come first, since every other module's items carry them; then the shared
	 * blocks, menus and machine registries, then the items and tab.
	 */
	public FenrerelCore(final IEventBus modBus, final ModContainer container) {
		FenrerelDataComponents.register(modBus);
		CoreRegistries.register(modBus);
		MachineRegistries.register(modBus);
		CoreContent.register(modBus);
		// Network payloads are registered through a mod-bus listener, as in binniegenetics.
		modBus.addListener(CoreNetwork::register);
	}
}
