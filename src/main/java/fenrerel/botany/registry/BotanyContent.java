/*
 * Declares the botany items through one shared module registry and defines the creative tab that
 * lists them. Each field gives the registry a name and an item factory. register attaches the
 * registry to the event bus under the item group key. The static block sets the tab icon and an
 * ordered display list. That list draws on world content (soils, plants, ceramics, glass), catalog
 * colours, tube variants and the tileworker machine, so all of these must be registered before the
 * tab is filled.
 */
package fenrerel.botany.registry;

import fenrerel.botany.api.genetics.FlowerLifeStage;
import fenrerel.botany.api.genetics.IFlowerSpeciesType;
import fenrerel.botany.api.genetics.SoilAcidity;
import fenrerel.botany.api.genetics.SoilMoisture;
import fenrerel.botany.block.SoilQuality;
import fenrerel.botany.farming.BotanyTubeVariants;
import fenrerel.botany.genetics.FlowerItem;
import fenrerel.botany.genetics.FlowerSpeciesType;
import fenrerel.botany.genetics.FlowerSpeciesTypes;
import fenrerel.botany.item.BotanyPigments;
import fenrerel.botany.item.CeramicItem;
import fenrerel.botany.item.FertiliserItem;
import fenrerel.botany.item.FixedGardenStateItem;
import fenrerel.botany.item.FlowerColorVariantItem;
import fenrerel.botany.item.InsulatedTubeItem;
import fenrerel.botany.item.SoilBlockItem;
import fenrerel.botany.item.SoilMeterItem;
import fenrerel.botany.item.StainedGlassItem;
import fenrerel.botany.item.TrowelItem;
import fenrerel.botany.item.WeedkillerItem;
import fenrerel.core.catalog.LegacyCatalogs;
import fenrerel.core.item.VariantItem;
import fenrerel.core.machine.MachineBlock;
import fenrerel.core.registry.ModuleRegistry;
import fenrerel.genetics.item.GeneticKnowledgeItem;
import fenrerel.genetics.menu.GeneticKnowledgeMenu;

import forestry.core.content.backpacks.BackpackDefinition;
import forestry.core.content.backpacks.BackpackFilterNaturalist;
import forestry.core.content.backpacks.items.NaturalistBackpackItem;
import forestry.core.engine.genetics.ItemGE;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;

/** Botany items declared through the shared module registry. */
public class BotanyContent {

	/**
	 * Every item below and the tileworker machine registry in BotanyMachines share this registry
	 * and its namespace.
	 */
	public static final ModuleRegistry CONTENT = new ModuleRegistry("binniebotany");

