/*
 * Declares the bee module's items in a shared ModuleRegistry and defines its creative tab
 * contents. Static fields run in textual order during class initialization, so the icon block
 * after HONEY_COMB can refer to it, and MISC_PRODUCTS is built from the list declared just before
 * it. register installs the tab contents as a callback, then registers the content registry under
 * the tab's translation key and the mutation condition register.
 */
package fenrerel.bees.registry;

import fenrerel.bees.block.AlvearyPartType;
import fenrerel.bees.block.FenrerelBeeHiveBlock;
import fenrerel.bees.item.HiveFrameItem;
import fenrerel.bees.item.IndustrialFrameItem;
import fenrerel.core.catalog.LegacyCatalogs;
import fenrerel.core.item.VariantItem;
import fenrerel.core.registry.ModuleRegistry;
import fenrerel.genetics.item.GeneticKnowledgeItem;
import fenrerel.genetics.menu.GeneticKnowledgeMenu;
import fenrerel.trees.forestry.LegacyHeightMutationCondition;

import forestry.api.ForestryRegistries;
import forestry.api.IForestryApi;
import forestry.api.core.genetics.ForestrySpeciesTypes;
import forestry.api.core.genetics.MutationConditionType;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class FenrerelBeesContent {
	public static final ModuleRegistry CONTENT = new ModuleRegistry("binniebees");
	/**
	 * The height condition type is registered under the "binnietrees" namespace and its supplier
	 * hands back the existing LegacyHeightMutationCondition.TYPE.
	 */
	private static final DeferredRegister<MutationConditionType<?>> MUTATION_CONDITION_TYPES = DeferredRegister.create(ForestryRegistries.Keys.MUTATION_CONDITION_TYPE, "binnietrees");
	public static final DeferredHolder<MutationConditionType<?>, MutationConditionType<LegacyHeightMutationCondition>> HEIGHT_MUTATION_CONDITION = MUTATION_CONDITION_TYPES.register("height", () -> LegacyHeightMutationCondition.TYPE);

	/**
	 * Variant ids for these items come from LegacyCatalogs under the same key that is passed as
	 * the second argument.
	 */
	public static final DeferredItem<VariantItem> BEE_SPECIES = CONTENT.variantsHidden("bee_species", "binniebees.bee_species", LegacyCatalogs.values("binniebees.bee_species"));
	public static final DeferredItem<VariantItem> BEE_EFFECT = CONTENT.variantsHidden("bee_effect", "binniebees.bee_effect", LegacyCatalogs.values("binniebees.bee_effect"));

	public static final DeferredItem<VariantItem> HONEY_COMB = CONTENT.variants("honey_comb", "binniebees.honey_comb", LegacyCatalogs.values("binniebees.honey_comb"));
	public static final DeferredItem<Item> QUARTZ_COMB = CONTENT.simple("quartz_comb");
	/**
	 * The order of this list decides the order in which the products are registered and listed in
	 * the tab.
	 */
	public static final List<String> MISC_PRODUCT_IDS = List.of(
			"scented_gear", "diamond_shard", "emerald_shard", "ruby_shard", "sapphire_shard", "lapis_shard",
			"iron_dust", "gold_dust", "silver_dust", "platinum_dust", "copper_dust", "tin_dust", "nickel_dust",
			"lead_dust", "zinc_dust", "titanium_dust", "tungsten_dust", "radioactive_dust", "coal_dust",
			"clay_dust", "yellorium_dust", "blutonium_dust", "cyanite_dust");
	/**
	 * Must stay below MISC_PRODUCT_IDS: createMiscProducts reads that list during class
	 * initialization, and declared earlier it would still be null and throw.
	 */
	public static final Map<String, DeferredItem<Item>> MISC_PRODUCTS = createMiscProducts();

	public static final DeferredItem<VariantItem> HONEY_DROP = CONTENT.variants("honey_drop", "binniebees.honey_drop", LegacyCatalogs.values("binniebees.honey_drop"));
	public static final DeferredItem<VariantItem> PROPOLIS = CONTENT.variants("propolis", "binniebees.propolis", LegacyCatalogs.values("binniebees.propolis"));

	public static final DeferredItem<HiveFrameItem> HIVE_FRAME = CONTENT.custom("hive_frame", HiveFrameItem::new, false);
	public static final DeferredItem<IndustrialFrameItem> INDUSTRIAL_FRAME = CONTENT.custom("industrial_frame", properties -> new IndustrialFrameItem(properties, LegacyCatalogs.values("binniebees.industrial_frame")), false);

	static {
		// The icon is the default Forestry bee species at its default life stage; if any lookup
		// throws a RuntimeException, the first honey comb variant is shown instead.
		CONTENT.setIcon(() -> {
			try {
				var type = IForestryApi.INSTANCE.getGeneticManager().getSpeciesType(ForestrySpeciesTypes.BEE);
				return type.getDefaultSpecies().createStack(type.getDefaultStage());
			} catch (RuntimeException ignored) {
				return HONEY_COMB.get().createStack(HONEY_COMB.get().variants().getFirst());
			}
		});
	}

	public static final DeferredItem<VariantItem> HIVE = CONTENT.variantsHidden("hive", "binniebees.hive_type", LegacyCatalogs.values("binniebees.hive_type"));
	public static final DeferredItem<VariantItem> ALVEARY_COMPONENT = CONTENT.variantsHidden("alveary_component", "binniebees.alveary_component", LegacyCatalogs.values("binniebees.alveary_component"));
	public static final DeferredItem<GeneticKnowledgeItem> BEE_DATABASE = CONTENT.custom("bee_database", properties -> new GeneticKnowledgeItem(properties, GeneticKnowledgeMenu.Mode.DATABASE, GeneticKnowledgeMenu.InterfaceType.SPECIES_DATABASE, ForestrySpeciesTypes.BEE), false);
	public static final DeferredItem<GeneticKnowledgeItem> MASTER_BEE_DATABASE = CONTENT.custom("master_bee_database", properties -> new GeneticKnowledgeItem(properties, GeneticKnowledgeMenu.Mode.MASTER_DATABASE, GeneticKnowledgeMenu.InterfaceType.SPECIES_DATABASE, ForestrySpeciesTypes.BEE), false);

	/**
	 * Map.copyOf returns an unmodifiable map with no fixed iteration order, so the tab walks
	 * MISC_PRODUCT_IDS to keep its order.
	 */
	private static Map<String, DeferredItem<Item>> createMiscProducts() {
		Map<String, DeferredItem<Item>> result = new LinkedHashMap<>();
		for (String id : MISC_PRODUCT_IDS)
			result.put(id, CONTENT.simple(id));
		return Map.copyOf(result);
	}

	private FenrerelBeesContent() {
	}

	public static void register(IEventBus bus) {
		// Runs when the tab is filled; each accept call adds an entry in call order.
		CONTENT.setDisplayItems(output -> {
			boolean marbleBeesAvailable = false;
			// If the Forestry lookup throws, no bee stacks are listed and marbleBeesAvailable
			// stays false.
			try {
				var type = IForestryApi.INSTANCE.getGeneticManager().getSpeciesType(ForestrySpeciesTypes.BEE);
				// Looks for the species with id binniebees:marble among all registered bee
				// species.
				marbleBeesAvailable = type.getAllSpecies().stream().anyMatch(species -> species.id().equals(ResourceLocation.fromNamespaceAndPath("binniebees", "marble")));
				// Stacks are grouped by life stage, and within each stage every binniebees species
				// appears once, in the species type's order.
				for (var stage : type.getLifeStages())
					for (var species : type.getAllSpecies())
						if (species.id().getNamespace().equals("binniebees"))
							output.accept(species.createStack(stage));
			} catch (RuntimeException ignored) {
			}
			// The marble hive is only listed when its bee species exists
			for (FenrerelBeeHiveBlock.HiveType type : FenrerelBeeHiveBlock.HiveType.values())
				if (type != FenrerelBeeHiveBlock.HiveType.MARBLE || marbleBeesAvailable)
					output.accept(FenrerelBeesWorldContent.hive(type).get().asItem());
			for (String value : HONEY_COMB.get().variants())
				output.accept(HONEY_COMB.get().createStack(value));
			output.accept(QUARTZ_COMB.get());
			for (String id : MISC_PRODUCT_IDS)
				output.accept(MISC_PRODUCTS.get(id).get());
			for (String value : HONEY_DROP.get().variants())
				output.accept(HONEY_DROP.get().createStack(value));
			for (String value : PROPOLIS.get().variants())
				output.accept(PROPOLIS.get().createStack(value));
			for (String value : HiveFrameItem.VARIANTS)
				output.accept(HIVE_FRAME.get().createStack(value));
			output.accept(BEE_DATABASE.get());
			output.accept(MASTER_BEE_DATABASE.get());
			// One block item for each alveary part type, in enum order.
			for (AlvearyPartType type : AlvearyPartType.values())
				output.accept(FenrerelBeesWorldContent.alveary(type).get().asItem());
		});
		// The display callback is set before the registry is registered with the bus.
		CONTENT.register(bus, "itemGroup.binniebees");
		MUTATION_CONDITION_TYPES.register(bus);
	}
}
