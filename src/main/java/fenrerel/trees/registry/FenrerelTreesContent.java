/*
 * Declares the item content of the "binnietrees" module and builds its creative tab through one
 * shared ModuleRegistry. Static fields register items when the class loads, in declaration order.
 * The static block installs the tab icon. register() installs the tab-contents callback and then
 * attaches the registry to the event bus. Forestry species lookups in the icon and tab code are
 * wrapped so that a RuntimeException drops those entries instead of failing tab construction.
 */
package fenrerel.trees.registry;

import fenrerel.core.catalog.LegacyCatalogs;
import fenrerel.core.forestry.ForestryModules;
import fenrerel.core.item.VariantItem;
import fenrerel.core.registry.ModuleRegistry;
import fenrerel.genetics.item.GeneticKnowledgeItem;
import fenrerel.genetics.menu.GeneticKnowledgeMenu;
import fenrerel.trees.forestry.LegacyTreeCatalog;
import fenrerel.trees.item.FenrerelTreesFoodItem;
import fenrerel.trees.item.GlasswareItem;
import fenrerel.trees.item.HammerItem;
import fenrerel.trees.item.HopsItem;

import forestry.api.IForestryApi;
import forestry.api.core.genetics.ForestrySpeciesTypes;
import forestry.api.core.genetics.ILifeStage;
import forestry.api.core.genetics.ISpecies;
import forestry.api.core.genetics.ISpeciesType;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;