	public static final DeferredItem<FlowerItem> FLOWER = CONTENT.custom(
			"flower", properties -> new FlowerItem(properties, FlowerLifeStage.FLOWER), false);
	public static final DeferredItem<FlowerItem> POLLEN = CONTENT.custom(
			"pollen", properties -> new FlowerItem(properties, FlowerLifeStage.POLLEN), false);
	public static final DeferredItem<FlowerItem> SEED = CONTENT.custom(
			"seed", properties -> new FlowerItem(properties, FlowerLifeStage.SEED), false);
	/**
	 * Pigment variants come from BotanyPigments.customColors(), while clay takes the whole
	 * flower_color catalog. The creative list below follows the same split.
	 */
	public static final DeferredItem<FlowerColorVariantItem> PIGMENT = CONTENT.custom(
			"pigment",
			properties -> new FlowerColorVariantItem(
					properties, "binniebotany.flower_color", BotanyPigments.customColors(),
					"item.binniebotany.pigment.name"),
			false);
	public static final DeferredItem<Item> MORTAR = CONTENT.simple("mortar");
	/**
	 * Ceramic pattern variants are read from their catalog when this field initialises, not when
	 * the item is built.
	 */
	public static final DeferredItem<VariantItem> CERAMIC_PATTERN = CONTENT.variantsHidden(
			"ceramic_pattern", "binniebotany.ceramic_pattern",
			LegacyCatalogs.values("binniebotany.ceramic_pattern"));
	public static final DeferredItem<FlowerColorVariantItem> CLAY = CONTENT.custom(
			"clay",
			properties -> new FlowerColorVariantItem(
					properties, "binniebotany.flower_color",
					LegacyCatalogs.values("binniebotany.flower_color"), "item.binniebotany.clay.name"),
			false);
	public static final DeferredItem<FertiliserItem> POWDER_ASH = CONTENT.custom(
			"powder_ash", properties -> new FertiliserItem(properties, FertiliserItem.Kind.ALKALINE), false);
	public static final DeferredItem<FertiliserItem> POWDER_PULP = CONTENT.custom(
			"powder_pulp", properties -> new FertiliserItem(properties, FertiliserItem.Kind.ALKALINE), false);
	public static final DeferredItem<FertiliserItem> POWDER_MULCH = CONTENT.custom(
			"powder_mulch", properties -> new FertiliserItem(properties, FertiliserItem.Kind.ACID), false);
	public static final DeferredItem<FertiliserItem> POWDER_SULPHUR = CONTENT.custom(
			"powder_sulphur", properties -> new FertiliserItem(properties, FertiliserItem.Kind.ACID), false);
	public static final DeferredItem<FertiliserItem> POWDER_FERTILISER = CONTENT.custom(
			"powder_fertiliser", properties -> new FertiliserItem(properties, FertiliserItem.Kind.NUTRIENT), false);
	public static final DeferredItem<FertiliserItem> POWDER_COMPOST = CONTENT.custom(
			"powder_compost", properties -> new FertiliserItem(properties, FertiliserItem.Kind.NUTRIENT), false);
	public static final DeferredItem<FertiliserItem> FERTILISER = CONTENT.custom(
			"fertiliser", properties -> new FertiliserItem(properties, FertiliserItem.Kind.NUTRIENT), true);
	public static final DeferredItem<FertiliserItem> ACID_FERTILISER = CONTENT.custom(
			"acid_fertiliser", properties -> new FertiliserItem(properties, FertiliserItem.Kind.ACID), true);
	public static final DeferredItem<FertiliserItem> ALKALINE_FERTILISER = CONTENT.custom(
			"alkaline_fertiliser", properties -> new FertiliserItem(properties, FertiliserItem.Kind.ALKALINE), true);
	public static final DeferredItem<WeedkillerItem> WEEDKILLER = CONTENT.custom(
			"weedkiller", WeedkillerItem::new, true);
	public static final DeferredItem<TrowelItem> TROWEL_WOOD = CONTENT.custom(
			"trowel_wood", properties -> new TrowelItem(properties, 59), true);
	public static final DeferredItem<TrowelItem> TROWEL_STONE = CONTENT.custom(
			"trowel_stone", properties -> new TrowelItem(properties, 131), true);
	public static final DeferredItem<TrowelItem> TROWEL_IRON = CONTENT.custom(
			"trowel_iron", properties -> new TrowelItem(properties, 250), true);
	public static final DeferredItem<TrowelItem> TROWEL_GOLD = CONTENT.custom(
			"trowel_gold", properties -> new TrowelItem(properties, 32), true);
	public static final DeferredItem<TrowelItem> TROWEL_DIAMOND = CONTENT.custom(
			"trowel_diamond", properties -> new TrowelItem(properties, 1561), true);
	public static final DeferredItem<SoilMeterItem> SOIL_METER = CONTENT.custom(
			"soil_meter", SoilMeterItem::new, true);
	public static final DeferredItem<GeneticKnowledgeItem> BOTANIST_DATABASE = CONTENT.custom(
			"botanist_database",
			properties -> new GeneticKnowledgeItem(
					properties, GeneticKnowledgeMenu.Mode.DATABASE,
					GeneticKnowledgeMenu.InterfaceType.SPECIES_DATABASE,
					FlowerSpeciesTypes.FLOWER),
			true);
	public static final DeferredItem<GeneticKnowledgeItem> BOTANIST_DATABASE_MASTER = CONTENT.custom(
			"botanist_database_master",
			properties -> new GeneticKnowledgeItem(
					properties, GeneticKnowledgeMenu.Mode.MASTER_DATABASE,
					GeneticKnowledgeMenu.InterfaceType.SPECIES_DATABASE,
					FlowerSpeciesTypes.FLOWER),
			true);
	/**
	 * Built once and shared by the backpack's item factory. Its filter is constructed for the
	 * flower species type.
	 */
	private static final BackpackDefinition BOTANIST_BACKPACK_DEFINITION = new BackpackDefinition(
			0xF6E83E, 0xFFFFFF, new BackpackFilterNaturalist(FlowerSpeciesTypes.FLOWER));
	/**
	 * Each backpack stacks to one and starts with an empty container component.
	 */
	public static final DeferredItem<NaturalistBackpackItem> BOTANIST_BACKPACK = CONTENT.custom(
			"botanist_backpack",
			properties -> new NaturalistBackpackItem(FlowerSpeciesTypes.FLOWER, BOTANIST_BACKPACK_DEFINITION,
					properties.stacksTo(1).component(DataComponents.CONTAINER, ItemContainerContents.EMPTY)),
			true);
	/**
	 * Computed during class initialisation, before the tube factory runs. The item receives every
	 * id, but the creative list adds stacks only for physicalIds.
	 */
	public static final List<String> INSULATED_TUBE_VARIANTS = BotanyTubeVariants.allIds();
	public static final DeferredItem<InsulatedTubeItem> INSULATED_TUBE = CONTENT.custom(
			"insulated_tube",
			properties -> new InsulatedTubeItem(properties, "binniebotany.insulated_tube",
					INSULATED_TUBE_VARIANTS),
			false);

