/*
 * Drives botany features through the same entry points a running game uses: registries, the
 * creative tab, the flower species type, planting and breeding, harvesting, soil changes, tools,
 * recipes, JEI, garden farms and item conversions. The static helpers build soil block states from
 * four properties, create flower individuals, and put them into FlowerBlockEntity instances above
 * a soil block. They also simulate a player's right-click and tick the level until something
 * changes. Tests compare whole block states built by the soil helper, so any new soil property
 * must also be set there. Every test shares Game.level(), and several place fresh blocks with
 * Game.place or Game.plot to stay apart.
 */
package fenrerel.botany;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenrerel.Game;
import fenrerel.botany.api.genetics.FlowerLifeStage;
import fenrerel.botany.api.genetics.IFlower;
import fenrerel.botany.api.genetics.IFlowerSpecies;
import fenrerel.botany.api.genetics.IFlowerSpeciesType;
import fenrerel.botany.api.genetics.SoilAcidity;
import fenrerel.botany.api.genetics.SoilMoisture;
import fenrerel.botany.block.BotanySoilBlock;
import fenrerel.botany.block.CeramicBlock;
import fenrerel.botany.block.CeramicBrickBlock;
import fenrerel.botany.block.CeramicBrickType;
import fenrerel.botany.block.FlowerBlock;
import fenrerel.botany.block.FlowerBlockEntity;
import fenrerel.botany.block.GardenPlantBlock;
import fenrerel.botany.block.GardenPlantType;
import fenrerel.botany.block.SoilQuality;
import fenrerel.botany.block.StainedGlassBlock;
import fenrerel.botany.farming.BotanyGardenCircuit;
import fenrerel.botany.gardening.VanillaFlowerConversions;
import fenrerel.botany.gardening.BotanyGardening;
import fenrerel.botany.genetics.FlowerChromosomes;
import fenrerel.botany.genetics.FlowerSpeciesType;
import fenrerel.botany.genetics.NoFlowerEffect;
import fenrerel.botany.item.CeramicBrickItem;
import fenrerel.botany.item.CeramicItem;
import fenrerel.botany.item.SoilBlockItem;
import fenrerel.botany.jei.BotanyJeiPlugin;
import fenrerel.botany.jei.GardeningJeiRecipe;
import fenrerel.botany.recipe.BotanyRecipeRegistries;
import fenrerel.botany.registry.BotanyContent;
import fenrerel.botany.registry.BotanyMachines;
import fenrerel.botany.registry.BotanyWorldContent;
import fenrerel.core.catalog.LegacyCatalogs;
import fenrerel.core.registry.CoreContent;
import fenrerel.core.machine.MachineProcessRegistry;

import forestry.api.client.ForestryLeafSprites;
import forestry.api.core.genetics.IMutation;
import forestry.api.core.genetics.alleles.Allele;
import forestry.api.core.genetics.alleles.AllelePair;
import forestry.api.farming.IFarmLogic;
import forestry.api.plugin.IFarmTypeBuilder;
import forestry.apiimpl.plugin.PluginManager;
import forestry.core.circuits.CircuitManager;
import forestry.core.content.backpacks.items.NaturalistBackpackItem;
import forestry.core.engine.genetics.ItemGE;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import mezz.jei.api.JeiHost;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

/** One test per binniebotany job, each reached the way the started game reaches it. */
class BotanyJobsTest {
	static ResourceLocation id(String path) {
		return ResourceLocation.fromNamespaceAndPath("binniebotany", path);
	}

	/**
	 * Picks the block for the quality, then sets moisture, acidity, fertility and the weedkilled
	 * flag. The result is an exact state, suitable for equality checks against what the level
	 * holds.
	 */
	static BlockState soil(SoilQuality quality, SoilMoisture moisture, SoilAcidity acidity, int fertility, boolean weedkilled) {
		return BotanyGardening.blockFor(quality).defaultBlockState().setValue(BotanySoilBlock.MOISTURE, moisture)
				.setValue(BotanySoilBlock.ACIDITY, acidity).setValue(BotanySoilBlock.FERTILITY, fertility).setValue(BotanySoilBlock.WEEDKILLED, weedkilled);
	}

	static IFlower flower(String species, int age, boolean flowered) {
		// Creates a default-genome individual of the binniebotany species, then sets its age and
		// flowered flag directly.
		IFlower flower = FlowerSpeciesType.get().getSpecies(id(species)).createIndividual();
		flower.setAge(age);
		flower.setFlowered(flowered);
		return flower;
	}

