/*
 * Mod entry point for the genetics module: the loader constructs it with the mod event bus, and
 * the constructor passes that bus to each registration helper in turn.
 */
package fenrerel.genetics;

import fenrerel.genetics.machine.GeneticsMachineProcesses;
import fenrerel.genetics.network.GeneticsNetwork;
import fenrerel.genetics.recipe.GeneticsRecipeRegistries;
import fenrerel.genetics.registry.GeneticsContent;
import fenrerel.genetics.registry.GeneticsFluids;
import fenrerel.genetics.registry.GeneticsMachines;
import fenrerel.genetics.registry.GeneticsMenus;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

@Mod(FenrerelGenetics.MOD_ID)
public final class FenrerelGenetics {
	public static final String MOD_ID = "binniegenetics";

	public FenrerelGenetics(final IEventBus modBus, final ModContainer container) {
		GeneticsRecipeRegistries.register(modBus);
		GeneticsMachineProcesses.register();
		GeneticsFluids.register(modBus);
		GeneticsMachines.register(modBus);
		GeneticsMenus.register(modBus);
		GeneticsContent.register(modBus);
		// Unlike the direct calls above, this only subscribes; the bus calls the network
		// registration later, when the event named by its parameter type is posted.
		modBus.addListener(GeneticsNetwork::register);
	}
}
