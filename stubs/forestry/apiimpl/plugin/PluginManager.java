// Stand-in for Forestry's plugin host (not the real library): only what this project calls.
package forestry.apiimpl.plugin;

import com.google.common.collect.ImmutableMap;

import forestry.api.apiculture.genetics.IBeeEffect;
import forestry.api.apiculture.hives.IHiveDefinition;
import forestry.api.arboriculture.IWoodType;
import forestry.api.arboriculture.genetics.IFruit;
import forestry.api.client.ILeafSprite;
import forestry.api.client.plugin.IClientRegistration;
import forestry.api.core.circuits.ICircuit;
import forestry.api.core.genetics.ForestrySpeciesTypes;
import forestry.api.core.genetics.ISpecies;
import forestry.api.core.genetics.ISpeciesType;
import forestry.api.farming.IFarmLogic;
import forestry.api.farming.IFarmable;
import forestry.api.genetics.IFlowerType;
import forestry.api.modules.ForestryModuleIds;
import forestry.api.plugin.IApicultureRegistration;
import forestry.api.plugin.IArboricultureRegistration;
import forestry.api.plugin.IBeeSpeciesBuilder;
import forestry.api.plugin.ICircuitRegistration;
import forestry.api.plugin.IFarmTypeBuilder;
import forestry.api.plugin.IFarmingRegistration;
import forestry.api.plugin.IForestryPlugin;
import forestry.api.plugin.IGeneticRegistration;
import forestry.api.plugin.IHiveBuilder;
import forestry.api.plugin.ILepidopterologyRegistration;
import forestry.api.plugin.ISpeciesBuilder;
import forestry.api.plugin.ISpeciesTypeBuilder;
import forestry.api.plugin.ISpeciesTypeFactory;
import forestry.api.plugin.ITreeSpeciesBuilder;
import forestry.apiimpl.GeneticManager;
import forestry.apiimpl.ModuleManager;
import forestry.core.circuits.CircuitManager;
import forestry.core.engine.genetics.GeneticRegistries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.function.IntUnaryOperator;

