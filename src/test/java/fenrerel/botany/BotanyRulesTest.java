/*
 * Checks botany rules against a live server level rather than mocks: each test places soil or
 * stone, plants or uses items through shared helpers imported from BotanyJobsTest, ticks the
 * level, then asserts block states, flower data or returned results. The game state is shared
 * through Game.level(), so each test works on positions it placed itself. A few local helpers read
 * back a flower's mate, flatten tooltips to strings and run a crafting grid, and several tests
 * reuse them. Expected soil states are built with the same soil(...) helper used to place them, so
 * each comparison covers quality, moisture, acidity and the last two soil arguments together.
 */
package fenrerel.botany;

import static fenrerel.botany.BotanyJobsTest.drop;
import static fenrerel.botany.BotanyJobsTest.flower;
import static fenrerel.botany.BotanyJobsTest.id;
import static fenrerel.botany.BotanyJobsTest.individual;
import static fenrerel.botany.BotanyJobsTest.inventoryItems;
import static fenrerel.botany.BotanyJobsTest.longLived;
import static fenrerel.botany.BotanyJobsTest.plant;
import static fenrerel.botany.BotanyJobsTest.plantItem;
import static fenrerel.botany.BotanyJobsTest.soil;
import static fenrerel.botany.BotanyJobsTest.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenrerel.Game;
import fenrerel.botany.api.genetics.FlowerLifeStage;
import fenrerel.botany.api.genetics.IFlower;
import fenrerel.botany.api.genetics.IFlowerSpecies;
import fenrerel.botany.api.genetics.SoilAcidity;
import fenrerel.botany.api.genetics.SoilMoisture;
import fenrerel.botany.block.BotanySoilBlock;
import fenrerel.botany.block.CeramicBlock;
import fenrerel.botany.block.CeramicBrickBlock;
import fenrerel.botany.block.CeramicBrickType;
import fenrerel.botany.block.FlowerBlockEntity;
import fenrerel.botany.block.GardenPlantBlock;
import fenrerel.botany.block.SoilQuality;
import fenrerel.botany.block.StainedGlassBlock;
import fenrerel.botany.farming.BotanyFarmVariants;
import fenrerel.botany.farming.BotanyGardenCircuit;
import fenrerel.botany.gardening.VanillaFlowerConversions;
import fenrerel.botany.genetics.FlowerChromosomes;
import fenrerel.botany.genetics.FlowerSpeciesType;
import fenrerel.botany.item.CeramicBrickItem;
import fenrerel.botany.registry.BotanyContent;
import fenrerel.botany.registry.BotanyWorldContent;
import fenrerel.core.catalog.LegacyCatalogs;
import fenrerel.core.registry.CoreContent;

import forestry.api.core.ToleranceType;
import forestry.api.core.genetics.alleles.Allele;
import forestry.api.core.genetics.alleles.AllelePair;
import forestry.api.farming.IFarmLogic;
import forestry.core.circuits.CircuitManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TranslatableContents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

/** The rules, branches and refusals the binniebotany jobs rest on. */
class BotanyRulesTest {
	/**
	 * Baseline soil that most tests plant into: a flowerbed at normal moisture and neutral
	 * acidity, with the last two soil arguments at 3 and true; tests compare placed states against
	 * this, so changing it changes their expectations.
	 */
	static BlockState flowerbed() {
		return soil(SoilQuality.FLOWERBED, SoilMoisture.NORMAL, SoilAcidity.NEUTRAL, 3, true);
	}

