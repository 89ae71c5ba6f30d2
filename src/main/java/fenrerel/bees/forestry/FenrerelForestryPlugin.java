/*
 * Connects the Fenrerel content to ForestryCE's plugin callbacks: each override registers one area
 * (flower genetics, client renderers, bee effects and species, butterflies, tree fruits and
 * species, circuits, farm types) and logs how many entries it added. Tree fruits and species come
 * from a tree catalog loaded once into a static field, with product items and wood types resolved
 * through the private helpers at the end. Circuit and farm registration each check whether the
 * Forestry farms module is loaded, and skip garden circuits and farm types when it is not; alveary
 * stimulator circuits are registered in either case. Several lookups throw on an unknown name or a
 * missing item, so bad catalog data stops loading instead of being skipped.
 */
package fenrerel.bees.forestry;

import fenrerel.bees.FenrerelBees;
import fenrerel.bees.alveary.StimulatorCircuit;
import fenrerel.bees.alveary.StimulatorProgram;
import fenrerel.bees.block.FenrerelBeesAlvearyBlockEntity;
import fenrerel.botany.api.genetics.FlowerLifeStage;
import fenrerel.botany.api.genetics.SoilAcidity;
import fenrerel.botany.api.genetics.SoilMoisture;
import fenrerel.botany.block.BotanySoilBlock;
import fenrerel.botany.client.FenrerelForestryClientRegistration;
import fenrerel.botany.farming.BotanyFarmVariants;
import fenrerel.botany.farming.BotanyFlowerFarmable;
import fenrerel.botany.farming.BotanyGardenCircuit;
import fenrerel.botany.farming.BotanyGardenFarmLogic;
import fenrerel.botany.farming.BotanyTubeVariants;
import fenrerel.botany.genetics.FlowerChromosomes;
import fenrerel.botany.genetics.FlowerSpeciesType;
import fenrerel.botany.genetics.FlowerSpeciesTypes;
import fenrerel.botany.genetics.LegacyFlowerCatalog;
import fenrerel.botany.genetics.NoFlowerEffect;
import fenrerel.botany.registry.BotanyContent;
import fenrerel.botany.registry.BotanyWorldContent;
import fenrerel.core.forestry.ForestryModules;
import fenrerel.trees.forestry.LegacyButterflyCatalog;
import fenrerel.trees.forestry.LegacyPodFruit;
import fenrerel.trees.forestry.LegacyTreeCatalog;
import fenrerel.trees.forestry.LegacyTreeGenerator;
import fenrerel.trees.registry.FenrerelTreeWoodContent;
import fenrerel.trees.registry.FenrerelTreesContent;
import fenrerel.trees.wood.FenrerelTreeWoodType;

import com.mojang.serialization.JsonOps;

import forestry.api.arboriculture.IWoodType;
import forestry.api.arboriculture.genetics.IFruit;
import forestry.api.client.plugin.IClientRegistration;
import forestry.api.core.HumidityType;
import forestry.api.core.Product;
import forestry.api.core.TemperatureType;
import forestry.api.core.ToleranceType;
import forestry.api.core.genetics.alleles.Allele;
import forestry.api.core.genetics.alleles.IChromosome;
import forestry.api.plugin.IApicultureRegistration;
import forestry.api.plugin.IArboricultureRegistration;
import forestry.api.plugin.ICircuitRegistration;
import forestry.api.plugin.IFarmingRegistration;
import forestry.api.plugin.IForestryPlugin;
import forestry.api.plugin.IGeneticRegistration;
import forestry.api.plugin.IGenomeBuilder;
import forestry.api.plugin.ILepidopterologyRegistration;
import forestry.arboriculture.fruit.ForestryPodType;
import forestry.arboriculture.fruit.RipeningFruit;
import forestry.arboriculture.wood.ForestryWoodType;
import forestry.arboriculture.wood.VanillaWoodType;
import forestry.core.platform.util.SpeciesUtil;

import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * ForestryCE plugin for the Fenrerel suite: registers flower genetics, bee effects, bee species and
 * wild hives, butterfly species, tree fruits and species, alveary and garden circuits, and the
 * Botany garden farm types.
 */