public class FenrerelTreesContent {
	/**
	 * Must stay the first field: static initializers run in textual order, and every field below
	 * calls CONTENT while the class loads.
	 */
	public static final ModuleRegistry CONTENT = new ModuleRegistry("binnietrees");
	/**
	 * Variant lists come from LegacyCatalogs under the same key as the item's second argument, so
	 * the catalog decides how many variants each item has.
	 */
	public static final DeferredItem<VariantItem> TREE_SPECIES = CONTENT.variantsHidden("tree_species", "binnietrees.tree_species", LegacyCatalogs.values("binnietrees.tree_species"));
	public static final DeferredItem<VariantItem> PLANK = CONTENT.variants("plank", "binnietrees.plank", LegacyCatalogs.values("binnietrees.plank"));
	public static final DeferredItem<VariantItem> FORESTRY_PLANK = CONTENT.variants("forestry_plank", "binnietrees.forestry_plank", LegacyCatalogs.values("binnietrees.forestry_plank"));
	public static final DeferredItem<VariantItem> VANILLA_PLANK = CONTENT.variants("vanilla_plank", "binnietrees.vanilla_plank", LegacyCatalogs.values("binnietrees.vanilla_plank"));
	public static final DeferredItem<VariantItem> LOG = CONTENT.variants("log", "binnietrees.log", LegacyCatalogs.values("binnietrees.log"));
	public static final DeferredItem<FenrerelTreesFoodItem> FOOD = CONTENT.custom("food", properties -> new FenrerelTreesFoodItem(properties, LegacyCatalogs.values("binnietrees.food")), false);
	/**
	 * Initialized after CONTENT and FOOD, so the per-fruit items are registered after the combined
	 * food item.
	 */
	public static final Map<String, DeferredItem<FenrerelTreesFoodItem>> FRUIT_FOODS = registerFruitFoods();
	public static final DeferredItem<GlasswareItem> GLASSWARE = CONTENT.custom("glassware", properties -> new GlasswareItem(properties, LegacyCatalogs.values("binnietrees.glassware")), true);
	public static final DeferredItem<Item> BARK = CONTENT.simple("bark");
	public static final DeferredItem<Item> SAWDUST = CONTENT.simple("sawdust");
	public static final DeferredItem<Item> WOOD_WAX = CONTENT.simple("wood_wax");
	public static final DeferredItem<Item> GLASS_FITTING = CONTENT.simple("glass_fitting");
	public static final DeferredItem<Item> PROVEN_GEAR = CONTENT.simple("proven_gear");
	public static final DeferredItem<HammerItem> CARPENTRY_HAMMER = CONTENT.custom("carpentry_hammer", properties -> new HammerItem(properties, false), true);
	public static final DeferredItem<HammerItem> DURABLE_HAMMER = CONTENT.custom("durable_hammer", properties -> new HammerItem(properties, true), true);
	/**
	 * FenrerelTreesWorldContent.HOPS is read inside the factory lambda, so it is evaluated only
	 * when the item is built, not when this class loads.
	 */
	public static final DeferredItem<HopsItem> HOPS = CONTENT.custom("hops", properties -> new HopsItem(properties, FenrerelTreesWorldContent.HOPS), true);
	/**
	 * The four database items differ only in mode and in species type. The moth pair uses
	 * BUTTERFLY with SPECIES_DATABASE, and the arborist pair uses TREE with ARBORIST_DATABASE.
	 */
	public static final DeferredItem<GeneticKnowledgeItem> ARBORIST_DATABASE = CONTENT.custom("arborist_database", properties -> new GeneticKnowledgeItem(properties, GeneticKnowledgeMenu.Mode.DATABASE, GeneticKnowledgeMenu.InterfaceType.ARBORIST_DATABASE, ForestrySpeciesTypes.TREE), true);
	public static final DeferredItem<GeneticKnowledgeItem> MASTER_ARBORIST_DATABASE = CONTENT.custom("master_arborist_database", properties -> new GeneticKnowledgeItem(properties, GeneticKnowledgeMenu.Mode.MASTER_DATABASE, GeneticKnowledgeMenu.InterfaceType.ARBORIST_DATABASE, ForestrySpeciesTypes.TREE), true);
	public static final DeferredItem<GeneticKnowledgeItem> MOTH_DATABASE = CONTENT.custom("moth_database", properties -> new GeneticKnowledgeItem(properties, GeneticKnowledgeMenu.Mode.DATABASE, GeneticKnowledgeMenu.InterfaceType.SPECIES_DATABASE, ForestrySpeciesTypes.BUTTERFLY), true);
	public static final DeferredItem<GeneticKnowledgeItem> MASTER_MOTH_DATABASE = CONTENT.custom("master_moth_database", properties -> new GeneticKnowledgeItem(properties, GeneticKnowledgeMenu.Mode.MASTER_DATABASE, GeneticKnowledgeMenu.InterfaceType.SPECIES_DATABASE, ForestrySpeciesTypes.BUTTERFLY), true);
	public static final DeferredItem<Item> YEAST = CONTENT.simple("yeast");
	public static final DeferredItem<Item> LAGER_YEAST = CONTENT.simple("yeast_lager");
	public static final DeferredItem<Item> GRAIN_WHEAT = CONTENT.simple("grain_wheat");
	public static final DeferredItem<Item> GRAIN_BARLEY = CONTENT.simple("grain_barley");
	public static final DeferredItem<Item> GRAIN_RYE = CONTENT.simple("grain_rye");
	public static final DeferredItem<Item> GRAIN_CORN = CONTENT.simple("grain_corn");
	public static final DeferredItem<Item> GRAIN_ROASTED = CONTENT.simple("grain_roasted");
	static {
		// The icon is computed lazily. It tries the default tree species at its default life
		// stage. If any step throws a RuntimeException, it falls back to the first variant of the
		// combined food item.
		CONTENT.setIcon(() -> {
			try {
				ISpeciesType<? extends ISpecies<?>, ?> type = IForestryApi.INSTANCE.getGeneticManager().getSpeciesType(ForestrySpeciesTypes.TREE);

				return type.getDefaultSpecies().createStack(type.getDefaultStage());
			} catch (RuntimeException ignored) {
			}

			// The fallback requires at least one food variant; getFirst throws on an empty list.
			return FOOD.get().createStack(FOOD.get().variants().getFirst());
		});
	}

	private FenrerelTreesContent() {
	}

	/**
	 * Registers a separate item named "food_" plus the variant for each food catalog variant that
	 * LegacyTreeCatalog does not mark as Forestry-owned. A catalog with variants a and b, where b
	 * is Forestry-owned, yields only "food_a". Map.copyOf returns an unmodifiable map whose
	 * iteration order is unspecified.
	 */
	private static Map<String, DeferredItem<FenrerelTreesFoodItem>> registerFruitFoods() {
		Map<String, DeferredItem<FenrerelTreesFoodItem>> result = new LinkedHashMap<>();

		for (String variant : LegacyCatalogs.values("binnietrees.food")) {
			if (LegacyTreeCatalog.isForestryOwned(variant)) {
				continue;
			}

			// The loop variable is captured per iteration, so each factory builds its item for its
			// own variant.
			result.put(variant, CONTENT.custom("food_" + variant, properties -> new FenrerelTreesFoodItem(properties, variant), false));
		}

		return Map.copyOf(result);
	}

