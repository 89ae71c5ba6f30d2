package fenrerel.botany;

import fenrerel.botany.machine.BotanyMachineProcesses;
import fenrerel.botany.recipe.BotanyRecipeRegistries;
import fenrerel.botany.registry.BotanyContent;
import fenrerel.botany.registry.BotanyMachines;
import fenrerel.botany.registry.BotanyWorldContent;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

@Mod(FenrerelBotany.MOD_ID)
public final class FenrerelBotany {
	public static final String MOD_ID = "binniebotany";

	/**
	 * Recipe serializers and the tileworker process come first; blocks are registered before the
	 * machine and the items and tab that refer to them.
	 */
	public FenrerelBotany(final IEventBus modBus, final ModContainer container) {
		BotanyRecipeRegistries.register(modBus);
		BotanyMachineProcesses.register();
		BotanyWorldContent.register(modBus);
		BotanyMachines.register(modBus);
		BotanyContent.register(modBus);
	}
}