public final class FenrerelForestryPlugin implements IForestryPlugin {
	/**
	 * Each name is registered as binniebees:bee_effect_<name>, and the list size is the effect
	 * count logged afterwards.
	 */
	private static final List<String> EFFECTS = List.of("ectoplasm", "acid", "spawn_zombie",
		"spawn_skeleton", "spawn_creeper", "lightning", "radioactive", "meteor", "hunger", "food",
		"blindness", "confusion", "fireworks", "festival", "birthday", "teleport", "gravity", "thief",
		"wither", "water", "slow", "bonemeal_sapling", "bonemeal_fruit", "bonemeal_mushroom");
	/**
	 * Loaded once during class initialisation and shared by every fruit and species loop in
	 * registerArboriculture.
	 */
	private static final LegacyTreeCatalog TREES = LegacyTreeCatalog.load();

	@Override
	public void registerGenetics(IGeneticRegistration genetics) {
		// The count returned here is used only in the log line below.
		int loaded = LegacyBeeFlowerTypes.register(genetics);
		// Every default allele of the flower karyotype comes from the first catalog species, so
		// the catalog must list at least one species.
		LegacyFlowerCatalog.SpeciesDef defaultFlower = LegacyFlowerCatalog.INSTANCE.species().getFirst();
		LegacyFlowerCatalog.AlleleDef defaultPrimary = defaultFlower.allele("primary");
		LegacyFlowerCatalog.AlleleDef defaultSecondary = defaultFlower.allele("secondary");
		LegacyFlowerCatalog.AlleleDef defaultStem = defaultFlower.allele("stem");
		// Indexes 0 to 2 are read for the Vec3i below, so the territory value must hold at least
		// three integers.
		int[] defaultTerritory = defaultFlower.allele("territory").intArray();
		// All FlowerLifeStage values are registered as stages, with FLOWER as the default stage.
		genetics.registerSpeciesType(FlowerSpeciesTypes.FLOWER, FlowerSpeciesType::new)
			.addStages(FlowerLifeStage.values())
			.setDefaultStage(FlowerLifeStage.FLOWER)
			.setKaryotype(builder -> {
				builder.setSpecies(FlowerChromosomes.SPECIES, defaultFlower.id());
				builder.set(FlowerChromosomes.PRIMARY_COLOR, defaultPrimary.resourceValue());
				builder.set(FlowerChromosomes.SECONDARY_COLOR, defaultSecondary.resourceValue());
				// Value and dominance are read separately from the same catalog allele, and the
				// same pattern is used for every numeric chromosome.
				builder.set(FlowerChromosomes.FERTILITY, new Allele<>(defaultFlower.allele("fertility").intValue(), defaultFlower.allele("fertility").dominant()));
				builder.set(FlowerChromosomes.TERRITORY, new Allele<>(new Vec3i(defaultTerritory[0], defaultTerritory[1], defaultTerritory[2]), defaultFlower.allele("territory").dominant()));
				// The effect chromosome ignores the catalog and always defaults to NoFlowerEffect.
				builder.set(FlowerChromosomes.EFFECT, NoFlowerEffect.ID);
				builder.set(FlowerChromosomes.LIFESPAN, new Allele<>(defaultFlower.allele("lifespan").intValue(), defaultFlower.allele("lifespan").dominant()));
				// Tolerance names go to valueOf unchanged, with no upper-casing as for tree
				// climates, so a name must match a ToleranceType constant exactly or an
				// IllegalArgumentException is thrown.
				builder.set(FlowerChromosomes.TEMPERATURE_TOLERANCE, new Allele<>(ToleranceType.valueOf(defaultFlower.allele("temperature_tolerance").stringValue()), defaultFlower.allele("temperature_tolerance").dominant()))
					.setWeaklyInherited(true);
				builder.set(FlowerChromosomes.HUMIDITY_TOLERANCE, new Allele<>(ToleranceType.valueOf(defaultFlower.allele("humidity_tolerance").stringValue()), defaultFlower.allele("humidity_tolerance").dominant()))
					.setWeaklyInherited(true);
				builder.set(FlowerChromosomes.PH_TOLERANCE, new Allele<>(ToleranceType.valueOf(defaultFlower.allele("ph_tolerance").stringValue()), defaultFlower.allele("ph_tolerance").dominant()))
					.setWeaklyInherited(true);
				builder.set(FlowerChromosomes.SAPPINESS, new Allele<>(defaultFlower.allele("sappiness").floatValue(), defaultFlower.allele("sappiness").dominant()));
				builder.set(FlowerChromosomes.STEM, defaultStem.resourceValue());
			});
		FenrerelBees.LOGGER.info("Registered {} Fenrerel's Bees flower types and {} Botany flower species with ForestryCE",
			loaded, LegacyFlowerCatalog.INSTANCE.species().size());
	}