	/**
	 * Stone three blocks above each soil shades the flower planted one above it. The lone
	 * dandelion starts unflowered, while the second flower is already wilted and carries poppy
	 * pollen, so its death should leave a bred child instead of a dead plant.
	 */
	@Test
	void inTheDarkAFlowerWiltsThenDiesAsDeadFlowerOrItsBredChild() {
		ServerLevel level = Game.level();
		BlockPos lone = Game.place(flowerbed());
		FlowerBlockEntity alone = plant(lone, flower("dandelion", 0, false));
		level.setBlockAndUpdate(lone.above(3), Blocks.STONE.defaultBlockState());
		IFlower wilted = flower("dandelion", 3, true);
		wilted.setWilted(true);
		wilted.pollinate(flower("poppy", 0, false));
		BlockPos mated = Game.place(flowerbed());
		plant(mated, wilted);
		level.setBlockAndUpdate(mated.above(3), Blocks.STONE.defaultBlockState());

		// Six seconds at 20 ticks each is 120 ticks; by then the lone flower must be wilted with
		// its age reset to 0 and health down to 2.
		level.tick(20 * 6);
		assertTrue(alone.getFlower().isWilted());
		assertEquals(List.of(0, 2), List.of(alone.getFlower().getAge(), alone.getFlower().getHealth()));
		// Ticks at most 40 more times and stops as soon as the flower block has gone, so a slow
		// death fails the assertions below rather than hanging.
		for (int i = 0; i < 40 && level.getBlockState(lone.above()).is(BotanyWorldContent.FLOWER_BLOCK.get()); i++) {
			level.tick();
		}
		// The flower must leave a garden plant whose type is not a weed; getValue would throw if
		// the block there had no TYPE property.
		assertFalse(level.getBlockState(lone.above()).getValue(GardenPlantBlock.TYPE).isWeed());
		// Generation 1 at full health shows the wilted parent was replaced by a fresh child from
		// its poppy pollination, not left to die.
		IFlower child = ((FlowerBlockEntity) level.getBlockEntity(mated.above())).getFlower();
		assertEquals(1, child.getGeneration());
		assertEquals(child.getMaxHealth(), child.getHealth());
	}

	/**
	 * The strict genome has a lifespan of 100 and no humidity tolerance. After 60 ticks, health
	 * plus age must still be 100 on normal soil but 97 on dry soil, while a default dandelion on
	 * fertility-0 soil ends at 5.
	 */
	@Test
	void botanySoilNeedsFertilityAndMoistureWithinTolerance() {
		ServerLevel level = Game.level();
		IFlowerSpecies dandelion = FlowerSpeciesType.get().getSpecies(id("dandelion"));
		IFlower strict = dandelion.createIndividual(dandelion.getDefaultGenome().copyWithPairs(Map.of(FlowerChromosomes.LIFESPAN, AllelePair.both(new Allele<>(100, true)),
				FlowerChromosomes.HUMIDITY_TOLERANCE, AllelePair.both(new Allele<>(ToleranceType.NONE, true)))));
		FlowerBlockEntity dry = plant(Game.place(soil(SoilQuality.FLOWERBED, SoilMoisture.DRY, SoilAcidity.NEUTRAL, 3, true)), strict);
		FlowerBlockEntity normal = plant(Game.place(flowerbed()), strict);
		FlowerBlockEntity barren = plant(Game.place(soil(SoilQuality.FLOWERBED, SoilMoisture.NORMAL, SoilAcidity.NEUTRAL, 0, true)), flower("dandelion", 0, false));
		level.tick(20 * 3);
		assertEquals(97, dry.getFlower().getHealth() + dry.getFlower().getAge());
		assertEquals(100, normal.getFlower().getHealth() + normal.getFlower().getAge());
		assertEquals(5, barren.getFlower().getHealth() + barren.getFlower().getAge());
	}

	/**
	 * The two flowerbeds stand three blocks apart on the east axis; over 20 steps of 20 ticks (400
	 * ticks in all) neither flower may ever be pollinated by the other's species.
	 */
	@Test
	void flowersBeyondHalfTheTerritoryDoNotPollinateEachOther() {
		ServerLevel level = Game.level();
		BlockPos soil = Game.place(flowerbed());
		level.setBlockAndUpdate(soil.east(3), flowerbed());
		FlowerBlockEntity dandelion = plant(soil, longLived("dandelion"));
		FlowerBlockEntity poppy = plant(soil.east(3), longLived("poppy"));
		// Checking after every step catches a pollination that a later one might replace.
		for (int i = 0; i < 20; i++) {
			level.tick(20);
			assertNotEquals(id("poppy"), mateOf(dandelion));
			assertNotEquals(id("dandelion"), mateOf(poppy));
		}
	}

