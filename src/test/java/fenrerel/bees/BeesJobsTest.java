/*
 * Checks the bee and tree modules end to end inside one shared started game, driving it the way a
 * player would. Helpers build alvearies at fresh plots by having one keeper place each part while
 * the world ticks, then read the assembled controller's modifier chain, energy and item
 * capabilities, inventories and client screens. Tests compare these against expected catalog
 * counts, Forestry work-cycle results, wild hive drops and generation, frames, circuits, tree
 * growth and JEI hooks. Tests that place blocks take a new plot from Game.plot, so they share the
 * world without overlapping.
 */
package fenrerel.bees;

import static fenrerel.Game.id;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenrerel.Game;
import fenrerel.bees.alveary.StimulatorCircuit;
import fenrerel.bees.alveary.StimulatorProgram;
import fenrerel.bees.block.AlvearyPartType;
import fenrerel.bees.block.FenrerelBeeHiveBlock;
import fenrerel.bees.block.FenrerelBeeHiveBlockEntity;
import fenrerel.bees.block.FenrerelBeesAlvearyBlock;
import fenrerel.bees.block.FenrerelBeesAlvearyBlockEntity;
import fenrerel.bees.client.screen.AlvearyComponentScreen;
import fenrerel.bees.client.screen.AlvearyMutatorScreen;
import fenrerel.bees.forestry.FenrerelForestryPlugin;
import fenrerel.bees.jei.AlvearyHatcheryJeiRecipe;
import fenrerel.bees.jei.FenrerelBeesJeiPlugin;
import fenrerel.bees.menu.AlvearyMenu;
import fenrerel.bees.registry.FenrerelBeesContent;
import fenrerel.bees.registry.FenrerelBeesWorldContent;
import fenrerel.trees.forestry.LegacyPodFruit;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import forestry.api.ForestryRegistries;
import forestry.api.apiculture.IBeeModifier;
import forestry.api.apiculture.genetics.BeeLifeStage;
import forestry.api.apiculture.genetics.IBee;
import forestry.api.core.IProduct;
import forestry.api.core.circuits.ICircuit;
import forestry.api.core.genetics.IGenome;
import forestry.api.core.genetics.IMutationCondition;
import forestry.api.core.genetics.MutationConditionType;
import forestry.api.core.genetics.alleles.TreeChromosomes;
import forestry.api.plugin.IHiveBuilder;
import forestry.apiculture.BeeHousingModifier;
import forestry.apiculture.BeekeepingLogic;
import forestry.apiculture.alveary.multiblock.AlvearyController;
import forestry.apiculture.bees.genetics.BeeSpeciesManager;
import forestry.apiculture.hives.HiveDecorator;
import forestry.apiimpl.plugin.PluginManager;
import forestry.arboriculture.features.ArboricultureBlocks;
import forestry.arboriculture.fruit.RipeningFruit;
import forestry.arboriculture.leaves.LeavesBlockEntity;
import forestry.arboriculture.sapling.SaplingBlockEntity;
import forestry.core.circuits.CircuitManager;
import forestry.core.engine.genetics.GeneticRegistries;
import forestry.core.engine.genetics.ItemGE;
import forestry.core.engine.genetics.flowers.TagFlowerType;
import forestry.core.platform.util.SpeciesUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import mezz.jei.api.JeiHost;
import mezz.jei.api.ingredients.subtypes.UidContext;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;

import org.junit.jupiter.api.Test;

class BeesJobsTest {
	/**
	 * Created when the class loads, which starts the game through Game.player; this one player
	 * places, uses and owns every alveary built here, which is why the menu test expects the owner
	 * name "Beekeeper".
	 */
	static final ServerPlayer KEEPER = Game.player("Beekeeper");

	/** Places a 3×3×3 alveary at a fresh plot, item by item as the keeper while the world ticks: the given parts first, empty frame housings after. */
	static FenrerelBeesAlvearyBlockEntity[] alveary(AlvearyPartType... parts) {
		// Plots sit 32 blocks apart along x, so a 3-wide alveary never touches a structure from
		// another test.
		BlockPos origin = Game.plot();
		FenrerelBeesAlvearyBlockEntity[] placed = new FenrerelBeesAlvearyBlockEntity[27];
		for (int i = 0; i < 27; i++) {
			// The index gives x = i % 3, z = i / 3 % 3 and y = i / 9, so the bottom layer fills
			// first, row by row; for example i = 5 is (2, 0, 1) and i = 13 is the centre (1, 1,
			// 1), while parts[0] always lands at the plot's own corner.
			BlockPos pos = origin.offset(i % 3, i / 9, i / 3 % 3);
			// Indexes past the given parts fall back to FRAME, so alveary() with no arguments
			// builds 27 frame housings.
			Game.useOn(KEEPER, new ItemStack(FenrerelBeesWorldContent.alveary(i < parts.length ? parts[i] : AlvearyPartType.FRAME).get()), pos);
			// The cast expects every placed part to hold an alveary block entity; the returned
			// array is in placement order, so parts[k] is the k-th given part.
			placed[i] = (FenrerelBeesAlvearyBlockEntity) Game.level().getBlockEntity(pos);
			Game.level().tick();
		}
		return placed;
	}