	@Override
	public void registerClient(Consumer<Consumer<IClientRegistration>> builder) {
		// Only the registration object is handed over; the consumer decides when it runs.
		builder.accept(new FenrerelForestryClientRegistration());
		FenrerelBees.LOGGER.info("Registered Fenrerel's Forestry client renderers");
	}

	@Override
	public void registerApiculture(IApicultureRegistration api) {
		EFFECTS.forEach(effect -> api.registerBeeEffect(id("bee_effect_" + effect), LegacyBeeEffects.create(effect)));
		// Species and hive counts are the values returned by the catalogs and feed only the log
		// line.
		int species = LegacyBeeSpeciesCatalog.register(api);
		int hives = LegacyHiveCatalog.register(api);
		FenrerelBees.LOGGER.info("Registered {} Fenrerel's Bees effects, {} bee species, and {} wild hives with ForestryCE",
			EFFECTS.size(), species, hives);
	}

	@Override
	public void registerLepidopterology(ILepidopterologyRegistration butterflies) {
		int species = LegacyButterflyCatalog.register(butterflies);
		FenrerelBees.LOGGER.info("Registered {} Fenrerel's Trees butterfly species with ForestryCE", species);
	}

	@Override
	public void registerArboriculture(IArboricultureRegistration arboriculture) {
		// Wood bindings are registered before any fruit or species is registered.
		FenrerelTreeWoodContent.registerForestryBindings(arboriculture);
		for (LegacyTreeCatalog.FruitBinding fruit : TREES.fruits()) {
			// The product takes its item and component patch from the resolved stack, but its
			// count from the catalog, so a Fenrerel fruit stack keeps its components.
			ItemStack output = fruitProductStack(fruit.productVariant());
			Product product = new Product(output.getItem(), fruit.productCount(), output.getComponentsPatch(), 1f);
			IFruit ripening;
			if (fruit.pod()) {
				// Any pod type other than "coconut" becomes PAPAYA, which matches podHostTag
				// giving banana_pod_logs to every non-coconut pod.
				ForestryPodType type = fruit.podType().equals("coconut") ? ForestryPodType.COCONUT : ForestryPodType.PAPAYA;
				ripening = new LegacyPodFruit(fruit.dominant(), type, List.of(product), podHostTag(fruit));
			} else {
				// For example, sprite "plum" resolves to binnietrees:block/fruit/plum.
				ResourceLocation sprite = ResourceLocation.fromNamespaceAndPath("binnietrees", "block/fruit/" + fruit.sprite());
				ripening = new RipeningFruit(fruit.dominant(), fruit.period(), sprite, fruit.ripeColor(), fruit.callowColor(), List.of(product));
			}
			// Fruit ids get a "fruit_" prefix, so catalog id "apple" registers as
			// binnietrees:fruit_apple.
			arboriculture.registerFruit(treeId("fruit_" + fruit.id()), ripening);
		}
		for (LegacyTreeCatalog.TreeBinding tree : TREES.species()) {
			// Resolved once so that the species and its generator share the same wood type; an
			// unknown expression throws before anything is registered for this tree.
			IWoodType wood = woodType(tree.wood());
			arboriculture.registerSpecies(treeId(tree.id()), tree.genus(), tree.species(), tree.dominant(),
					TextColor.fromRgb(tree.leafColor()), wood)
				.setGenerator(new LegacyTreeGenerator(wood, tree.generator()))
				.setRarity(tree.rarity())
				.setAuthority(tree.authority())
				// Climate names are upper-cased with Locale.ROOT, as for bees; an unknown name throws.
				.setTemperature(TemperatureType.valueOf(tree.temperature().toUpperCase(Locale.ROOT)))
				.setHumidity(HumidityType.valueOf(tree.humidity().toUpperCase(Locale.ROOT)))
				.setGenome(genome -> tree.genome().forEach((chromosome, allele) ->
					setAllele(genome, SpeciesUtil.TREE_TYPE.get().getKaryotype().getChromosome(ResourceLocation.parse(chromosome)), allele)));
		}
		// The wood count is the number of FenrerelTreeWoodType constants, not the number of
		// catalog trees that use them.
		FenrerelBees.LOGGER.info(
			"Registered {} Fenrerel's Trees wood types, {} fruits, and {} tree species with ForestryCE",
			FenrerelTreeWoodType.values().length, TREES.fruits().size(), TREES.species().size());
	}