	/**
	 * Works only for variants kept by registerFruitFoods. Any other string, including a
	 * Forestry-owned variant, throws IllegalArgumentException rather than returning an empty
	 * stack.
	 */
	public static ItemStack fruitStack(String variant) {
		DeferredItem<FenrerelTreesFoodItem> item = FRUIT_FOODS.get(variant);
		if (item == null) {
			throw new IllegalArgumentException("Unknown Fenrerel's Trees fruit " + variant);
		}

		return item.get().createStack(variant);
	}

	/**
	 * The lambda runs when the tab contents are built, not here, so every get() inside it happens
	 * after the deferred registers have been filled.
	 */
	public static void register(IEventBus bus) {
		CONTENT.setDisplayItems(output -> {
			try {
				ISpeciesType<? extends ISpecies<?>, ?> type = IForestryApi.INSTANCE.getGeneticManager().getSpeciesType(ForestrySpeciesTypes.TREE);

				// The outer loop is over life stages, so the tab lists every species in one stage
				// before moving to the next. Only species in the "binnietrees" namespace that are
				// not Forestry-owned are added.
				for (ILifeStage stage : type.getLifeStages()) {
					for (ISpecies<?> species : type.getAllSpecies()) {
						if (species.id().getNamespace().equals("binnietrees") && !LegacyTreeCatalog.isForestryOwned(species.id().getPath())) {
							output.accept(species.createStack(stage));
						}
					}
				}
			} catch (RuntimeException ignored) {
			}

			if (ForestryModules.butterfliesLoaded()) {
				try {
					ISpeciesType<? extends ISpecies<?>, ?> type = IForestryApi.INSTANCE.getGeneticManager().getSpeciesType(ForestrySpeciesTypes.BUTTERFLY);

					for (ILifeStage stage : type.getLifeStages()) {
						for (ISpecies<?> species : type.getAllSpecies()) {
							// Unlike the tree loop, there is no Forestry-ownership filter here;
							// every "binnietrees" butterfly species is added.
							if (species.id().getNamespace().equals("binnietrees")) {
								output.accept(species.createStack(stage));
							}
						}
					}
				} catch (RuntimeException ignored) {
				}
			}

			for (DeferredItem<BlockItem> item : FenrerelTreesWorldContent.activeDecorativeLeafItems().values()) {
				output.accept(item.get());
			}

			// Uses fruitStack so each entry gets its variant; the keys come from FRUIT_FOODS, so
			// the lookup never throws here.
			for (String value : FRUIT_FOODS.keySet()) {
				output.accept(fruitStack(value));
			}

			FenrerelTreeWoodContent.acceptCreativeItems(output);
			// The designed samples come from the providers added to this tab.
			CONTENT.acceptAdditionalItems(output);
			output.accept(SAWDUST.get());
			output.accept(BARK.get());
			output.accept(PROVEN_GEAR.get());
			output.accept(WOOD_WAX.get());
			output.accept(YEAST.get());
			output.accept(LAGER_YEAST.get());
			output.accept(GRAIN_WHEAT.get());
			output.accept(GRAIN_BARLEY.get());
			output.accept(GRAIN_RYE.get());
			output.accept(GRAIN_CORN.get());
			output.accept(GRAIN_ROASTED.get());
			output.accept(GLASS_FITTING.get());
			output.accept(HOPS.get());
			output.accept(FenrerelTreesFluids.RESIN.bucket());
			output.accept(FenrerelTreesFluids.TURPENTINE.bucket());
			output.accept(CARPENTRY_HAMMER.get());
			output.accept(DURABLE_HAMMER.get());
			output.accept(ARBORIST_DATABASE.get());
			output.accept(MASTER_ARBORIST_DATABASE.get());
			// Same gate as the butterfly species above, so moth databases appear only when those
			// species can.
			if (ForestryModules.butterfliesLoaded()) {
				output.accept(MOTH_DATABASE.get());
				output.accept(MASTER_MOTH_DATABASE.get());
			}

			// Adds the item form of each machine block, keyed by spec id.
			for (String id : FenrerelTreesMachines.REGISTRY.specs().keySet()) {
				output.accept(FenrerelTreesMachines.REGISTRY.block(id).get().asItem());
			}

			for (String value : GLASSWARE.get().variants()) {
				output.accept(GLASSWARE.get().createStack(value));
			}

			// A filled sample: the "wine" glassware holding 240 of the "alcohol" fluid in its
			// "red_wine" form.
			output.accept(GLASSWARE.get().filled("wine", FenrerelTreesFluids.stack("alcohol", "red_wine", 240)));
		});
		CONTENT.register(bus, "itemGroup.binnietrees");
	}
}