	/**
	 * Returns the species id of the flower's mate, or null when it is unpollinated; typed Object
	 * so it compares directly with id(...) and with null.
	 */
	static Object mateOf(FlowerBlockEntity planted) {
		return planted.getFlower().getMate() == null ? null : planted.getFlower().getMate().getActiveSpecies().id();
	}

	/**
	 * Round-trips a mated, flowered dandelion of age 4 through a full-metadata save and
	 * BlockEntity.loadStatic, then checks species, age, flowering state, mate and the stored
	 * owner.
	 */
	@Test
	void plantedFlowerKeepsItsIndividualAndOwnerThroughSaveAndLoad() {
		ServerLevel level = Game.level();
		BlockPos soil = Game.place(flowerbed());
		IFlower mated = flower("dandelion", 4, true);
		mated.pollinate(flower("poppy", 0, false));
		FlowerBlockEntity planted = plant(soil, mated);
		UUID owner = Game.player("flower-owner").getUUID();
		// Re-setting the planted stack with a player UUID is how the owner is attached before
		// saving.
		planted.setFlower(planted.getFlowerStack(), owner);
		CompoundTag saved = planted.saveWithFullMetadata(level.registryAccess());
		FlowerBlockEntity loaded = (FlowerBlockEntity) BlockEntity.loadStatic(soil.above(), level.getBlockState(soil.above()), saved, level.registryAccess());
		IFlower flower = loaded.getFlower();
		assertEquals(List.of(id("dandelion"), 4, true, id("poppy")), List.of(flower.getSpecies().id(), flower.getAge(), flower.hasFlowered(), mateOf(loaded)));
		// The owner is read back from the "Owner" key of the reloaded entity's own save.
		assertEquals(owner, loaded.saveWithoutMetadata(level.registryAccess()).getUUID("Owner"));
	}

	/**
	 * Covers empty-hand use, shears, breaking, bone meal, the field kit and removal of the soil
	 * underneath, all at the same position.
	 */
	@Test
	void handShearsBonemealAndBreakingFollowTheFlowerState() {
		ServerLevel level = Game.level();
		ServerPlayer player = Game.player("shearer");
		BlockPos soil = Game.place(flowerbed());
		plant(soil, flower("dandelion", 1, false));
		BlockPos pos = soil.above();
		// An empty hand on a flower passes the interaction on.
		assertEquals(InteractionResult.PASS, Game.use(player, pos));
		Game.useOn(player, new ItemStack(Items.SHEARS), pos);
		// After shearing the young flower the player's inventory holds nothing but the shears.
		assertEquals(List.of(Items.SHEARS), inventoryItems(player));
		// Breaking drops a stack that still holds the same individual, a dandelion of age 1.
		ItemStack broken = drop(pos);
		assertEquals(List.of(id("dandelion"), 1), List.of(individual(broken).getSpecies().id(), individual(broken).getAge()));

		IFlower old = flower("dandelion", 15, true);
		old.setWilted(true);
		plant(soil, old);
		ItemStack boneMeal = new ItemStack(Items.BONE_MEAL);
		Game.useOn(player, boneMeal, pos);
		// Bone meal on an old, wilted flower must not be consumed, so the single item remains.
		assertEquals(1, boneMeal.getCount());
		Game.useOn(player, new ItemStack(CoreContent.FIELD_KIT.get()), pos);
		// The field kit's last chat message carries the flower's reading as its fourth argument,
		// expected to be 100 here.
		assertEquals(100, ((TranslatableContents) player.clientMessages.getLast().getContents()).getArgs()[3]);
		// A sneaking player's shears skip the flower, so they take no cutting.
		player.setShiftKeyDown(true);
		Game.useOn(player, new ItemStack(Items.SHEARS), pos);
		assertEquals(List.of(Items.SHEARS), inventoryItems(player));

		// Removing the soil underneath must also clear the flower above it.
		level.setBlockAndUpdate(soil, Blocks.AIR.defaultBlockState());
		assertTrue(level.getBlockState(pos).isAir());
	}