	@Override
	public void registerCircuits(ICircuitRegistration circuits) {
		// The layout name is repeated as a literal in each stimulator registerCircuit call below,
		// so the two must stay identical.
		circuits.registerLayout("fenrerel.bees.stimulator", FenrerelBeesAlvearyBlockEntity.STIMULATOR_SOCKET);
		int alvearyCircuits = 0;
		for (StimulatorProgram program : StimulatorProgram.values()) {
			ResourceLocation tubeId = ResourceLocation.fromNamespaceAndPath("forestry", program.electronTubeId());
			// The item registry gives air for an unknown id rather than null, so air marks a
			// missing tube.
			Item tube = BuiltInRegistries.ITEM.get(tubeId);
			if (tube == Items.AIR) {
				throw new IllegalStateException("Missing Forestry electron tube " + tubeId);
			}
			circuits.registerCircuit("fenrerel.bees.stimulator", new ItemStack(tube), new StimulatorCircuit(program));
			alvearyCircuits++;
		}
		int gardenCircuits = 0;
		// Garden circuits exist only for the farm layouts, so they are skipped entirely without
		// the farms module.
		if (ForestryModules.farmsLoaded()) {
			for (String physical : BotanyTubeVariants.physicalIds()) {
				// One tube stack is made for each physical id, and every variant that id carries
				// is registered on that same stack.
				ItemStack tube = BotanyContent.INSULATED_TUBE.get().createStack(physical);
				for (BotanyFarmVariants.Variant variant : BotanyTubeVariants.circuitsFor(physical)) {
					// Manual variants go to the manual farm layout, all others to the managed one.
					String layout = variant.manual() ? "forestry.farms.manual" : "forestry.farms.managed";
					// The circuit's resource id binniebotany:garden_<variant> matches the farm
					// type id created in registerFarming for the same variant.
					circuits.registerCircuit(layout, tube, new BotanyGardenCircuit(
						"binniebotany.garden." + variant.id(), ResourceLocation.fromNamespaceAndPath(
						"binniebotany", "garden_" + variant.id()), variant));
					gardenCircuits++;
				}
			}
		}
		// The trailing placeholder adds a note only when the farms module is missing, and is empty
		// otherwise.
		FenrerelBees.LOGGER.info("Registered {} Fenrerel's Bees alveary circuits and {} Botany farm circuits{}",
			alvearyCircuits, gardenCircuits, ForestryModules.farmsLoaded() ? "" : " (Forestry farms module unavailable)");
	}

	@Override
	public void registerFarming(IFarmingRegistration farming) {
		// Without the farms module no farm type is created, which matches the skipped garden
		// circuits in registerCircuits.
		if (!ForestryModules.farmsLoaded()) {
			FenrerelBees.LOGGER.info("Skipped Fenrerel's Botany farm registration: Forestry farms module is unavailable");
			return;
		}
		// One farmable instance is shared by every variant.
		BotanyFlowerFarmable farmable = new BotanyFlowerFarmable();
		List<BotanyFarmVariants.Variant> variants = BotanyFarmVariants.all();
		for (BotanyFarmVariants.Variant variant : variants) {
			// The soil block state mirrors the variant: a null acidity is stored as NEUTRAL, and
			// fertilised variants get fertility 3, others 0.
			BlockState soil = BotanyWorldContent.FLOWERBED.get().defaultBlockState()
				.setValue(BotanySoilBlock.MOISTURE, variant.moisture())
				.setValue(BotanySoilBlock.ACIDITY, variant.acidity() == null ? SoilAcidity.NEUTRAL : variant.acidity())
				.setValue(BotanySoilBlock.FERTILITY, variant.fertilised() ? 3 : 0);
			ResourceLocation id = ResourceLocation.fromNamespaceAndPath("binniebotany", "garden_" + variant.id());
			// The farm logic receives the variant's raw acidity, which may be null, unlike the
			// soil state above.
			farming.createFarmType(id, (id_, composable) -> new BotanyGardenFarmLogic(
				id_, variant.manual(), variant.moisture(), variant.acidity(), variant.fertilised()),
				BotanyContent.INSULATED_TUBE.get().createStack(variant.id()))
				.setWaterConsumption(hydration -> variant.moisture() == SoilMoisture.DRY ? 5 :
					(variant.moisture() == SoilMoisture.NORMAL ? 20 : 40))
				.setFertilizerConsumption(variant.fertilised() ? 5 : 0)
				.addSoil(new ItemStack(BotanyWorldContent.FLOWERBED_ITEM.get()), soil)
				.addFarmable(farmable);
		}
		FenrerelBees.LOGGER.info("Registered {} Fenrerel's Botany farm types with ForestryCE", variants.size());
	}

	@Override
	public ResourceLocation id() {
		// Gives binniebees:forestry_plugin.
		return id("forestry_plugin");
	}

