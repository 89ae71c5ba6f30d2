// Stand-in for Forestry's IForestryPlugin (not the real library): only what this project calls.
package forestry.api.plugin;

import forestry.api.client.plugin.IClientRegistration;

import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;

/**
 * A mod's entry into Forestry, found through java.util.ServiceLoader
 * (META-INF/services/forestry.api.plugin.IForestryPlugin). The host calls genetics first, then
 * apiculture, arboriculture, lepidopterology, circuits and farming; client registration separately.
 */
public interface IForestryPlugin {
	ResourceLocation id();

	default void registerGenetics(IGeneticRegistration genetics) {
	}

	default void registerApiculture(IApicultureRegistration apiculture) {
	}

	default void registerArboriculture(IArboricultureRegistration arboriculture) {
	}

	default void registerLepidopterology(ILepidopterologyRegistration lepidopterology) {
	}

	default void registerCircuits(ICircuitRegistration circuits) {
	}

	default void registerFarming(IFarmingRegistration farming) {
	}

	/** The plugin hands the host client callbacks, each called with the client registration. */
	default void registerClient(Consumer<Consumer<IClientRegistration>> registrar) {
	}
}