	/**
	 * Loam at fertility 0 cannot get any poorer, so an automated harvest of a flowered age-3
	 * dandelion yields three stacks and drops the soil to the plain SOIL block.
	 */
	@Test
	void harvestOnSpentSoilLowersItsQuality() {
		ServerLevel level = Game.level();
		BlockPos soil = Game.place(soil(SoilQuality.LOAM, SoilMoisture.DAMP, SoilAcidity.ACID, 0, true));
		FlowerBlockEntity planted = plant(soil, flower("dandelion", 3, true));
		assertEquals(3, planted.harvestForAutomation().size());
		BlockState spent = level.getBlockState(soil);
		assertSame(BotanyWorldContent.SOIL.get(), spent.getBlock());
		// Moisture, acidity and the weedkilled flag all survive the change of block.
		assertEquals(List.of(SoilMoisture.DAMP, SoilAcidity.ACID, true), List.of(spent.getValue(BotanySoilBlock.MOISTURE), spent.getValue(BotanySoilBlock.ACIDITY), spent.getValue(BotanySoilBlock.WEEDKILLED)));
		// Degrading never raises fertility.
		assertEquals(0, spent.getValue(BotanySoilBlock.FERTILITY));
		// A second harvest right away returns no stacks.
		assertEquals(List.of(), planted.harvestForAutomation());
	}

	/**
	 * Seeds on stone must place nothing; flower and pollen stacks aimed at a planted dandelion
	 * must neither replace it nor pollinate it; a seed aimed at a default garden plant above a
	 * flowerbed replaces it with a flower.
	 */
	@Test
	void flowerItemsRefuseBadSpotsKeepPlantedFlowersAndReplaceWeeds() {
		ServerLevel level = Game.level();
		ServerPlayer player = Game.player("planter");
		BlockPos stone = Game.place(Blocks.STONE.defaultBlockState());
		assertFalse(use(player, stone, flower("poppy", 0, false).createStack(FlowerLifeStage.SEED)));
		assertTrue(level.getBlockState(stone.above()).isAir());

		BlockPos soil = Game.place(flowerbed());
		FlowerBlockEntity planted = plant(soil, flower("dandelion", 0, false));
		assertFalse(use(player, soil.above(), flower("poppy", 0, false).createStack(FlowerLifeStage.FLOWER)));
		assertFalse(use(player, soil.above(), flower("poppy", 0, false).createStack(FlowerLifeStage.POLLEN)));
		assertEquals(id("dandelion"), planted.getFlower().getSpecies().id());
		// Pollen refused here also means the dandelion stays unmated.
		assertEquals(null, planted.getFlower().getMate());

		BlockPos weedy = Game.place(flowerbed());
		level.setBlockAndUpdate(weedy.above(), BotanyWorldContent.GARDEN_PLANT.get().defaultBlockState());
		assertTrue(use(player, weedy.above(), flower("poppy", 0, false).createStack(FlowerLifeStage.SEED)));
		assertSame(BotanyWorldContent.FLOWER_BLOCK.get(), level.getBlockState(weedy.above()).getBlock());
	}