	static {
		// The icon falls back to the fertiliser when there are no legacy plant items, so an empty
		// plant list still gives the tab an icon.
		CONTENT.setIcon(() -> BotanyWorldContent.LEGACY_PLANT_ITEMS.isEmpty()
				? new ItemStack(FERTILISER.get())
				: new ItemStack(BotanyWorldContent.LEGACY_PLANT_ITEMS.getFirst().get()));
		// The order of accept calls is the order of items in the tab. The lambda runs when the tab
		// is filled, so each deferred item it calls get on must already be registered.
		CONTENT.setDisplayItems(output -> {
			for (DeferredItem<FixedGardenStateItem> item : BotanyWorldContent.LEGACY_PLANT_ITEMS) {
				output.accept(item.get());
			}
			// For each quality, every moisture and acidity pair is added twice, once with false
			// and once with true, at that quality's initial fertility. The total is therefore
			// qualities × moistures × acidities × 2 soil stacks.
			for (SoilQuality quality : SoilQuality.values()) {
				// This switch expression over the enum must cover every SoilQuality, so a new
				// quality will not compile until it has a case here.
				SoilBlockItem soilItem = switch (quality) {
					case SOIL -> BotanyWorldContent.SOIL_ITEM.get();
					case LOAM -> BotanyWorldContent.LOAM_ITEM.get();
					case FLOWERBED -> BotanyWorldContent.FLOWERBED_ITEM.get();
				};
				for (SoilMoisture moisture : SoilMoisture.values()) {
					for (SoilAcidity acidity : SoilAcidity.values()) {
						output.accept(BotanyWorldContent.soilStack(
								soilItem, moisture, acidity, quality.initialFertility(), false));
						output.accept(BotanyWorldContent.soilStack(
								soilItem, moisture, acidity, quality.initialFertility(), true));
					}
				}
			}
			output.accept(SOIL_METER.get());
			output.accept(TROWEL_WOOD.get());
			output.accept(TROWEL_STONE.get());
			output.accept(TROWEL_IRON.get());
			output.accept(TROWEL_DIAMOND.get());
			output.accept(TROWEL_GOLD.get());
			output.accept(POWDER_ASH.get());
			output.accept(POWDER_PULP.get());
			output.accept(POWDER_MULCH.get());
			output.accept(POWDER_SULPHUR.get());
			output.accept(POWDER_FERTILISER.get());
			output.accept(POWDER_COMPOST.get());
			output.accept(MORTAR.get());
			output.accept(WEEDKILLER.get());
			output.accept(BOTANIST_BACKPACK.get());
			// Any RuntimeException while loading the species type or building the stacks stops the
			// genetic items from being listed. Stages already accepted before the failure stay in
			// the tab, and the listing continues with the ceramics.
			try {
				IFlowerSpeciesType type = FlowerSpeciesType.get();
				for (FlowerLifeStage stage : FlowerLifeStage.values()) {
					ArrayList<ItemStack> stacks = new ArrayList<>();
					ItemGE.addCreativeItems(stage, stacks, true, type);
					for (ItemStack stack : stacks) {
						output.accept(stack);
					}
				}
			} catch (RuntimeException ignored) {
				// Genetic flower items are left out when the species type cannot be loaded.
			}
			// One ceramic stack, and below one stained glass stack, for each flower_color catalog
			// entry, in catalog order.
			for (String color : LegacyCatalogs.values("binniebotany.flower_color")) {
				output.accept(BotanyWorldContent.CERAMIC_ITEM.get().createStack(color));
			}
			for (String color : LegacyCatalogs.values("binniebotany.flower_color")) {
				output.accept(BotanyWorldContent.STAINED_GLASS_ITEM.get().createStack(color));
			}
			// Tiles and bricks are added after the plain ceramics and glass and before the
			// pigments.
			BotanyCreativeParity.acceptCeramicDesigns(output);
			BotanyCreativeParity.acceptCeramicBricks(output);
			for (String color : BotanyPigments.customColors()) {
				output.accept(PIGMENT.get().createStack(color));
			}
			for (String color : LegacyCatalogs.values("binniebotany.flower_color")) {
				output.accept(CLAY.get().createStack(color));
			}
			output.accept(BOTANIST_DATABASE.get());
			output.accept(BOTANIST_DATABASE_MASTER.get());
			// Only the physical tube ids are listed, although the item was given the full
			// INSULATED_TUBE_VARIANTS list.
			for (String id : BotanyTubeVariants.physicalIds()) {
				output.accept(INSULATED_TUBE.get().createStack(id));
			}
			// The tileworker is looked up by name in the machine registry and listed as its block
			// item.
			output.accept(BotanyMachines.REGISTRY.block("tileworker").get().asItem());
		});
	}

	private BotanyContent() {}

	/**
	 * The string is the translation key used for the creative tab's title.
	 */
	public static void register(IEventBus bus) {
		CONTENT.register(bus, "itemGroup.binniebotany");
	}
}
