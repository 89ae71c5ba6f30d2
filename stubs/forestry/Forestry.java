// Stand-in for Forestry's mod class (not the real library): only what this project calls.
package forestry;

import forestry.api.apiculture.genetics.BeeLifeStage;
import forestry.api.arboriculture.genetics.TreeLifeStage;
import forestry.api.core.genetics.ILifeStage;
import forestry.api.lepidopterology.genetics.ButterflyLifeStage;
import forestry.core.circuits.CircuitManager;
import forestry.core.platform.fluids.ForestryFluids;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Forestry {
	public static final String MOD_ID = "forestry";
	public static final Logger LOGGER = LoggerFactory.getLogger("forestry");
	/** The Forestry items this project names by id. */
	private static final List<String> ITEMS = List.of("iron_electron_tube", "diamantine_electron_tube", "lapis_electron_tube",
			"obsidian_electron_tube", "apatine_electron_tube", "blazing_electron_tube", "golden_electron_tube",
			"tin_electron_tube", "bronze_electron_tube", "mulch", "ash", "wood_pulp", "fertilizer", "scoop");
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
		// The bottler is a machine block with its item, looked up by block id.
		Block bottler = Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.fromNamespaceAndPath(MOD_ID, "bottler"), new Block(BlockBehaviour.Properties.of()));
		Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath(MOD_ID, "bottler"), new BlockItem(bottler, new Item.Properties()));
		// The genetic leaves of grown trees.
		Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.fromNamespaceAndPath(MOD_ID, "leaves"), forestry.arboriculture.features.ArboricultureBlocks.LEAVES.block());
		// The organism items, one per life stage of Forestry's bees, trees and butterflies, under the stage's name.
		Stream.<ILifeStage[]>of(BeeLifeStage.values(), TreeLifeStage.values(), ButterflyLifeStage.values()).flatMap(Arrays::stream)
				.forEach(stage -> Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath(MOD_ID, stage.getSerializedName()), stage.getItemForm()));
		// Genetic stacks keep their individual in this component, so it must be registered to be saved.
		Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, ResourceLocation.fromNamespaceAndPath(MOD_ID, "individual"), forestry.core.engine.genetics.ItemGE.INDIVIDUAL);
		// Circuit boards are a registered item, so soldered boards save and load like any stack.
		CircuitManager.INSTANCE.setBoardItem(Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath(MOD_ID, "circuitboard_basic"), new Item(new Item.Properties())));
		for (ForestryFluids fluid : ForestryFluids.values()) {
			Registry.register(BuiltInRegistries.FLUID, ResourceLocation.fromNamespaceAndPath(MOD_ID, fluid.name().toLowerCase(java.util.Locale.ROOT)), fluid.getFluid());
		}
	}
}