	/**
	 * Sulphur and weedkiller on acid weedkilled soil, pulp and fertiliser on alkaline fertility-3
	 * soil, and acid fertiliser, soil meter and trowel on stone must all pass without effect.
	 */
	@Test
	void amendmentsAtTheirLimitOrOffSoilUseNothing() {
		ServerPlayer player = Game.player("amender");
		BlockPos acid = Game.place(soil(SoilQuality.SOIL, SoilMoisture.NORMAL, SoilAcidity.ACID, 1, true));
		BlockPos rich = Game.place(soil(SoilQuality.FLOWERBED, SoilMoisture.NORMAL, SoilAcidity.ALKALINE, 3, false));
		BlockPos stone = Game.place(Blocks.STONE.defaultBlockState());
		assertEquals(InteractionResult.PASS, Game.useOn(player, new ItemStack(BotanyContent.POWDER_SULPHUR.get()), acid));
		assertEquals(InteractionResult.PASS, Game.useOn(player, new ItemStack(BotanyContent.WEEDKILLER.get()), acid));
		assertEquals(InteractionResult.PASS, Game.useOn(player, new ItemStack(BotanyContent.POWDER_PULP.get()), rich));
		assertEquals(InteractionResult.PASS, Game.useOn(player, new ItemStack(BotanyContent.POWDER_FERTILISER.get()), rich));
		assertEquals(InteractionResult.PASS, Game.useOn(player, new ItemStack(BotanyContent.ACID_FERTILISER.get()), stone));
		assertEquals(InteractionResult.PASS, Game.useOn(player, new ItemStack(BotanyContent.SOIL_METER.get()), stone));
		ItemStack trowel = new ItemStack(BotanyContent.TROWEL_GOLD.get());
		assertEquals(InteractionResult.PASS, Game.useOn(player, trowel, stone));
		// A passed trowel use must not wear the tool.
		assertEquals(0, trowel.getDamageValue());
		assertEquals(soil(SoilQuality.SOIL, SoilMoisture.NORMAL, SoilAcidity.ACID, 1, true), Game.level().getBlockState(acid));
		assertEquals(soil(SoilQuality.FLOWERBED, SoilMoisture.NORMAL, SoilAcidity.ALKALINE, 3, false), Game.level().getBlockState(rich));
	}

	/**
	 * A wooden trowel turns each block into plain soil: water beside dirt makes it damp, sand on
	 * both sides of coarse dirt makes it dry, a path 40 above the plot makes it alkaline, and
	 * rooted dirt 30 below makes it acid.
	 */
	@Test
	void dugSoilTakesMoistureFromNeighboursAndAcidityFromHeight() {
		ServerLevel level = Game.level();
		ServerPlayer player = Game.player("trowel-user");
		BlockPos wet = Game.place(Blocks.DIRT.defaultBlockState());
		level.setBlockAndUpdate(wet.east(), Blocks.WATER.defaultBlockState());
		BlockPos sandy = Game.place(Blocks.COARSE_DIRT.defaultBlockState());
		level.setBlockAndUpdate(sandy.east(), Blocks.SAND.defaultBlockState());
		level.setBlockAndUpdate(sandy.west(), Blocks.SAND.defaultBlockState());
		BlockPos high = Game.plot().above(40);
		level.setBlockAndUpdate(high, Blocks.DIRT_PATH.defaultBlockState());
		BlockPos low = Game.plot().below(30);
		level.setBlockAndUpdate(low, Blocks.ROOTED_DIRT.defaultBlockState());
		for (BlockPos pos : List.of(wet, sandy, high, low)) {
			Game.useOn(player, new ItemStack(BotanyContent.TROWEL_WOOD.get()), pos);
		}
		assertEquals(soil(SoilQuality.SOIL, SoilMoisture.DAMP, SoilAcidity.NEUTRAL, 1, false), level.getBlockState(wet));
		assertEquals(soil(SoilQuality.SOIL, SoilMoisture.DRY, SoilAcidity.NEUTRAL, 1, false), level.getBlockState(sandy));
		assertEquals(soil(SoilQuality.SOIL, SoilMoisture.NORMAL, SoilAcidity.ALKALINE, 1, false), level.getBlockState(high));
		assertEquals(soil(SoilQuality.SOIL, SoilMoisture.NORMAL, SoilAcidity.ACID, 1, false), level.getBlockState(low));
	}