	private static ResourceLocation id(String path) {
		return ResourceLocation.fromNamespaceAndPath("binniebees", path);
	}

	private static ResourceLocation treeId(String path) {
		return ResourceLocation.fromNamespaceAndPath("binnietrees", path);
	}

	/**
	 * Reads the catalog value with the chromosome's own codec; as for bees, an allele is dominant
	 * unless the catalog says otherwise. An unknown chromosome id fails here.
	 */
	private static <V> void setAllele(IGenomeBuilder genome, IChromosome<V> chromosome, LegacyTreeCatalog.AlleleBinding allele) {
		// The type parameter ties the codec's decoded value to the chromosome, and getOrThrow
		// turns a catalog value the codec rejects into an exception.
		genome.set(chromosome, new Allele<>(chromosome.valueCodec().parse(JsonOps.INSTANCE, allele.value()).getOrThrow(), allele.dominantOr(true)));
	}

	private static TagKey<Block> podHostTag(LegacyTreeCatalog.FruitBinding fruit) {
		// Coconut pods grow on coconut_pod_logs, and every other pod type on banana_pod_logs in
		// the binnietrees namespace.
		String path = fruit.podType().equals("coconut") ? "coconut_pod_logs" : "banana_pod_logs";
		return TagKey.create(Registries.BLOCK, treeId(path));
	}

	/**
	 * Uses the vanilla apple or a Forestry fruit where one exists, and falls back to the Fenrerel
	 * fruit item otherwise.
	 */
	private static ItemStack fruitProductStack(String variant) {
		// Apple always maps to the vanilla item, with no Forestry lookup.
		if (variant.equals("apple")) {
			return new ItemStack(Items.APPLE);
		}
		if (variant.equals("coconut") || variant.equals("olive") || variant.equals("orange")
				|| variant.equals("pear") || variant.equals("sour_cherry")) {
			// Only sour_cherry is renamed: it looks up forestry:cherry, while coconut, olive,
			// orange and pear keep their names.
			String forestryVariant = variant.equals("sour_cherry") ? "cherry" : variant;
			var forestryFruit = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("forestry", forestryVariant));
			// When the Forestry item is absent the registry gives air, so the Fenrerel fruit is used
			// instead.
			if (forestryFruit != Items.AIR) {
				return new ItemStack(forestryFruit);
			}
		}
		// Reached for every variant not listed above, and for the listed ones whose Forestry item
		// is missing.
		return FenrerelTreesContent.fruitStack(variant);
	}

	/**
	 * Maps catalog wood expressions to wood types; exact names are checked before suffix and
	 * prefix rules, so "EnumETLog.Cherry" never falls through to the Fenrerel lookup.
	 */
	private static IWoodType woodType(String legacy) {
		if (legacy.equals("EnumShrubLog.INSTANCE")) {
			return VanillaWoodType.OAK;
		}
		if (legacy.equals("EnumETLog.Cinnamon")) {
			return VanillaWoodType.JUNGLE;
		}
		if (legacy.equals("EnumETLog.Cherry")) {
			return ForestryWoodType.SOUR_CHERRY;
		}
		// Suffix rules run before the Forestry prefix rule, so an expression such as
		// "EnumForestryWoodType.OAK" maps to vanilla oak, not to a Forestry constant.
		if (legacy.endsWith(".JUNGLE")) {
			return VanillaWoodType.JUNGLE;
		}
		if (legacy.endsWith(".OAK")) {
			return VanillaWoodType.OAK;
		}
		if (legacy.startsWith("EnumForestryWoodType.")) {
			// Takes the text after the first dot; for example, "EnumForestryWoodType.CITRUS" gives
			// "CITRUS", which maps to LEMON.
			String constant = legacy.substring(legacy.indexOf('.') + 1);
			if (constant.equals("CITRUS")) {
				return ForestryWoodType.LEMON;
			}
			// The valueOf failure is wrapped so that the message names the catalog expression that
			// failed.
			try {
				return ForestryWoodType.valueOf(constant);
			} catch (IllegalArgumentException exception) {
				throw new IllegalStateException("Unknown Forestry wood binding in Fenrerel's Trees catalog: " + legacy, exception);
			}
		}
		// Anything left must be a Fenrerel wood expression; an unknown one stops loading.
		FenrerelTreeWoodType fenrerelWood = FenrerelTreeWoodType.fromLegacyExpression(legacy);
		if (fenrerelWood == null) {
			throw new IllegalStateException("Unknown Fenrerel's Trees wood binding: " + legacy);
		}
		return fenrerelWood;
	}
}