	/** Plants the flower on the block above soilPos, as a farm or a player would leave it. */
	static FlowerBlockEntity plant(BlockPos soilPos, IFlower flower) {
		ServerLevel level = Game.level();
		// The flower block is placed first so that its block entity exists; the cast assumes the
		// placed block creates a FlowerBlockEntity. Its genetics are then set from a FLOWER-stage
		// stack, with null as the second argument.
		level.setBlockAndUpdate(soilPos.above(), BotanyWorldContent.FLOWER_BLOCK.get().defaultBlockState());
		FlowerBlockEntity planted = (FlowerBlockEntity) level.getBlockEntity(soilPos.above());
		planted.setFlower(flower.createStack(FlowerLifeStage.FLOWER), null);
		return planted;
	}

	/** The player looks straight down at pos from the block above it and right-clicks it with the stack; true when it was used up. */
	static boolean use(ServerPlayer player, BlockPos pos, ItemStack stack) {
		// Yaw 0 and pitch 90 point the view straight down, so the click lands on the top face of
		// pos.
		player.moveTo(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5, 0, 90);
		Game.useOn(player, stack, pos);
		// useOn shrinks the passed stack in place, so an empty stack afterwards means the use
		// consumed it.
		return stack.isEmpty();
	}

	static IFlower individual(ItemStack stack) {
		return (IFlower) ItemGE.getIndividual(stack);
	}