	/**
	 * Only soil without weedkiller may sprout a garden plant; weeds cannot be planted on stone,
	 * and a garden plant forced onto stone is removed on the next tick.
	 */
	@Test
	void untreatedSoilSproutsWeedsAndPlantsOffSoilDie() {
		ServerLevel level = Game.level();
		BlockPos untreated = Game.place(soil(SoilQuality.SOIL, SoilMoisture.NORMAL, SoilAcidity.NEUTRAL, 1, false));
		BlockPos treated = Game.place(soil(SoilQuality.SOIL, SoilMoisture.NORMAL, SoilAcidity.NEUTRAL, 1, true));
		// Ticks up to 400 times and stops once anything appears above the untreated soil.
		for (int i = 0; i < 400 && level.getBlockState(untreated.above()).isAir(); i++) {
			level.tick();
		}
		assertSame(BotanyWorldContent.GARDEN_PLANT.get(), level.getBlockState(untreated.above()).getBlock());
		assertTrue(level.getBlockState(treated.above()).isAir());

		BlockPos stone = Game.place(Blocks.STONE.defaultBlockState());
		ItemStack weeds = new ItemStack(plantItem("weeds_very_long"));
		assertEquals(InteractionResult.FAIL, Game.useOn(Game.player("weed-planter"), weeds, stone));
		// A failed planting leaves the weeds stack unconsumed.
		assertEquals(1, weeds.getCount());
		level.setBlockAndUpdate(stone.above(), BotanyWorldContent.GARDEN_PLANT.get().defaultBlockState());
		level.tick();
		assertTrue(level.getBlockState(stone.above()).isAir());
	}

	/**
	 * Plain soil stacks show no tooltip, a creative loam stack shows one pH line, and a creative
	 * flowerbed item places its fixed dry, alkaline, fertility-3, weedkilled state on stone.
	 */
	@Test
	void soilStackTooltipsAndFixedSoilItemsFollowTheirState() {
		assertEquals(List.of(), tooltip(BotanyWorldContent.soilStack(BotanyWorldContent.SOIL_ITEM.get(), SoilMoisture.NORMAL, SoilAcidity.NEUTRAL, 1, false)));
		assertEquals(List.of("tooltip.binniebotany.soil.ph"), tooltip(new ItemStack(plantItem("creative_loam_alkaline_normal"))));
		BlockPos stone = Game.place(Blocks.STONE.defaultBlockState());
		Game.useOn(Game.player("creative-soil-placer"), new ItemStack(plantItem("creative_flowerbed_no_weed_alkaline_dry")), stone);
		assertEquals(soil(SoilQuality.FLOWERBED, SoilMoisture.DRY, SoilAcidity.ALKALINE, 3, true), Game.level().getBlockState(stone.above()));
	}

	/**
	 * Collects an item's hover lines with an empty context and the normal flag, flattening each
	 * component to its string so tests compare plain text.
	 */
	static List<String> tooltip(ItemStack stack) {
		List<Component> lines = new ArrayList<>();
		stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
		return lines.stream().map(Component::getString).toList();
	}

	/**
	 * One white-tulip flower aged to 1 crafts white dye on its own; an age-0 seedling, two
	 * flowers, or a flower with a mortar all craft nothing.
	 */
	@Test
	void pigmentNeedsOneMatureFlowerAndSubstitutesDyes() {
		ServerLevel level = Game.level();
		IFlower white = VanillaFlowerConversions.create(new ItemStack(Items.WHITE_TULIP));
		white.setAge(1);
		ItemStack whiteFlower = white.createStack(FlowerLifeStage.FLOWER);
		ItemStack seedling = flower("dandelion", 0, false).createStack(FlowerLifeStage.FLOWER);
		assertSame(Items.WHITE_DYE, craft(level, whiteFlower).getItem());
		assertTrue(craft(level, seedling).isEmpty());
		assertTrue(craft(level, whiteFlower, whiteFlower).isEmpty());
		assertTrue(craft(level, whiteFlower, new ItemStack(BotanyContent.MORTAR.get())).isEmpty());
	}