	/**
	 * Returns the multiblock's shared controller; the tests call this only after all 27 parts are
	 * placed.
	 */
	static AlvearyController controller(FenrerelBeesAlvearyBlockEntity part) {
		return part.getMultiblockLogic().getController();
	}

	/** Forestry's chain of every modifier the assembled alveary collects. */
	static IBeeModifier chain(FenrerelBeesAlvearyBlockEntity part) {
		// Wrapping the controller's modifiers in Forestry's BeeHousingModifier lets a test read
		// their combined effect, whichever part it starts from.
		return new BeeHousingModifier(controller(part).getBeeModifiers());
	}

	/**
	 * Serves wherever a modifier needs a genome argument; these checks do not depend on its
	 * species.
	 */
	static IGenome genome() {
		return SpeciesUtil.BEE_TYPE.get().getDefaultSpecies().getDefaultGenome();
	}

	/**
	 * Health sets how long the queen lasts: the mutator test uses queen(1) and expects her gone
	 * after one work cycle, while tests that need her through a cycle use queen(10).
	 */
	static ItemStack queen(int health) {
		IBee bee = SpeciesUtil.BEE_TYPE.get().getDefaultSpecies().createIndividual();
		bee.setHealth(health);
		return bee.createStack(BeeLifeStage.QUEEN);
	}

	/**
	 * Read with no side; it yields null for parts that expose no energy storage, as the mutator
	 * check relies on.
	 */
	static IEnergyStorage energy(FenrerelBeesAlvearyBlockEntity part) {
		return Game.level().getCapability(Capabilities.EnergyStorage.BLOCK, part.getBlockPos(), null);
	}

	/**
	 * Each program is looked up as the circuit "binniebees.stimulator." followed by its id, and
	 * the list goes onto a board of the stimulator layout in the order given.
	 */
	static ItemStack board(StimulatorProgram... programs) {
		CircuitManager circuits = CircuitManager.INSTANCE;
		List<ICircuit> list = Arrays.stream(programs).map(p -> circuits.getCircuit("binniebees.stimulator." + p.id())).toList();
		return circuits.createCircuitBoard(circuits.getLayout("fenrerel.bees.stimulator"), list);
	}

	/** Uses the part as the keeper standing on it, then opens and draws the screen of the menu that came back. */
	static AlvearyComponentScreen screen(FenrerelBeesAlvearyBlockEntity part) {
		// Plots drift far apart, so the keeper is moved onto the part first to keep the use and
		// the menu's validity check within reach.
		KEEPER.setPos(Vec3.atCenterOf(part.getBlockPos()));
		AlvearyComponentScreen screen = Game.open(KEEPER, part.getBlockPos());
		// One draw at mouse (0, 0) with no partial tick, so tests inspect the screen as it stands
		// after a frame.
		screen.render(new GuiGraphics(Minecraft.getInstance()), 0, 0, 0f);
		return screen;
	}

	@Test
	void modEntryConstructsAndRegistersAlvearyPartsNotMachines() {
		assertInstanceOf(FenrerelBees.class, Game.start().mod("binniebees"));
		assertInstanceOf(FenrerelBeesAlvearyBlock.class, BuiltInRegistries.BLOCK.get(id("binniebees", "alveary_mutator")));
	}

	@Test
	void variantItemsCarryTheirCatalogs() {
		// These counts pin each catalog's size; the 113 species variants are four more than the
		// 109 species the tab test expects, the same count as the marble line that
		// emptyMarbleTagRemovesTheMarbleLine expects to be gone.
		assertEquals(113, FenrerelBeesContent.BEE_SPECIES.get().variants().size());
		assertEquals(24, FenrerelBeesContent.BEE_EFFECT.get().variants().size());
		assertEquals(3, FenrerelBeesContent.HIVE.get().variants().size());
		assertEquals(7, FenrerelBeesContent.ALVEARY_COMPONENT.get().variants().size());
		assertEquals(73, FenrerelBeesContent.HONEY_COMB.get().variants().size());
		assertEquals(23, FenrerelBeesContent.HONEY_DROP.get().variants().size());
		assertEquals(4, FenrerelBeesContent.PROPOLIS.get().variants().size());
		assertEquals(23, FenrerelBeesContent.MISC_PRODUCTS.size());
	}