	@Test
	void modRegistersBlocksItemsSerializerAndTileworker() {
		// Game.start() returns the started game; mod looks up the loaded binniebotany instance.
		assertInstanceOf(FenrerelBotany.class, Game.start().mod("binniebotany"));
		for (String block : new String[] {"soil", "loam", "flowerbed", "stained", "ceramic", "ceramic_brick", "ceramic_tile", "genetic_flower", "garden_plant"}) {
			assertTrue(BuiltInRegistries.BLOCK.containsKey(id(block)), block);
		}
		// 5 legacy plant items, 54 legacy soil items and 95 items in total in the namespace. Any
		// added item changes the last count.
		assertEquals(5, BotanyWorldContent.LEGACY_PLANT_ITEMS.size());
		assertEquals(54, BotanyWorldContent.LEGACY_SOIL_ITEMS.size());
		assertEquals(95, BuiltInRegistries.ITEM.keySet().stream().filter(key -> key.getNamespace().equals("binniebotany")).count());
		assertSame(BotanyWorldContent.FLOWER_BLOCK_ENTITY.get(), BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id("genetic_flower")));
		assertSame(BotanyRecipeRegistries.FLOWER_PIGMENT.get(), BuiltInRegistries.RECIPE_SERIALIZER.get(id("flower_pigment")));
		assertNotNull(MachineProcessRegistry.get(id("tileworker")));
	}

	@Test
	void creativeTabListsPlantsSoilsToolsFlowersColoursAndTileworker() {
		// The tab starts with the 5 plant items at indices 0 to 4. The 54 soil stacks follow at 5
		// to 58, so index 5 is the first soil variant (dry, acid, fertility 1), and 5 + 54 − 1 =
		// 58 is the last (a damp alkaline flowerbed, fertility 3, weedkilled). The soil meter
		// comes next at 59.
		List<ItemStack> tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id("main")).buildContents();
		assertSame(BotanyWorldContent.LEGACY_PLANT_ITEMS.getFirst().get(), tab.getFirst().getItem());
		assertEquals(Map.of("moisture", "dry", "acidity", "acid", "fertility", "1", "weedkilled", "false"), tab.get(5).get(DataComponents.BLOCK_STATE).properties());
		assertEquals(Map.of("moisture", "damp", "acidity", "alkaline", "fertility", "3", "weedkilled", "true"), tab.get(58).get(DataComponents.BLOCK_STATE).properties());
		assertSame(BotanyWorldContent.FLOWERBED_ITEM.get(), tab.get(58).getItem());
		assertSame(BotanyContent.SOIL_METER.get(), tab.get(59).getItem());
		// The remaining entries are checked by how many stacks of each item appear, and the
		// tileworker is expected last.
		Map<Item, Long> counts = tab.stream().collect(Collectors.groupingBy(ItemStack::getItem, Collectors.counting()));
		assertEquals(47L, counts.get(BotanyContent.SEED.get()));
		assertEquals(80L, counts.get(BotanyWorldContent.CERAMIC_ITEM.get()));
		assertEquals(80L, counts.get(BotanyWorldContent.STAINED_GLASS_ITEM.get()));
		assertEquals(90L, counts.get(BotanyWorldContent.CERAMIC_BRICK_ITEM.get()));
		assertEquals(65L, counts.get(BotanyContent.PIGMENT.get()));
		assertEquals(18L, counts.get(BotanyContent.INSULATED_TUBE.get()));
		assertSame(BotanyMachines.REGISTRY.block("tileworker").get().asItem(), tab.getLast().getItem());
	}

	@Test
	void flowerSpeciesTypeBuiltFromTheCatalog() {
		IFlowerSpeciesType type = FlowerSpeciesType.get();
		// The life stages must come in this order: flower, pollen, seed.
		assertEquals(List.of(FlowerLifeStage.FLOWER, FlowerLifeStage.POLLEN, FlowerLifeStage.SEED), type.getLifeStages());
		assertEquals(12, type.getKaryotype().getChromosomes().size());
		assertEquals(47, type.getAllSpecies().size());
		assertEquals(id("dandelion"), type.getDefaultSpecies().id());
		assertEquals(SoilMoisture.NORMAL, type.getDefaultSpecies().moisture());
		assertEquals(37, type.getMutations().getAllMutations().size());
		// The mutation list keeps catalog order, so the first entry is the lavender mutation with
		// a 10% chance.
		IMutation<IFlowerSpecies> first = type.getMutations().getAllMutations().getFirst();
		assertEquals(id("lavender"), first.getResult().id());
		assertEquals(0.10F, first.getChance(), 1e-6);
		assertEquals(15115356, type.getColor(id("crimson")).rgb());
		// Every colour name in the catalog must resolve through getColorSafe, so a catalog colour
		// missing from the species type fails here.
		assertTrue(LegacyCatalogs.values("binniebotany.flower_color").stream().allMatch(color -> type.getColorSafe(id(color)) != null));
		assertSame(NoFlowerEffect.INSTANCE, type.getEffect(id("none")));
		assertEquals("BotanistTracker.common", type.getBreedingTrackerFile(null));
	}

	@Test
	void seedPlantsWithOwnerAndPollenPollinatesABloom() {
		ServerLevel level = Game.level();
		ServerPlayer player = Game.player("sower");
		BlockPos soil = Game.place(soil(SoilQuality.FLOWERBED, SoilMoisture.NORMAL, SoilAcidity.NEUTRAL, 3, true));
		// Two seeds are planted with one click, and exactly one is used, leaving a count of 1.
		ItemStack seeds = flower("poppy", 0, false).createStack(FlowerLifeStage.SEED);
		seeds.setCount(2);
		use(player, soil, seeds);
		assertEquals(1, seeds.getCount());
		FlowerBlockEntity planted = (FlowerBlockEntity) level.getBlockEntity(soil.above());
		assertEquals(id("poppy"), planted.getFlower().getSpecies().id());
		// The owner is read back from the saved block-entity tag under "Owner" as the planting
		// player's UUID.
		assertEquals(player.getUUID(), planted.saveWithoutMetadata(level.registryAccess()).getUUID("Owner"));
		assertEquals("item.binniebotany.grammar.seed", ((TranslatableContents) seeds.getHoverName().getContents()).getKey());

		BlockPos bloomSoil = Game.place(soil(SoilQuality.FLOWERBED, SoilMoisture.NORMAL, SoilAcidity.NEUTRAL, 3, true));
		// A dandelion aged 2 and already flowered is planted directly. Right-clicking it with a
		// single poppy pollen uses the pollen up and sets the bloom's mate to poppy.
		FlowerBlockEntity bloom = plant(bloomSoil, flower("dandelion", 2, true));
		ItemStack pollen = flower("poppy", 0, false).createStack(FlowerLifeStage.POLLEN);
		assertTrue(use(player, bloomSoil.above(), pollen));
		assertEquals(id("poppy"), bloom.getFlower().getMate().getActiveSpecies().id());
	}

	@Test
	void plantedFlowerAgesBloomsPollinatesAndSowsAChild() {
		ServerLevel level = Game.level();
		BlockPos alone = Game.place(soil(SoilQuality.FLOWERBED, SoilMoisture.NORMAL, SoilAcidity.NEUTRAL, 3, true));
		FlowerBlockEntity young = plant(alone, flower("dandelion", 0, false));
		// Up to 60 rounds of 20 ticks, 1200 ticks in total, are allowed for the young dandelion to
		// flower, and the loop stops as soon as it does.
		for (int i = 0; i < 60 && !young.getFlower().hasFlowered(); i++) {
			level.tick(20);
		}
		IFlower grown = young.getFlower();
		assertTrue(grown.hasFlowered() && grown.getAge() > 1);
		// Health equals max health minus age, so each year of age has cost one health point.
		assertEquals(grown.getMaxHealth() - grown.getAge(), grown.getHealth());
		assertTrue(level.getBlockState(alone.above()).getValue(FlowerBlock.FLOWERED));

		BlockPos origin = Game.plot();
		// The patch runs from -4 to +5 on x and -4 to +4 on z, 10 × 9 = 90 flowerbeds. The extra
		// east column gives the second flower at origin.east() the same margin as the first.
		for (BlockPos pos : BlockPos.betweenClosed(origin.offset(-4, 0, -4), origin.offset(5, 0, 4))) {
			level.setBlockAndUpdate(pos, soil(SoilQuality.FLOWERBED, SoilMoisture.NORMAL, SoilAcidity.NEUTRAL, 3, true));
		}
		FlowerBlockEntity first = plant(origin, longLived("dandelion"));
		FlowerBlockEntity second = plant(origin.east(), longLived("poppy"));
		// One 20-tick round is enough for the two neighbouring long-lived blooms to pollinate each
		// other both ways.
		level.tick(20);
		assertEquals(id("poppy"), first.getFlower().getMate().getActiveSpecies().id());
		assertEquals(id("dandelion"), second.getFlower().getMate().getActiveSpecies().id());
		List<IFlower> children = List.of();
		// Up to 300 rounds of 20 ticks (6000 ticks) are allowed until a generation-1 flower
		// appears on the patch. The long lifespan keeps the parents alive that long.
		for (int i = 0; i < 300 && children.isEmpty(); i++) {
			level.tick(20);
			children = flowersAround(origin.above(), 4).stream().filter(child -> child.getGeneration() == 1).toList();
		}
		assertFalse(children.isEmpty());
		assertEquals(0, children.getFirst().getAge());
	}

	/** A flowered flower whose lifespan allele is 100, so it lives through many breeding cycles. */
	static IFlower longLived(String species) {
		IFlowerSpecies flowerSpecies = FlowerSpeciesType.get().getSpecies(id(species));
		// The default genome is copied with both lifespan alleles set to 100, and every other
		// chromosome stays as the species default.
		IFlower flower = flowerSpecies.createIndividual(flowerSpecies.getDefaultGenome().copyWithPairs(Map.of(FlowerChromosomes.LIFESPAN, AllelePair.both(new Allele<>(100, true)))));
		flower.setAge(2);
		flower.setFlowered(true);
		return flower;
	}

	static List<IFlower> flowersAround(BlockPos centre, int radius) {
		List<IFlower> flowers = new ArrayList<>();
		// The scan runs one column further east than west, matching the planted patch. With radius
		// 4 it covers x from -4 to +5 and z from -4 to +4 at the centre's height, and collects
		// every FlowerBlockEntity found.
		for (BlockPos pos : BlockPos.betweenClosed(centre.offset(-radius, 0, -radius), centre.offset(radius + 1, 0, radius))) {
			if (Game.level().getBlockEntity(pos) instanceof FlowerBlockEntity planted) {
				flowers.add(planted.getFlower());
			}
		}
		return flowers;
	}

	@Test
	void harvestBonemealInspectAndShearAFlower() {
		ServerLevel level = Game.level();
		ServerPlayer player = Game.player("harvester");
		BlockPos soil = Game.place(soil(SoilQuality.FLOWERBED, SoilMoisture.NORMAL, SoilAcidity.NEUTRAL, 3, true));
		FlowerBlockEntity planted = plant(soil, flower("dandelion", 3, true));
		BlockPos pos = soil.above();

		// An empty-handed use on the flowered dandelion aged 3 harvests it. It gives flower,
		// pollen and seed, leaves the plant aged 2 and unflowered, and takes fertility from 3 to
		// 2.
		Game.use(player, pos);
		assertEquals(List.of(BotanyContent.FLOWER.get(), BotanyContent.POLLEN.get(), BotanyContent.SEED.get()), inventoryItems(player));
		assertEquals(2, planted.getFlower().getAge());
		assertFalse(planted.getFlower().hasFlowered());
		assertEquals(2, level.getBlockState(soil).getValue(BotanySoilBlock.FERTILITY));

		ItemStack boneMeal = new ItemStack(Items.BONE_MEAL, 2);
		// Bone meal makes the plant flower again and uses one of the two pieces.
		Game.useOn(player, boneMeal, pos);
		assertTrue(level.getBlockState(pos).getValue(FlowerBlock.FLOWERED));
		assertEquals(1, boneMeal.getCount());

		Game.useOn(player, new ItemStack(CoreContent.FIELD_KIT.get()), pos);
		TranslatableContents summary = (TranslatableContents) player.clientMessages.getLast().getContents();
		assertEquals("message.binniebotany.field_kit.summary", summary.getKey());
		// The field-kit summary's third and fourth arguments must be 0 and 25.
		assertEquals(List.of(0, 25), List.of(summary.getArgs()[2], summary.getArgs()[3]));

		// The inventory is cleared so that only the shears and the sheared seed are listed, in
		// slot order: shears at index 0, seed at index 1.
		player.getInventory().clearContent();
		Game.useOn(player, new ItemStack(Items.SHEARS), pos);
		assertEquals(List.of(Items.SHEARS, BotanyContent.SEED.get()), inventoryItems(player));
		assertEquals(0, individual(player.getInventory().getItem(1)).getAge());
	}

	static List<Item> inventoryItems(ServerPlayer player) {
		// Only the main inventory list is read, skipping empty slots, so the order follows slot
		// indices.
		return player.getInventory().items.stream().filter(stack -> !stack.isEmpty()).map(ItemStack::getItem).toList();
	}

	@Test
	void weedsGrowAndDegradeSoilWhileDecayingFlowersEnrichIt() {
		ServerLevel level = Game.level();
		ServerPlayer player = Game.player("weeder");
		BlockPos bed = Game.place(soil(SoilQuality.FLOWERBED, SoilMoisture.DAMP, SoilAcidity.ACID, 3, true));
		// The weeds plant item must consume the use and place a garden plant of type WEEDS on the
		// bed.
		assertTrue(Game.useOn(player, new ItemStack(plantItem("weeds")), bed).consumesAction());
		BlockState weeds = level.getBlockState(bed.above());
		assertEquals(GardenPlantType.WEEDS, weeds.getValue(GardenPlantBlock.TYPE));
		// Weeds drop the damp acid flowerbed to loam and its fertility from 3 to 2. Moisture,
		// acidity and the weedkilled flag stay the same.
		assertEquals(soil(SoilQuality.LOAM, SoilMoisture.DAMP, SoilAcidity.ACID, 2, true), tickUntilSoilChanges(bed, weeds));

		BlockPos poor = Game.place(soil(SoilQuality.SOIL, SoilMoisture.NORMAL, SoilAcidity.NEUTRAL, 1, true));
		Game.useOn(player, new ItemStack(plantItem("decaying_flower")), poor);
		// A decaying flower works the other way: it lifts poor soil at fertility 1 to loam at
		// fertility 2.
		assertEquals(soil(SoilQuality.LOAM, SoilMoisture.NORMAL, SoilAcidity.NEUTRAL, 2, true), tickUntilSoilChanges(poor, level.getBlockState(poor.above())));
	}

	static Item plantItem(String path) {
		return BuiltInRegistries.ITEM.get(id(path));
	}

	/** Ticks until the soil changes, putting the plant back whenever it has died away. */
	static BlockState tickUntilSoilChanges(BlockPos soil, BlockState plant) {
		ServerLevel level = Game.level();
		BlockState before = level.getBlockState(soil);
		// States are compared by identity, which works because the level hands out one shared
		// instance per block state. After 500 ticks the current state is returned even when
		// nothing changed, so the caller's assertion is what fails.
		for (int i = 0; i < 500 && level.getBlockState(soil) == before; i++) {
			// The plant is put back whenever its block is gone, so soil changes that need a plant
			// present still happen after the plant dies.
			if (!level.getBlockState(soil.above()).is(plant.getBlock())) {
				level.setBlockAndUpdate(soil.above(), plant);
			}
			level.tick();
		}
		return level.getBlockState(soil);
	}

	@Test
	void soilStackPlacesItsStateDropsItBackAndDescribesIt() {
		ServerLevel level = Game.level();
		ItemStack stack = BotanyWorldContent.soilStack(BotanyWorldContent.LOAM_ITEM.get(), SoilMoisture.DAMP, SoilAcidity.ACID, 2, true);
		BlockPos stone = Game.place(Blocks.STONE.defaultBlockState());
		// A copy is used so the original stack keeps its BLOCK_STATE component for the comparison
		// with the drop. Clicking the stone's top face places the soil at stone.above().
		Game.useOn(Game.player("soil-placer"), stack.copy(), stone);
		BlockState placed = level.getBlockState(stone.above());
		assertEquals(soil(SoilQuality.LOAM, SoilMoisture.DAMP, SoilAcidity.ACID, 2, true), placed);
		// Passing a null block entity is enough here, because the dropped soil stack carries its
		// properties in the BLOCK_STATE component rather than in block-entity data.
		ItemStack drop = Block.getDrops(placed, level, stone.above(), null).getFirst();
		assertEquals(stack.get(DataComponents.BLOCK_STATE), drop.get(DataComponents.BLOCK_STATE));
		assertEquals(12.0F, SoilBlockItem.modelVariant(drop));
		List<Component> tooltip = new ArrayList<>();
		drop.getItem().appendHoverText(drop, Item.TooltipContext.EMPTY, tooltip, TooltipFlag.NORMAL);
		// Moisture and pH share the first tooltip line, and the weedkiller line follows. With no
		// language file loaded, getString shows the translation keys.
		assertEquals(List.of("tooltip.binniebotany.soil.moisture, tooltip.binniebotany.soil.ph", "tooltip.binniebotany.soil.weedkiller"),
				tooltip.stream().map(Component::getString).toList());
	}

	@Test
	void trowelDigsDirtIntoSoil() {
		ItemStack trowel = new ItemStack(BotanyContent.TROWEL_IRON.get());
		BlockPos dirt = Game.place(Blocks.GRASS_BLOCK.defaultBlockState());
		assertTrue(Game.useOn(Game.player("digger"), trowel, dirt).consumesAction());
		// Grass becomes plain soil: normal moisture, neutral, fertility 1 and not weedkilled. The
		// dig costs the 250-durability iron trowel one point.
		assertEquals(soil(SoilQuality.SOIL, SoilMoisture.NORMAL, SoilAcidity.NEUTRAL, 1, false), Game.level().getBlockState(dirt));
		assertEquals(250, trowel.getMaxDamage());
		assertEquals(1, trowel.getDamageValue());
	}

	@Test
	void fertilisersShiftPhAndRaiseQualityThenFertility() {
		ServerPlayer player = Game.player("fertiliser-user");
		BlockPos pos = Game.place(soil(SoilQuality.SOIL, SoilMoisture.NORMAL, SoilAcidity.NEUTRAL, 1, false));
		ItemStack mulch = new ItemStack(BotanyContent.POWDER_MULCH.get(), 2);
		// One of the two mulch items is used, and it shifts neutral soil to acid.
		Game.useOn(player, mulch, pos);
		assertEquals(1, mulch.getCount());
		assertEquals(SoilAcidity.ACID, Game.level().getBlockState(pos).getValue(BotanySoilBlock.ACIDITY));
		// Alkaline fertiliser brings the acid soil back to neutral, and compost then raises it
		// from soil to loam and fertility 1 to 2. Both changes are checked as a single state.
		Game.useOn(player, new ItemStack(BotanyContent.ALKALINE_FERTILISER.get()), pos);
		Game.useOn(player, new ItemStack(BotanyContent.POWDER_COMPOST.get()), pos);
		assertEquals(soil(SoilQuality.LOAM, SoilMoisture.NORMAL, SoilAcidity.NEUTRAL, 2, false), Game.level().getBlockState(pos));
		// On the best soil a nutrient raises the fertility instead.
		BlockPos bed = Game.place(soil(SoilQuality.FLOWERBED, SoilMoisture.NORMAL, SoilAcidity.NEUTRAL, 1, false));
		Game.useOn(player, new ItemStack(BotanyContent.FERTILISER.get()), bed);
		assertEquals(soil(SoilQuality.FLOWERBED, SoilMoisture.NORMAL, SoilAcidity.NEUTRAL, 2, false), Game.level().getBlockState(bed));
	}

	@Test
	void weedkillerTreatsSoil() {
		ItemStack weedkiller = new ItemStack(BotanyContent.WEEDKILLER.get(), 3);
		BlockPos pos = Game.place(soil(SoilQuality.LOAM, SoilMoisture.DRY, SoilAcidity.ACID, 2, false));
		// The dry acid loam gains only the weedkilled flag, and one of the three weedkiller items
		// is used.
		Game.useOn(Game.player("weedkiller-user"), weedkiller, pos);
		assertEquals(soil(SoilQuality.LOAM, SoilMoisture.DRY, SoilAcidity.ACID, 2, true), Game.level().getBlockState(pos));
		assertEquals(2, weedkiller.getCount());
	}

	@Test
	void soilMeterReportsTheSoilUnderABloomingFlower() {
		ServerPlayer player = Game.player("soil-meter-user");
		BlockPos soil = Game.place(soil(SoilQuality.LOAM, SoilMoisture.DAMP, SoilAcidity.ACID, 2, true));
		FlowerBlockEntity bloom = plant(soil, flower("dandelion", 3, true));
		// The meter is used on the flower, not the soil, yet it reports the loam below it.
		Game.useOn(player, new ItemStack(BotanyContent.SOIL_METER.get()), soil.above());
		TranslatableContents message = (TranslatableContents) player.clientMessages.getLast().getContents();
		assertEquals("message.binniebotany.soil_meter", message.getKey());
		assertEquals(List.of("block.binniebotany.loam", "binniebotany.moisture.damp", "binniebotany.acidity.acid", "2", "gui.yes"),
				Arrays.stream(message.getArgs()).map(arg -> arg instanceof Component text ? text.getString() : String.valueOf(arg)).toList());
		// Checking that the bloom is still flowered shows the meter reading did not harvest the
		// plant.
		assertTrue(bloom.getFlower().hasFlowered());
	}

	@Test
	void pigmentRecipeTurnsAMatureFlowerIntoItsPrimaryPigment() {
		ServerLevel level = Game.level();
		ItemStack dandelion = flower("dandelion", 1, false).createStack(FlowerLifeStage.FLOWER);
		// The single flower sits in index 4 of the nine slots, the centre of the 3 × 3 grid.
		List<ItemStack> slots = new ArrayList<>(Collections.nCopies(9, ItemStack.EMPTY));
		slots.set(4, dandelion);
		CraftingInput grid = CraftingInput.of(3, 3, slots);
		RecipeHolder<CraftingRecipe> recipe = level.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, grid, level).orElseThrow();
		assertEquals(id("flower_pigment"), recipe.id());
		ItemStack pigment = recipe.value().assemble(grid, level.registryAccess());
		assertSame(BotanyContent.PIGMENT.get(), pigment.getItem());
		// A dandelion with its default genome gives the aquamarine pigment.
		assertEquals("aquamarine", BotanyContent.PIGMENT.get().value(pigment));
	}

	@Test
	void ceramicGlassAndBricksPlaceAndDropTheirColours() {
		ServerLevel level = Game.level();
		ServerPlayer player = Game.player("ceramicist");
		List<String> colours = LegacyCatalogs.values("binniebotany.flower_color");
		BlockPos base = Game.place(Blocks.STONE.defaultBlockState());
		// Each click targets the block placed by the previous one, so the ceramic lands at
		// base.above(), the glass at above(2) and the brick at above(3).
		Game.useOn(player, BotanyWorldContent.CERAMIC_ITEM.get().createStack("crimson"), base);
		Game.useOn(player, BotanyWorldContent.STAINED_GLASS_ITEM.get().createStack("white"), base.above());
		Game.useOn(player, BotanyWorldContent.CERAMIC_BRICK_ITEM.get().createStack(CeramicBrickType.BRICK, "crimson", "gold"), base.above(2));
		// The COLOR property stores a colour's index in the catalog list rather than its name.
		assertEquals(colours.indexOf("crimson"), level.getBlockState(base.above()).getValue(CeramicBlock.COLOR));
		assertEquals(colours.indexOf("white"), level.getBlockState(base.above(2)).getValue(StainedGlassBlock.COLOR));
		assertEquals(CeramicBrickType.BRICK, level.getBlockState(base.above(3)).getValue(CeramicBrickBlock.TYPE));
		assertEquals("crimson", CeramicItem.color(drop(base.above())));
		ItemStack brick = drop(base.above(3));
		// The brick drop keeps its type and both colours, and its hover name takes them as
		// arguments: two pigment names, then the brick type.
		assertEquals(List.of(CeramicBrickType.BRICK, "crimson", "gold"), List.of(CeramicBrickItem.type(brick), CeramicBrickItem.first(brick), CeramicBrickItem.second(brick)));
		assertEquals(List.of("item.binniebotany.pigment.crimson", "item.binniebotany.pigment.gold", "block.binniebotany.ceramic_brick.type.brick"),
				Arrays.stream(((TranslatableContents) brick.getHoverName().getContents()).getArgs()).map(arg -> ((Component) arg).getString()).toList());
	}

	static ItemStack drop(BlockPos pos) {
		// The block entity is passed so that drops can read its data; getFirst throws when the
		// block drops nothing.
		return Block.getDrops(Game.level().getBlockState(pos), Game.level(), pos, Game.level().getBlockEntity(pos)).getFirst();
	}

	@Test
	void jeiPluginAddsSubtypesGardeningGuidesAndPigmentExtension() {
		Game.start();
		assertTrue(JeiHost.plugins().stream().anyMatch(plugin -> plugin instanceof BotanyJeiPlugin && plugin.getPluginUid().equals(id("jei"))));
		assertTrue(JeiHost.subtypeInterpreters().keySet().containsAll(List.of(BotanyContent.PIGMENT.get(), BotanyContent.CLAY.get(),
				BotanyWorldContent.CERAMIC_ITEM.get(), BotanyWorldContent.CERAMIC_BRICK_ITEM.get(), BotanyWorldContent.FLOWERBED_ITEM.get())));
		List<GardeningJeiRecipe> gardening = JeiHost.recipes(BotanyJeiPlugin.GARDENING);
		// 172 gardening guides are expected. The first has two input slots of five alternatives
		// each and nine outputs.
		assertEquals(172, gardening.size());
		assertEquals(List.of(5, 5), gardening.getFirst().inputs().stream().map(List::size).toList());
		assertEquals(9, gardening.getFirst().outputs().size());
		// In the pigment recipe's crafting extension, the centre input (slot 4) and the output
		// each cycle through 80 values. The first output override shown is aquamarine, and the
		// centre slot's tooltip has two lines.
		List<JeiHost.Slot> slots = JeiHost.layoutCraftingExtension(Game.level().getRecipeManager().byKey(id("flower_pigment")).orElseThrow());
		assertEquals(80, slots.get(4).values().size());
		assertEquals(80, slots.getLast().values().size());
		ItemStack shown = (ItemStack) slots.getLast().displayOverrides().getFirst();
		assertEquals("aquamarine", BotanyContent.PIGMENT.get().value(shown));
		assertEquals(2, slots.get(4).tooltip().size());
	}

	@Test
	void gardenFarmTypesAndCircuitsTendSoilPlantAndHarvest() {
		ServerLevel level = Game.level();
		List<? extends IFarmTypeBuilder> gardens = PluginManager.getFarmTypes().stream().filter(type -> type.id().getNamespace().equals("binniebotany")).toList();
		// Every garden farm type has a matching circuit, 36 of each.
		assertEquals(36, gardens.size());
		assertEquals(36, CircuitManager.INSTANCE.getRecipes().stream().filter(recipe -> recipe.circuit() instanceof BotanyGardenCircuit).count());
		IFarmTypeBuilder damp = gardens.stream().filter(type -> type.id().equals(id("garden_damp_acid_fertilised"))).findFirst().orElseThrow();
		// For a base of 100, the damp acid fertilised garden uses 40 water and 5 fertiliser. Its
		// first soil is a damp acid flowerbed at fertility 3 without weedkiller.
		assertEquals(List.of(40, 5), List.of(damp.getWaterConsumption(100), damp.getFertilizerConsumption()));
		assertEquals(soil(SoilQuality.FLOWERBED, SoilMoisture.DAMP, SoilAcidity.ACID, 3, false), damp.getSoils().getFirst().state());

		IFarmLogic logic = ((BotanyGardenCircuit) CircuitManager.INSTANCE.getCircuit("binniebotany.garden.damp_acid_fertilised")).createLogic();
		BlockPos soil = Game.place(soil(SoilQuality.FLOWERBED, SoilMoisture.NORMAL, SoilAcidity.NEUTRAL, 1, true));
		ItemStack seeds = flower("poppy", 0, false).createStack(FlowerLifeStage.SEED);
		// cultivate turns the normal neutral soil at fertility 1 into damp, acid soil at fertility
		// 3 and plants the seed, which empties the stack. The weedkilled flag already on the soil
		// stays set.
		assertTrue(logic.cultivate(level, soil, seeds));
		assertEquals(soil(SoilQuality.FLOWERBED, SoilMoisture.DAMP, SoilAcidity.ACID, 3, true), level.getBlockState(soil));
		assertTrue(seeds.isEmpty());
		FlowerBlockEntity planted = (FlowerBlockEntity) level.getBlockEntity(soil.above());
		// A freshly planted seedling gives no harvest. Once a flowered poppy aged 2 is put in,
		// harvest returns three stacks.
		assertEquals(List.of(), logic.harvest(level, soil));
		planted.setFlower(flower("poppy", 2, true).createStack(FlowerLifeStage.FLOWER), null);
		assertEquals(3, logic.harvest(level, soil).size());
	}

	@Test
	void treeSpeciesGetTheLeafSpriteAndSaplingModelsOfTheirCatalogTypes() {
		Game.start();
		ResourceLocation apple = Game.id("binnietrees", "orchard_apple");
		// orchard_apple gets the oak leaf sprite and the default block and item sapling models.
		// Sapling models must exist for 97 binnietrees species.
		assertEquals(ForestryLeafSprites.OAK, PluginManager.getLeafSprites().get(apple));
		assertEquals(new PluginManager.SaplingModel(Game.id("binnietrees", "block/sapling/default"), Game.id("binnietrees", "item/sapling/default")),
			PluginManager.getSaplingModels().get(apple));
		assertEquals(97, PluginManager.getSaplingModels().keySet().stream().filter(species -> species.getNamespace().equals("binnietrees")).count());
	}

	@Test
	void botanistBackpackTakesFlowerItemsOnly() {
		NaturalistBackpackItem backpack = BotanyContent.BOTANIST_BACKPACK.get();
		// The backpack's primary and secondary colours, its stack size of 1, and its filter are
		// checked. The filter accepts rose pollen and refuses fertiliser.
		assertEquals(List.of(0xF6E83E, 0xFFFFFF), List.of(backpack.getDefinition().primaryColour(), backpack.getDefinition().secondaryColour()));
		assertEquals(1, new ItemStack(backpack).getMaxStackSize());
		assertTrue(backpack.getDefinition().test(flower("rose", 0, false).createStack(FlowerLifeStage.POLLEN)));
		assertFalse(backpack.getDefinition().test(new ItemStack(BotanyContent.FERTILISER.get())));
	}

	@Test
	void vanillaFlowersConvertToBotanySpecies() {
		Game.start();
		// A red tulip becomes the tulip species with crimson as both primary-colour alleles. A
		// pink tulip takes chocolate instead, a rose bush maps to rose, and dirt has no
		// conversion, so create returns null.
		IFlower redTulip = VanillaFlowerConversions.create(new ItemStack(Items.RED_TULIP));
		assertEquals(id("tulip"), redTulip.getSpecies().id());
		assertEquals(id("crimson"), redTulip.getGenome().getActiveValue(FlowerChromosomes.PRIMARY_COLOR));
		assertEquals(id("crimson"), redTulip.getGenome().getInactiveValue(FlowerChromosomes.PRIMARY_COLOR));
		IFlower pinkTulip = VanillaFlowerConversions.create(new ItemStack(Items.PINK_TULIP));
		assertEquals(id("chocolate"), pinkTulip.getGenome().getActiveValue(FlowerChromosomes.PRIMARY_COLOR));
		assertEquals(id("rose"), VanillaFlowerConversions.create(new ItemStack(Items.ROSE_BUSH)).getSpecies().id());
		assertNull(VanillaFlowerConversions.create(new ItemStack(Items.DIRT)));
	}
}