	/**
	 * Fills a 3 by 3 grid row by row from the first slot, leaving the rest empty; more than nine
	 * stacks would make slots.set throw.
	 */
	static ItemStack craft(ServerLevel level, ItemStack... stacks) {
		List<ItemStack> slots = new ArrayList<>(Collections.nCopies(9, ItemStack.EMPTY));
		for (int i = 0; i < stacks.length; i++) {
			slots.set(i, stacks[i]);
		}
		CraftingInput grid = CraftingInput.of(3, 3, slots);
		// Assembles the first crafting recipe that matches the grid, or gives an empty stack when
		// none does.
		return level.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, grid, level).map(recipe -> recipe.value().assemble(grid, level.registryAccess())).orElse(ItemStack.EMPTY);
	}

	/**
	 * An unknown colour name throws, while uncoloured ceramic, stained glass and brick items fall
	 * back to a default when placed.
	 */
	@Test
	void unknownOrMissingColoursFallBack() {
		ServerLevel level = Game.level();
		ServerPlayer player = Game.player("ceramic-placer");
		assertThrows(IllegalArgumentException.class, () -> BotanyWorldContent.CERAMIC_ITEM.get().createStack("ultraviolet"));
		BlockPos base = Game.place(Blocks.STONE.defaultBlockState());
		Game.useOn(player, new ItemStack(BotanyWorldContent.CERAMIC_ITEM.get()), base);
		Game.useOn(player, new ItemStack(BotanyWorldContent.STAINED_GLASS_ITEM.get()), base.above());
		Game.useOn(player, new ItemStack(BotanyWorldContent.CERAMIC_BRICK_ITEM.get()), base.above(2));
		// The ceramic placed on the stone takes the index of "white" in the flower colour catalog,
		// while the glass above it takes colour 0.
		assertEquals(LegacyCatalogs.values("binniebotany.flower_color").indexOf("white"), level.getBlockState(base.above()).getValue(CeramicBlock.COLOR));
		assertEquals(0, level.getBlockState(base.above(2)).getValue(StainedGlassBlock.COLOR));
		assertEquals(CeramicBrickType.TILE, level.getBlockState(base.above(3)).getValue(CeramicBrickBlock.TYPE));
		// The brick's drop reports the tile type with white as both its first and second colour.
		ItemStack brick = drop(base.above(3));
		assertEquals(List.of(CeramicBrickType.TILE, "white", "white"), List.of(CeramicBrickItem.type(brick), CeramicBrickItem.first(brick), CeramicBrickItem.second(brick)));
	}

	/**
	 * A tube's tooltip depends on its variant: manual_dry shows one no-effect line, while
	 * damp_acid shows one line normally and, with shift held, the managed and manual usage each
	 * followed by damp moisture and acid acidity.
	 */
	@Test
	void tubeTooltipAndFarmLogicFollowTheVariant() {
		ServerLevel level = Game.level();
		assertEquals(List.of("<for.gui.noeffect>"), tooltip(BotanyContent.INSULATED_TUBE.get().createStack("manual_dry")));
		assertEquals(List.of("<for.gui.tooltip.tmi>"), tooltip(BotanyContent.INSULATED_TUBE.get().createStack("damp_acid")));
		Game.withShift(() -> assertEquals(List.of("circuit.layout.forestry.farms.managed.usage", "binniebotany.moisture.damp, binniebotany.acidity.acid",
				"circuit.layout.forestry.farms.manual.usage", "binniebotany.moisture.damp, binniebotany.acidity.acid"), tooltip(BotanyContent.INSULATED_TUBE.get().createStack("damp_acid"))));

		IFarmLogic manual = ((BotanyGardenCircuit) CircuitManager.INSTANCE.getCircuit("binniebotany.garden.manual_dry")).createLogic();
		BlockPos soil = Game.place(soil(SoilQuality.FLOWERBED, SoilMoisture.DAMP, SoilAcidity.ALKALINE, 1, true));
		ItemStack seed = flower("poppy", 0, false).createStack(FlowerLifeStage.SEED);
		// The manual dry logic cultivates damp soil once and refuses a second time; afterwards the
		// soil is dry with everything else unchanged and the seed stack still holds one.
		assertTrue(manual.cultivate(level, soil, seed));
		assertFalse(manual.cultivate(level, soil, seed));
		assertEquals(soil(SoilQuality.FLOWERBED, SoilMoisture.DRY, SoilAcidity.ALKALINE, 1, true), level.getBlockState(soil));
		assertEquals(1, seed.getCount());
		BotanyFarmVariants.Variant variant = BotanyFarmVariants.all().getFirst();
		// A circuit built with the garden_none id and the first listed variant must throw
		// IllegalStateException when asked for its logic.
		assertThrows(IllegalStateException.class, () -> new BotanyGardenCircuit("binniebotany.garden.none", id("garden_none"), variant).createLogic());
	}
}