import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The plugin host. loadPlugins() finds IForestryPlugin implementations with ServiceLoader (after
 * Forestry's own built-in plugin), calls registerGenetics on all, builds the species types, then
 * registerApiculture / registerArboriculture / registerLepidopterology (each when its module is
 * loaded), registerCircuits and registerFarming (farming module), and finally builds every type's
 * species (handleSpeciesRegistration then onSpeciesRegistered). registerClient() runs the plugins'
 * client callbacks and fails if a tree species has no leaf sprite. What was registered stays
 * readable through the static getters.
 */
public final class PluginManager {
	private static final List<IForestryPlugin> PLUGINS = new ArrayList<>();
	private static final Map<ResourceLocation, List<ISpeciesBuilder<?, ?, ?>>> SPECIES = new LinkedHashMap<>();
	private static final List<HiveBuilder> HIVES = new ArrayList<>();
	private static final List<FarmTypeBuilder> FARM_TYPES = new ArrayList<>();
	private static final Map<Block, Block> WAXABLES = new LinkedHashMap<>();
	private static final Map<ResourceLocation, ILeafSprite> LEAF_SPRITES = new LinkedHashMap<>();
	private static final Map<ResourceLocation, SaplingModel> SAPLING_MODELS = new LinkedHashMap<>();
	private static final IClientRegistration CLIENT = new IClientRegistration() {
		@Override
		public void setLeafSprite(ResourceLocation species, ILeafSprite sprite) {
			LEAF_SPRITES.put(species, sprite);
		}

		@Override
		public void setSaplingModel(ResourceLocation species, ResourceLocation blockModel, ResourceLocation itemModel) {
			SAPLING_MODELS.put(species, new SaplingModel(blockModel, itemModel));
		}
	};
	private static boolean loaded;

	private PluginManager() {
	}

	/** Loads Forestry's built-in plugin and every plugin listed in META-INF/services. Runs once. */
	public static synchronized void loadPlugins() {
		List<IForestryPlugin> plugins = new ArrayList<>();
		ServiceLoader.load(IForestryPlugin.class, PluginManager.class.getClassLoader()).forEach(plugins::add);
		loadPlugins(plugins);
	}

	/** Loads Forestry's built-in plugin followed by the given plugins. Runs once. */
	public static synchronized void loadPlugins(List<IForestryPlugin> found) {
		if (loaded) {
			return;
		}
		loaded = true;
		PLUGINS.add(new BuiltinForestryPlugin());
		PLUGINS.addAll(found);

		List<SpeciesTypeBuilder> typeBuilders = new ArrayList<>();
		IGeneticRegistration genetics = new IGeneticRegistration() {
			@Override
			public ISpeciesTypeBuilder registerSpeciesType(ResourceLocation id, ISpeciesTypeFactory factory) {
				SpeciesTypeBuilder builder = new SpeciesTypeBuilder(id, factory);
				typeBuilders.add(builder);
				return builder;
			}

			@Override
			public void registerFlowerType(ResourceLocation id, IFlowerType type) {
				GeneticRegistries.register("flower_type", id, type);
			}
		};
		PLUGINS.forEach(plugin -> plugin.registerGenetics(genetics));
		for (SpeciesTypeBuilder builder : typeBuilders) {
			GeneticManager.INSTANCE.registerSpeciesType(builder.build());
		}

		if (ModuleManager.INSTANCE.isModuleLoaded(ForestryModuleIds.APICULTURE)) {
			IApicultureRegistration apiculture = new IApicultureRegistration() {
				@Override
				public void registerBeeEffect(ResourceLocation id, IBeeEffect effect) {
					GeneticRegistries.register("bee_effect", id, effect);
				}

				@Override
				public IBeeSpeciesBuilder registerSpecies(ResourceLocation id, String genus, String species, boolean dominant, TextColor outline) {
					return addSpecies(ForestrySpeciesTypes.BEE, new BeeSpeciesBuilder(id, genus, species, dominant, outline));
				}

				@Override
				public IHiveBuilder registerHive(ResourceLocation id, IHiveDefinition definition) {
					HiveBuilder hive = new HiveBuilder(id, definition);
					HIVES.add(hive);
					return hive;
				}
			};
			PLUGINS.forEach(plugin -> plugin.registerApiculture(apiculture));
		}
		if (ModuleManager.INSTANCE.isModuleLoaded(ForestryModuleIds.ARBORICULTURE)) {
			IArboricultureRegistration arboriculture = new IArboricultureRegistration() {
				@Override
				public ITreeSpeciesBuilder registerSpecies(ResourceLocation id, String genus, String species, boolean dominant, TextColor leafColor, IWoodType woodType) {
					return addSpecies(ForestrySpeciesTypes.TREE, new TreeSpeciesBuilder(id, genus, species, dominant, leafColor, woodType));
				}

				@Override
				public void registerFruit(ResourceLocation id, IFruit fruit) {
					GeneticRegistries.register("fruit", id, fruit);
				}

				@Override
				public void registerRefractoryWaxable(Block normal, Block fireproof) {
					WAXABLES.put(normal, fireproof);
				}
			};
			PLUGINS.forEach(plugin -> plugin.registerArboriculture(arboriculture));
		}
		if (ModuleManager.INSTANCE.isModuleLoaded(ForestryModuleIds.LEPIDOPTEROLOGY)) {
			ILepidopterologyRegistration lepidopterology = (id, genus, species, dominant, serumColor) ->
				addSpecies(ForestrySpeciesTypes.BUTTERFLY, new ButterflySpeciesBuilder(id, genus, species, dominant));
			PLUGINS.forEach(plugin -> plugin.registerLepidopterology(lepidopterology));
		}
		ICircuitRegistration circuits = new ICircuitRegistration() {
			@Override
			public void registerLayout(String id, ResourceLocation socketType) {
				CircuitManager.INSTANCE.registerLayout(id, socketType);
			}

			@Override
			public void registerCircuit(String layoutId, ItemStack tube, ICircuit circuit) {
				CircuitManager.INSTANCE.registerCircuit(layoutId, tube, circuit);
			}
		};
		PLUGINS.forEach(plugin -> plugin.registerCircuits(circuits));
		if (ModuleManager.INSTANCE.isModuleLoaded(ForestryModuleIds.FARMING)) {
			IFarmingRegistration farming = (id, logic, icon) -> {
				FarmTypeBuilder farmType = new FarmTypeBuilder(id, logic, icon.copy());
				FARM_TYPES.add(farmType);
				return farmType;
			};
			PLUGINS.forEach(plugin -> plugin.registerFarming(farming));
		}

		List<IForestryPlugin> view = List.copyOf(PLUGINS);
		for (ISpeciesType<?, ?> type : GeneticManager.INSTANCE.getSpeciesTypes()) {
			buildSpecies(type, view);
		}
		typeBuilders.forEach(SpeciesTypeBuilder::resolveReferences);
	}

	private static <S extends ISpecies<?>> void buildSpecies(ISpeciesType<S, ?> type, List<IForestryPlugin> plugins) {
		ImmutableMap<ResourceLocation, S> species = type.handleSpeciesRegistration(plugins);
		type.onSpeciesRegistered(species);
	}

	/** Runs every plugin's client callbacks with the client registration; Forestry needs a leaf sprite for every tree species. */
	public static synchronized void registerClient() {
		for (IForestryPlugin plugin : PLUGINS) {
			plugin.registerClient(callback -> callback.accept(CLIENT));
		}
		List<ResourceLocation> bare = SPECIES.getOrDefault(ForestrySpeciesTypes.TREE, List.of()).stream()
			.map(ISpeciesBuilder::id).filter(id -> !LEAF_SPRITES.containsKey(id)).toList();
		if (!bare.isEmpty()) {
			throw new IllegalStateException("Tree species without a leaf sprite: " + bare);
		}
	}

	public record SaplingModel(ResourceLocation blockModel, ResourceLocation itemModel) {
	}

	public static Map<ResourceLocation, ILeafSprite> getLeafSprites() {
		return Map.copyOf(LEAF_SPRITES);
	}

	public static Map<ResourceLocation, SaplingModel> getSaplingModels() {
		return Map.copyOf(SAPLING_MODELS);
	}

	private static <B extends ISpeciesBuilder<?, ?, ?>> B addSpecies(ResourceLocation type, B builder) {
		List<ISpeciesBuilder<?, ?, ?>> list = SPECIES.computeIfAbsent(type, key -> new ArrayList<>());
		if (list.stream().anyMatch(existing -> existing.id().equals(builder.id()))) {
			throw new IllegalStateException("Duplicate " + type + " species " + builder.id());
		}
		list.add(builder);
		return builder;
	}

	public static List<IForestryPlugin> getPlugins() {
		return List.copyOf(PLUGINS);
	}

	public static List<ISpeciesBuilder<?, ?, ?>> getSpeciesBuilders(ResourceLocation typeId) {
		return List.copyOf(SPECIES.getOrDefault(typeId, List.of()));
	}

	public static List<? extends IHiveBuilder> getHives() {
		return List.copyOf(HIVES);
	}

	public static List<? extends IFarmTypeBuilder> getFarmTypes() {
		return List.copyOf(FARM_TYPES);
	}

	public static Map<Block, Block> getRefractoryWaxables() {
		return Map.copyOf(WAXABLES);
	}

	private static final class HiveBuilder implements IHiveBuilder {
		private final ResourceLocation id;
		private final IHiveDefinition definition;
		private float chance = 1f;

		private HiveBuilder(ResourceLocation id, IHiveDefinition definition) {
			this.id = id;
			this.definition = definition;
		}

		@Override
		public IHiveBuilder setGenerationChance(float chance) {
			this.chance = chance;
			return this;
		}

		@Override
		public ResourceLocation id() {
			return id;
		}

		@Override
		public IHiveDefinition getDefinition() {
			return definition;
		}

		@Override
		public float getGenerationChance() {
			return chance;
		}
	}

	private static final class FarmTypeBuilder implements IFarmTypeBuilder {
		private final ResourceLocation id;
		private final IFarmLogicFactory logic;
		private final ItemStack icon;
		private IntUnaryOperator water = hydration -> 0;
		private int fertilizer;
		private final List<Soil> soils = new ArrayList<>();
		private final List<IFarmable> farmables = new ArrayList<>();

		private FarmTypeBuilder(ResourceLocation id, IFarmLogicFactory logic, ItemStack icon) {
			this.id = id;
			this.logic = logic;
			this.icon = icon;
		}

		@Override
		public IFarmTypeBuilder setWaterConsumption(IntUnaryOperator consumption) {
			this.water = consumption;
			return this;
		}

		@Override
		public IFarmTypeBuilder setFertilizerConsumption(int consumption) {
			this.fertilizer = consumption;
			return this;
		}

		@Override
		public IFarmTypeBuilder addSoil(ItemStack resource, BlockState soil) {
			soils.add(new Soil(resource.copy(), soil));
			return this;
		}

		@Override
		public IFarmTypeBuilder addFarmable(IFarmable farmable) {
			farmables.add(farmable);
			return this;
		}

		@Override
		public ResourceLocation id() {
			return id;
		}

		@Override
		public ItemStack getIcon() {
			return icon.copy();
		}

		@Override
		public int getWaterConsumption(int hydration) {
			return water.applyAsInt(hydration);
		}

		@Override
		public int getFertilizerConsumption() {
			return fertilizer;
		}

		@Override
		public List<Soil> getSoils() {
			return List.copyOf(soils);
		}

		@Override
		public List<IFarmable> getFarmables() {
			return List.copyOf(farmables);
		}

		@Override
		public IFarmLogic createLogic(boolean composable) {
			return logic.create(id, composable);
		}
	}
}