	@Test
	void creativeTabListsBeesHivesFramesAndAlvearyParts() {
		List<ItemStack> tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id("binniebees", "main")).buildContents();
		int stages = SpeciesUtil.BEE_TYPE.get().getLifeStages().size();
		// Only genetic stacks have an individual, and each listed species appears once per life
		// stage, so the total is stages × 109.
		assertEquals(stages * 109, tab.stream().filter(stack -> ItemGE.getIndividual(stack) != null).count());
		assertTrue(tab.stream().anyMatch(stack -> stack.is(FenrerelBeesWorldContent.hive(FenrerelBeeHiveBlock.HiveType.ROCK).get().asItem())));
		// The marble species is gone (empty marble tag), so its hive is not listed.
		assertFalse(tab.stream().anyMatch(stack -> stack.is(FenrerelBeesWorldContent.hive(FenrerelBeeHiveBlock.HiveType.MARBLE).get().asItem())));
		// Five hive frames, the same count JEI is expected to list as extra stacks; industrial
		// frames are kept out of the tab entirely.
		assertEquals(5, tab.stream().filter(stack -> stack.is(FenrerelBeesContent.HIVE_FRAME.get())).count());
		// One block item per alveary part, matching the seven ALVEARY_COMPONENT variants.
		assertEquals(7, tab.stream().filter(stack -> stack.getItem() instanceof BlockItem block && block.getBlock() instanceof FenrerelBeesAlvearyBlock).count());
		assertFalse(tab.stream().anyMatch(stack -> stack.is(FenrerelBeesContent.INDUSTRIAL_FRAME.get())));
	}

	@Test
	void blocksAndBlockEntityTypes() {
		BlockState mutator = FenrerelBeesWorldContent.alveary(AlvearyPartType.MUTATOR).get().defaultBlockState();
		BlockState rock = FenrerelBeesWorldContent.hive(FenrerelBeeHiveBlock.HiveType.ROCK).get().defaultBlockState();
		assertEquals(1.0f, mutator.getDestroySpeed(Game.level(), BlockPos.ZERO));
		assertEquals(2.0f, rock.getDestroySpeed(Game.level(), BlockPos.ZERO));
		assertEquals(3.0f, rock.getBlock().getExplosionResistance());
		assertTrue(rock.isRandomlyTicking());
		assertEquals(id("binniebees", "alveary_component"), BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(FenrerelBeesWorldContent.ALVEARY_BLOCK_ENTITY.get()));
		assertEquals(id("binniebees", "wild_hive"), BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(FenrerelBeesWorldContent.HIVE_BLOCK_ENTITY.get()));
	}

	@Test
	void stimulatorTakesEnergyAndMutatorExposesItsSlot() {
		FenrerelBeesAlvearyBlockEntity[] parts = alveary(AlvearyPartType.STIMULATOR, AlvearyPartType.MUTATOR);
		IEnergyStorage energy = energy(parts[0]);
		// The store starts empty with room for 1000, so accepting only 500 of 800 shows a per-call
		// receive limit; the transmission test relies on this when it adds 500 and 400 in two
		// calls.
		assertEquals(500, energy.receiveEnergy(800, false));
		assertEquals(1000, energy.getMaxEnergyStored());
		assertFalse(energy.canExtract());
		// The mutator exposes items but no energy.
		assertNull(energy(parts[1]));
		var items = Game.level().getCapability(Capabilities.ItemHandler.BLOCK, parts[1].getBlockPos(), null);
		// insertItem returns what did not fit, so an empty result means the whole pearl went into
		// slot 0 of the mutator's own inventory.
		assertTrue(items.insertItem(0, new ItemStack(Items.ENDER_PEARL), false).isEmpty());
		assertTrue(parts[1].getInternalInventory().getItem(0).is(Items.ENDER_PEARL));
	}

	@Test
	void wildHiveHoldsItsSpeciesAndTicksOnTheServer() {
		ServerLevel level = Game.level();
		BlockPos pos = Game.place(FenrerelBeesWorldContent.hive(FenrerelBeeHiveBlock.HiveType.WATER).get().defaultBlockState());
		var hive = assertInstanceOf(FenrerelBeeHiveBlockEntity.class, level.getBlockEntity(pos));
		// A freshly placed hive already holds a bee whose species matches the hive type.
		assertEquals(id("binniebees", "water"), hive.getContainedBee().getSpecies().id());
		BlockState state = level.getBlockState(pos);
		FenrerelBeeHiveBlock block = (FenrerelBeeHiveBlock) state.getBlock();
		assertNotNull(block.getTicker(level, state, FenrerelBeesWorldContent.HIVE_BLOCK_ENTITY.get()));
		// Only the server level gets a ticker; the level built with true gets none.
		assertNull(block.getTicker(new Level(true), state, FenrerelBeesWorldContent.HIVE_BLOCK_ENTITY.get()));
		level.tick(20);
		// The marble species is gone, so a marble hive holds a forest bee.
		level.setBlockAndUpdate(pos.above(), FenrerelBeesWorldContent.hive(FenrerelBeeHiveBlock.HiveType.MARBLE).get().defaultBlockState());
		// With the marble species removed, the marble hive's bee comes from Forestry's forest
		// species.
		assertEquals(id("forestry", "forest"), ((FenrerelBeeHiveBlockEntity) level.getBlockEntity(pos.above())).getContainedBee().getSpecies().id());
	}

	@Test
	void scoopingAWildHiveGivesAPrincessOfItsSpecies() {
		ServerLevel level = Game.level();
		BlockState water = FenrerelBeesWorldContent.hive(FenrerelBeeHiveBlock.HiveType.WATER).get().defaultBlockState();
		ItemStack scoop = new ItemStack(BuiltInRegistries.ITEM.get(id("forestry", "scoop")));
		// The scoop is passed as the tool; the first drop must be a water princess and every later
		// one a drone.
		List<ItemStack> drops = water.getDrops(new LootParams.Builder(level).withParameter(LootContextParams.TOOL, scoop));
		assertEquals(BeeLifeStage.PRINCESS, ItemGE.getLifeStage(drops.getFirst()));
		assertEquals(id("binniebees", "water"), ItemGE.getIndividual(drops.getFirst()).getSpecies().id());
		assertTrue(drops.stream().skip(1).allMatch(stack -> ItemGE.getLifeStage(stack) == BeeLifeStage.DRONE));
		// Any other tool, here an apple, yields no drops at all.
		assertTrue(water.getDrops(new LootParams.Builder(level).withParameter(LootContextParams.TOOL, new ItemStack(Items.APPLE))).isEmpty());
	}

	@Test
	void rockHiveGeneratesOnStoneBesideAir() {
		ServerLevel level = Game.level();
		// orElseThrow fails the test at once if Forestry has no hive registered under this id.
		IHiveBuilder rock = PluginManager.getHives().stream().filter(hive -> hive.id().equals(id("binniebees", "hive_rock"))).findFirst().orElseThrow();
		assertEquals(6f, rock.getGenerationChance());
		BlockPos pos = Game.place(Blocks.STONE.defaultBlockState());
		// Stone sits at plot height 64; generating at that column must turn that same stone block
		// into the rock hive.
		assertTrue(HiveDecorator.tryGenerate(level, level.random, pos.getX(), pos.getZ(), rock.getDefinition()));
		assertTrue(level.getBlockState(pos).is(FenrerelBeesWorldContent.hive(FenrerelBeeHiveBlock.HiveType.ROCK).get()));
	}

	@Test
	void mutatorMultipliesMutationChanceAndUsesAMutagenOnQueenDeath() {
		FenrerelBeesAlvearyBlockEntity[] parts = alveary(AlvearyPartType.MUTATOR);
		parts[0].getInternalInventory().setItem(0, new ItemStack(Items.ENDER_PEARL, 2));
		// Two pearls in the mutator slot make the chain raise 5 to 10 but only 10 to 15, so the
		// gain is not a plain doubling at every base chance.
		assertEquals(10f, chain(parts[0]).modifyMutationChance(genome(), genome(), null, 5f));
		assertEquals(15f, chain(parts[0]).modifyMutationChance(genome(), genome(), null, 10f));
		controller(parts[0]).getBeeInventory().setQueen(queen(1));
		Game.level().tick(BeekeepingLogic.WORK_CYCLE);
		assertTrue(controller(parts[0]).getBeeInventory().getQueen().isEmpty());
		// A health-1 queen dies within one work cycle, and her death uses one of the two pearls,
		// leaving one.
		assertEquals(1, parts[0].getInternalInventory().getItem(0).getCount());
	}

	@Test
	void frameHousingAppliesItsFrameAndWearsItFivefold() {
		FenrerelBeesAlvearyBlockEntity[] parts = alveary(AlvearyPartType.FRAME);
		parts[0].getInternalInventory().setItem(0, FenrerelBeesContent.HIVE_FRAME.get().createStack("cocoa"));
		// The cocoa frame speeds production by 1.5 and scales aging by 1 / 0.75, about 1.333,
		// checked to within 1e-6.
		assertEquals(1.5f, chain(parts[0]).modifyProductionSpeed(genome(), 1f));
		assertEquals(1f / 0.75f, chain(parts[0]).modifyAging(genome(), null, 1f), 1e-6);
		controller(parts[0]).getBeeInventory().setQueen(queen(10));
		Game.level().tick(BeekeepingLogic.WORK_CYCLE);
		// One work cycle in a frame housing leaves damage 5 on the frame, against damage 1 from a
		// single frameUsed call in hiveFrameModifiesAndWearsOut.
		assertEquals(5, parts[0].getInternalInventory().getItem(0).getDamageValue());
	}

	@Test
	void rainShieldSealsAndLightingSimulatesSunlight() {
		FenrerelBeesAlvearyBlockEntity[] parts = alveary(AlvearyPartType.RAIN_SHIELD, AlvearyPartType.LIGHTING);
		// Both flags come from different parts yet are read through one chain, since the chain
		// gathers modifiers from the whole controller.
		assertTrue(chain(parts[0]).isSealed());
		assertTrue(chain(parts[0]).isSunlightSimulated());
		assertFalse(chain(parts[0]).isHellish());
		// The rain shield has no inventory slots.
		assertEquals(0, parts[0].getInternalInventory().getContainerSize());
	}

	@Test
	void poweredStimulatorAppliesItsCircuitsUntilAWorkCycleDrainsIt() {
		FenrerelBeesAlvearyBlockEntity[] parts = alveary(AlvearyPartType.STIMULATOR);
		parts[0].getInternalInventory().setItem(0, board(StimulatorProgram.HIGH_VOLTAGE));
		// A board alone changes nothing until the stimulator holds energy.
		assertEquals(1f, chain(parts[0]).modifyProductionSpeed(genome(), 1f));
		energy(parts[0]).receiveEnergy(20, false);
		// With 20 energy stored, the high-voltage program lifts production from 1 to 2.5 and
		// genetic decay from 1 to 1.5.
		assertEquals(2.5f, chain(parts[0]).modifyProductionSpeed(genome(), 1f));
		assertEquals(1.5f, chain(parts[0]).modifyGeneticDecay(genome(), 1f));
		controller(parts[0]).getBeeInventory().setQueen(queen(10));
		Game.level().tick(BeekeepingLogic.WORK_CYCLE);
		// One work cycle with a queen drains the 20 energy, and the chain falls back to its
		// unpowered value of 1.
		assertEquals(0, parts[0].energyStored());
		assertEquals(1f, chain(parts[0]).modifyProductionSpeed(genome(), 1f));
	}

	@Test
	void hatcheryBreedsLarvaeOfTheQueen() {
		FenrerelBeesAlvearyBlockEntity[] parts = alveary(AlvearyPartType.HATCHERY);
		var bees = controller(parts[0]).getBeeInventory();
		ItemStack queen = queen(10);
		// Runs for at most 30,000 ticks, stopping once the hatchery's slot 0 holds something; each
		// dead queen is replaced by a copy so the template stack is never consumed.
		for (int tick = 0; tick < 30_000 && parts[0].getInternalInventory().getItem(0).isEmpty(); tick++) {
			if (bees.getQueen().isEmpty()) {
				bees.setQueen(queen.copy());
			}
			Game.level().tick();
		}
		ItemStack larvae = parts[0].getInternalInventory().getItem(0);
		assertEquals(BeeLifeStage.LARVAE, ItemGE.getLifeStage(larvae));
		// The larvae must share the species of the queen that bred them.
		assertEquals(ItemGE.getIndividual(queen).getSpecies(), ItemGE.getIndividual(larvae).getSpecies());
	}

	@Test
	void transmissionSharesItsEnergyAmongPoweredParts() {
		FenrerelBeesAlvearyBlockEntity[] parts = alveary(AlvearyPartType.TRANSMISSION, AlvearyPartType.STIMULATOR, AlvearyPartType.STIMULATOR);
		energy(parts[0]).receiveEnergy(500, false);
		// Both calls fit under the per-call limit, so the transmission holds 900 before the tick.
		energy(parts[0]).receiveEnergy(400, false);
		Game.level().tick();
		assertEquals(0, parts[0].energyStored());
		// After one tick the transmission is empty and its 900 is split evenly, 450 to each
		// stimulator.
		assertEquals(450, parts[1].energyStored());
		assertEquals(450, parts[2].energyStored());
	}

	@Test
	void usingAMutatorOpensItsMenuAndScreenWithOwnerLedger() {
		FenrerelBeesAlvearyBlockEntity mutator = alveary(AlvearyPartType.MUTATOR)[0];
		var screen = assertInstanceOf(AlvearyMutatorScreen.class, screen(mutator));
		AlvearyMenu menu = screen.getMenu();
		assertEquals(AlvearyPartType.MUTATOR, menu.partType());
		// One mutator slot plus the 36 slots of the player's inventory.
		assertEquals(1 + 36, menu.slots.size());
		assertEquals("Beekeeper", menu.ownerName());
		assertTrue(menu.stillValid(KEEPER));
		assertEquals(176 + 35, screen.getYSize());
		// Hint, owner and the missing-mutagen error.
		assertEquals(3, screen.ledgerAreas().size());
	}

	@Test
	void combDropAndPropolisAreTintedFromTheirTables() {
		var colors = Game.start().itemColors();
		ItemStack comb = FenrerelBeesContent.HONEY_COMB.get().createStack("water");
		// Layers 0 and 1 take colours from the comb's table, while layer 2 returns -1, which
		// leaves that layer untinted.
		assertEquals(0xFF2732CF, colors.getColor(comb, 0));
		assertEquals(0xFF79A8C9, colors.getColor(comb, 1));
		assertEquals(-1, colors.getColor(comb, 2));
		assertEquals(0xFF49DE3C, colors.getColor(FenrerelBeesContent.HONEY_DROP.get().createStack("acid"), 1));
		assertEquals(0xFF877501, colors.getColor(FenrerelBeesContent.PROPOLIS.get().createStack("creosote"), 0));
	}

	@Test
	void hiveFrameModifiesAndWearsOut() {
		var frames = FenrerelBeesContent.HIVE_FRAME.get();
		ItemStack soul = frames.createStack("soul");
		// Frame durability differs by variant: 80 for soul and 240 for clay.
		assertEquals(80, soul.getMaxDamage());
		assertEquals(240, frames.createStack("clay").getMaxDamage());
		assertEquals(1.5f, frames.getBeeModifier(soul).modifyMutationChance(genome(), genome(), null, 1f));
		assertEquals(0.25f, frames.getBeeModifier(soul).modifyProductionSpeed(genome(), 1f));
		FenrerelBeesAlvearyBlockEntity housing = alveary()[0];
		ItemStack used = frames.frameUsed(housing, soul, null, 0);
		// With a last argument of 0, a fresh soul frame comes back with damage 1.
		assertEquals(1, used.getDamageValue());
		// The same call with 79 on the already worn frame returns an empty stack, since the
		// frame's durability is 80.
		assertTrue(frames.frameUsed(housing, used, null, 79).isEmpty());
	}

	@Test
	void industrialFrameScalesWearAndSetsFlags() {
		var frames = FenrerelBeesContent.INDUSTRIAL_FRAME.get();
		// Sixteen industrial variants exist even though none appear in the creative tab.
		assertEquals(16, frames.variants().size());
		IBeeModifier star = frames.getBeeModifier(frames.createStack("nether_star"));
		assertEquals(2.5f, star.modifyProductionSpeed(genome(), 1f));
		assertTrue(star.isSealed() && star.isSunlightSimulated() && star.isHellish());
		ItemStack poison = frames.createStack("poison");
		// With a last argument of 3, the poison frame ends at damage 5, not 3, which is the scaled
		// wear the test name refers to.
		assertEquals(5, frames.frameUsed(alveary()[0], poison, null, 3).getDamageValue());
	}

	@Test
	void forestryFindsThePlugin() {
		var plugin = PluginManager.getPlugins().stream().filter(FenrerelForestryPlugin.class::isInstance).findFirst().orElseThrow();
		assertEquals(id("binniebees", "forestry_plugin"), plugin.id());
	}

	@Test
	void flowerTypesReadTheirBlockTags() {
		// Counts only the flower types in the binniebees namespace.
		assertEquals(11, GeneticRegistries.all("flower_type").keySet().stream().filter(key -> key.getNamespace().equals("binniebees")).count());
		var rock = assertInstanceOf(TagFlowerType.class, GeneticRegistries.get("flower_type", id("binniebees", "flower_type_rock")));
		// The rock type reads its block tag: stone is accepted, dirt is not.
		assertTrue(rock.isAcceptableFlower(Blocks.STONE.defaultBlockState(), Game.level(), BlockPos.ZERO));
		assertFalse(rock.isAcceptableFlower(Blocks.DIRT.defaultBlockState(), Game.level(), BlockPos.ZERO));
	}

	/** Gives the alveary a queen of the catalog species and ticks the world until done, with a new queen whenever one dies. */
	static void keepQueen(AlvearyController controller, String species, BooleanSupplier done) {
		// The queen stack is built once and copied on each replacement, so the template keeps its
		// count.
		ItemStack queen = SpeciesUtil.getBeeSpecies(id("binniebees", species)).createStack(BeeLifeStage.QUEEN);
		// Ends silently after 60,000 ticks if done never turns true, so callers must assert the
		// outcome themselves.
		for (int tick = 0; tick < 60_000 && !done.getAsBoolean(); tick++) {
			if (controller.getBeeInventory().getQueen().isEmpty()) {
				controller.getBeeInventory().setQueen(queen.copy());
			}
			Game.level().tick();
		}
	}

	@Test
	void queenInAnAlvearyRunsHerHungerEffectOnPlayersWithinSixBlocks() {
		// Twenty-four effects, the same count as the BEE_EFFECT item variants.
		assertEquals(24, GeneticRegistries.all("bee_effect").keySet().stream().filter(key -> key.getNamespace().equals("binniebees")).count());
		AlvearyController controller = controller(alveary()[0]);
		ServerPlayer near = Game.player("Near");
		ServerPlayer far = Game.player("Far");
		near.setPos(Vec3.atCenterOf(controller.getBlockPos().east(3)));
		// Near stands 3 blocks east of the controller, far stands 10; both are added to the world
		// so the effect can find them.
		far.setPos(Vec3.atCenterOf(controller.getBlockPos().east(10)));
		Game.level().addFreshEntity(near);
		Game.level().addFreshEntity(far);
		// The rock bee's genome carries the hunger effect.
		keepQueen(controller, "rock", () -> near.hasEffect(MobEffects.HUNGER));
		// The hunger effect is applied with a duration of 100 ticks.
		assertEquals(100, near.getEffect(MobEffects.HUNGER).getDuration());
		assertFalse(far.hasEffect(MobEffects.HUNGER));
	}

	@Test
	void speciesComeFromTheJsonCatalogAndTheirQueensYieldTheirCombs() {
		var rock = SpeciesUtil.getBeeSpecies(id("binniebees", "rock"));
		assertEquals("Placeholder", rock.getGenusName());
		assertEquals("rock", rock.getSpeciesName());
		assertEquals("Fenrerel", rock.getAuthority());
		assertEquals(0xFFFFFF, rock.getOutline().getValue());
		assertEquals(0, rock.getStripes().getValue());
		assertTrue(rock.isDominant());
		// Every comb the mod registers is the product of some species.
		List<ItemStack> products = SpeciesUtil.BEE_TYPE.get().getAllSpecies().stream().flatMap(bee -> bee.getProducts().stream()).map(IProduct::createStack).toList();
		Stream.concat(FenrerelBeesContent.HONEY_COMB.get().variants().stream().map(FenrerelBeesContent.HONEY_COMB.get()::createStack), Stream.of(new ItemStack(FenrerelBeesContent.QUARTZ_COMB.get())))
			.forEach(comb -> assertTrue(products.stream().anyMatch(product -> ItemStack.isSameItemSameComponents(product, comb)), comb::toString));
		// A rock queen in an alveary yields the rock bee's comb.
		AlvearyController controller = controller(alveary()[0]);
		Container output = (Container) controller.getBeeInventory();
		ItemStack comb = FenrerelBeesContent.HONEY_COMB.get().createStack("fruit");
		// Starting at slot 2 skips the queen and drone slots of Forestry's bee inventory, so only
		// output counts.
		BooleanSupplier yielded = () -> IntStream.range(2, output.getContainerSize()).anyMatch(slot -> ItemStack.isSameItemSameComponents(output.getItem(slot), comb));
		keepQueen(controller, "rock", yielded);
		assertTrue(yielded.getAsBoolean());
	}

	@Test
	void mothSpeciesAreRegistered() {
		var butterflies = SpeciesUtil.BUTTERFLY_TYPE.get().getAllSpecies();
		// Three binnietrees moths, matching the three entries of LegacyButterflyCatalog.
		assertEquals(3, butterflies.stream().filter(species -> species.id().getNamespace().equals("binnietrees")).count());
	}

	@Test
	void treeFruitsRipenOrGrowAsPods() {
		var apple = assertInstanceOf(RipeningFruit.class, GeneticRegistries.get("fruit", id("binnietrees", "fruit_apple")));
		// The apple fruit has a ripening period of 10 and yields a vanilla apple.
		assertEquals(10, apple.getRipeningPeriod());
		assertTrue(apple.getProducts().getFirst().createStack().is(Items.APPLE));
		var banana = assertInstanceOf(LegacyPodFruit.class, GeneticRegistries.get("fruit", id("binnietrees", "fruit_banana")));
		// Banana is a pod fruit tied to a log tag rather than a ripening fruit.
		assertEquals(id("binnietrees", "banana_pod_logs"), banana.getLogTag().location());
		Set<ResourceLocation> fruits = GeneticRegistries.all("fruit").keySet().stream().filter(key -> key.getNamespace().equals("binnietrees")).collect(Collectors.toSet());
		assertEquals(56, fruits.size());
		// The catalog genomes give every fruit a tree species that bears it; the species carry the catalog's authority.
		var trees = SpeciesUtil.TREE_TYPE.get().getAllSpecies().stream().filter(species -> species.id().getNamespace().equals("binnietrees")).toList();
		// Filtering to this module's fruits and comparing sets shows that every one of the 56
		// fruits is borne by at least one species' default genome.
		assertEquals(fruits, trees.stream().map(tree -> tree.getDefaultGenome().getActiveValue(TreeChromosomes.FRUIT)).filter(fruits::contains).collect(Collectors.toSet()));
		assertTrue(trees.stream().allMatch(tree -> tree.getAuthority().equals("Placeholder")));
	}

	@Test
	void treeSpeciesFromTheCatalogGrowFromPlantedSaplings() {
		var trees = SpeciesUtil.TREE_TYPE.get().getAllSpecies();
		assertEquals(97, trees.stream().filter(species -> species.id().getNamespace().equals("binnietrees")).count());
		var apple = trees.stream().filter(species -> species.id().equals(id("binnietrees", "orchard_apple"))).findFirst().orElseThrow();
		assertEquals("Placeholder", apple.getGenusName());
		// A planted blackthorn sapling (a vanilla oak wood) grows on the world's random ticks through the catalog generator.
		ServerLevel level = Game.level();
		BlockPos pos = Game.place(ArboricultureBlocks.SAPLING_GE.block().defaultBlockState());
		((SaplingBlockEntity) level.getBlockEntity(pos)).setTree(SpeciesUtil.TREE_TYPE.get().getSpecies(id("binnietrees", "blackthorn")).createIndividual());
		// LegacyTreeGenerator fills the layer at the trunk's height with leaves, so walking up the
		// oak logs should end on oak leaves; top above pos shows at least one log grew.
		level.tick(100);
		BlockPos top = pos;
		while (level.getBlockState(top).is(Blocks.OAK_LOG)) {
			top = top.above();
		}
		assertTrue(top.getY() > pos.getY());
		assertTrue(level.getBlockState(top).is(Blocks.OAK_LEAVES));
		// Bone meal grows an orchard apple (a Fenrerel wood), each a try that may fail; its leaves hold its tree.
		BlockPos meal = Game.place(ArboricultureBlocks.SAPLING_GE.block().defaultBlockState());
		((SaplingBlockEntity) level.getBlockEntity(meal)).setTree(apple.createIndividual());
		ItemStack boneMeal = new ItemStack(Items.BONE_MEAL, 64);
		// Stops once the sapling is gone or the 64 bone meal runs out, since each use is only a
		// chance to grow.
		while (level.getBlockState(meal).is(ArboricultureBlocks.SAPLING_GE.block()) && !boneMeal.isEmpty()) {
			Game.useOn(KEEPER, boneMeal, meal);
		}
		BlockPos leaf = meal;
		// Searches at most 20 blocks up for Forestry's leaves block; finding it above meal + 1
		// means at least two trunk blocks stand below.
		while (leaf.getY() < meal.getY() + 20 && !level.getBlockState(leaf).is(ArboricultureBlocks.LEAVES.block())) {
			leaf = leaf.above();
		}
		assertTrue(leaf.getY() > meal.getY() + 1);
		// The leaves' block entity must hold the apple species, as placeGeneticLeaves sets it from
		// the genome.
		assertEquals(apple, ((LeavesBlockEntity) level.getBlockEntity(leaf)).getTree().getSpecies());
		assertEquals(id("forestry", "leaves"), BuiltInRegistries.BLOCK.getKey(ArboricultureBlocks.LEAVES.block()));
	}

	@Test
	void stimulatorCircuitsSitOnElectronTubes() {
		CircuitManager circuits = CircuitManager.INSTANCE;
		assertEquals(id("binniebees", "stimulator"), circuits.getLayout("fenrerel.bees.stimulator").getSocketType());
		var recipes = circuits.getRecipes().stream().filter(recipe -> recipe.circuit() instanceof StimulatorCircuit).toList();
		// Nine circuit recipes produce stimulator circuits.
		assertEquals(9, recipes.size());
		// A golden electron tube in the stimulator layout yields the MUTATION program.
		ICircuit golden = circuits.getCircuit(circuits.getLayout("fenrerel.bees.stimulator"), new ItemStack(BuiltInRegistries.ITEM.get(id("forestry", "golden_electron_tube"))));
		assertEquals(StimulatorProgram.MUTATION, ((StimulatorCircuit) golden).program());
	}

	@Test
	void heightConditionZeroesChanceBelowItsMinimum() {
		MutationConditionType<?> type = BuiltInRegistries.getOrCreate(ForestryRegistries.Keys.MUTATION_CONDITION_TYPE).get(id("binnietrees", "height"));
		// The condition is built from JSON through its registered codec, the same path a data file
		// would take.
		IMutationCondition condition = type.codec().codec().parse(JsonOps.INSTANCE, JsonParser.parseString("{\"min\": 70}")).getOrThrow();
		assertEquals(0f, condition.modifyChance(Game.level(), new BlockPos(0, 69, 0), null, genome(), genome(), null, 0.5f));
		// The minimum is inclusive: y 69 gives 0 and y 70 leaves the 0.5 chance unchanged.
		assertEquals(0.5f, condition.modifyChance(Game.level(), new BlockPos(0, 70, 0), null, genome(), genome(), null, 0.5f));
	}

	@Test
	void emptyMarbleTagRemovesTheMarbleLine() {
		for (String species : List.of("marble", "roman", "greek", "classical")) {
			// Each id must be absent both from the species lookup and from Forestry's definitions;
			// the species name is the failure message.
			assertNull(SpeciesUtil.getBeeSpecies(id("binniebees", species)), species);
			assertFalse(BeeSpeciesManager.INSTANCE.getDefinitions().containsKey(id("binniebees", species)), species);
		}
		assertNotNull(SpeciesUtil.getBeeSpecies(id("binniebees", "rock")));
	}

	@Test
	void jeiSubtypesExtraFramesAndLedgerAreas() {
		var frames = FenrerelBeesContent.HIVE_FRAME.get();
		ItemStack worn = frames.createStack("cage");
		worn.set(DataComponents.DAMAGE, 30);
		// Damage 30 does not change the cage frame's JEI subtype, while a different variant or
		// comb kind does.
		assertEquals(JeiHost.subtypeUid(frames.createStack("cage"), UidContext.Ingredient), JeiHost.subtypeUid(worn, UidContext.Ingredient));
		assertFalse(JeiHost.subtypeUid(frames.createStack("soul"), UidContext.Ingredient).equals(JeiHost.subtypeUid(worn, UidContext.Ingredient)));
		var combs = FenrerelBeesContent.HONEY_COMB.get();
		assertFalse(JeiHost.subtypeUid(combs.createStack("water"), UidContext.Ingredient).equals(JeiHost.subtypeUid(combs.createStack("milk"), UidContext.Ingredient)));
		// JEI's extra stacks hold the same five hive frames as the creative tab.
		assertEquals(5, JeiHost.extraItemStacks().stream().filter(stack -> stack.is(frames)).count());
		AlvearyComponentScreen screen = screen(alveary(AlvearyPartType.STIMULATOR)[0]);
		// The screen's ledger areas are handed to JEI as its extra areas unchanged.
		assertEquals(screen.ledgerAreas(), JeiHost.extraAreas(screen));
	}

	@Test
	void jeiHatcheryCategoryShowsQueenToLarvae() {
		var category = JeiHost.category(FenrerelBeesJeiPlugin.HATCHERY);
		assertEquals(150, category.getWidth());
		assertEquals(36, category.getHeight());
		List<AlvearyHatcheryJeiRecipe> recipes = JeiHost.recipes(FenrerelBeesJeiPlugin.HATCHERY);
		assertEquals(1, recipes.size());
		assertEquals(BeeLifeStage.QUEEN, ItemGE.getLifeStage(recipes.getFirst().queen()));
		assertEquals(BeeLifeStage.LARVAE, ItemGE.getLifeStage(recipes.getFirst().larvae()));
		// The single queen-to-larvae recipe reports an attempt denominator of 2400.
		assertEquals(2400, recipes.getFirst().attemptDenominator());
		// Two slots are laid out, one for the queen and one for the larvae.
		assertEquals(2, JeiHost.layout(FenrerelBeesJeiPlugin.HATCHERY, recipes.getFirst()).size());
		// The hatchery part's item is listed first among the category's catalysts.
		assertTrue(JeiHost.catalysts(FenrerelBeesJeiPlugin.HATCHERY).getFirst().is(FenrerelBeesWorldContent.alveary(AlvearyPartType.HATCHERY).get().asItem()));
	}
}
