// Stand-in for Forestry's mod class (not the real library): only what this project calls.
package forestry;

import forestry.core.platform.fluids.ForestryFluids;
import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Forestry {
	public static final String MOD_ID = "forestry";
	public static final Logger LOGGER = LoggerFactory.getLogger("forestry");
	/** The Forestry items this project names by id. */
	private static final List<String> ITEMS = List.of("iron_electron_tube", "diamantine_electron_tube", "lapis_electron_tube",
			"obsidian_electron_tube", "apatine_electron_tube", "blazing_electron_tube", "golden_electron_tube",
			"tin_electron_tube", "bronze_electron_tube", "bottler", "mulch", "ash", "wood_pulp", "fertilizer", "scoop");
	private static boolean registered;

	private Forestry() {
	}

	/** Registers Forestry's own items and fluids, as the mod does during registration. */
	public static synchronized void registerContent() {
		if (registered) {
			return;
		}
		registered = true;
		for (String id : ITEMS) {
			Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath(MOD_ID, id), new Item(new Item.Properties()));
		}
		for (ForestryFluids fluid : ForestryFluids.values()) {
			Registry.register(BuiltInRegistries.FLUID, ResourceLocation.fromNamespaceAndPath(MOD_ID, fluid.name().toLowerCase(java.util.Locale.ROOT)), fluid.getFluid());
		}
	}
}
