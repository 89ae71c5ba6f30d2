/*
 * Tests the rules of alveary parts, hives, frames and a mutation condition inside a started game.
 * Each alveary test builds its parts with the alveary helper from BeesJobsTest. It then works on
 * them through the item handler capability, the energy store, the modifier chain and the
 * controller reached by the other imported helpers. All tests share Game.level() and the KEEPER
 * player, so state left behind by one test stays in that level. Where a part has to react to a
 * change in the world, the test ticks the level before reading the result.
 */
package fenrerel.bees;

import static fenrerel.bees.BeesJobsTest.KEEPER;
import static fenrerel.bees.BeesJobsTest.alveary;
import static fenrerel.bees.BeesJobsTest.board;
import static fenrerel.bees.BeesJobsTest.chain;
import static fenrerel.bees.BeesJobsTest.controller;
import static fenrerel.bees.BeesJobsTest.energy;
import static fenrerel.bees.BeesJobsTest.genome;
import static fenrerel.Game.id;
import static fenrerel.bees.BeesJobsTest.queen;
import static fenrerel.bees.BeesJobsTest.screen;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenrerel.Game;
import fenrerel.bees.alveary.StimulatorProgram;
import fenrerel.bees.block.AlvearyPartType;
import fenrerel.bees.block.FenrerelBeeHiveBlock;
import fenrerel.bees.block.FenrerelBeesAlvearyBlockEntity;
import fenrerel.bees.registry.FenrerelBeesContent;
import fenrerel.bees.registry.FenrerelBeesWorldContent;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import forestry.api.ForestryRegistries;
import forestry.api.apiculture.genetics.BeeLifeStage;
import forestry.api.apiculture.genetics.IBee;
import forestry.api.apiculture.hives.IHiveDefinition;
import forestry.api.core.TemperatureType;
import forestry.apiculture.hives.HiveDecorator;
import forestry.apiimpl.plugin.PluginManager;
import forestry.core.engine.genetics.ItemGE;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;

import org.junit.jupiter.api.Test;

class BeesRulesTest {
	/**
	 * Looks up the registered hive whose id is binniebees:hive_<name>; orElseThrow fails the test
	 * at once when no hive has that name, instead of passing null into HiveDecorator.
	 */
	static IHiveDefinition hive(String name) {
		return PluginManager.getHives().stream().filter(hive -> hive.id().equals(id("binniebees", "hive_" + name))).findFirst().orElseThrow().getDefinition();
	}

	@Test
	void mutagensMatchItemAndComponentsAndTheMutatorCapsAtFifteen() {
		FenrerelBeesAlvearyBlockEntity mutator = alveary(AlvearyPartType.MUTATOR)[0];
		// A requested chance of 20 comes back as 15 from the mutator's chain, so the cap applies
		// to larger requests and not just to a fixed step; the third argument is passed as null.
		assertEquals(15f, chain(mutator).modifyMutationChance(genome(), genome(), null, 20f));
		var items = Game.level().getCapability(Capabilities.ItemHandler.BLOCK, mutator.getBlockPos(), null);
		ItemStack renamed = new ItemStack(Items.ENDER_PEARL);
		renamed.set(DataComponents.CUSTOM_NAME, Component.literal("Pearl"));
		// insertItem returns the part that did not fit, so a count of 1 means the whole pearl was
		// refused. An ender pearl carrying a custom name does not count as a mutagen, because the
		// match checks data components as well as the item.
		assertEquals(1, items.insertItem(0, renamed, false).getCount());
		assertEquals(1, items.insertItem(0, new ItemStack(Items.DIRT), false).getCount());
	}

	@Test
	void stimulatorNeedsTheSummedUsageOfAStimulatorBoard() {
		FenrerelBeesAlvearyBlockEntity stimulator = alveary(AlvearyPartType.STIMULATOR)[0];
		var items = Game.level().getCapability(Capabilities.ItemHandler.BLOCK, stimulator.getBlockPos(), null);
		// A board with no programs is refused outright, while the two-program board on the next
		// line fits fully and sets the usage to 25.
		assertEquals(1, items.insertItem(0, board(), false).getCount());
		assertTrue(items.insertItem(0, board(StimulatorProgram.INHIBITOR, StimulatorProgram.MUTATION), false).isEmpty());
		assertEquals(25, stimulator.stimulatorPowerUsage());
		energy(stimulator).receiveEnergy(24, false);
		assertFalse(stimulator.isStimulatorPowered());
		assertEquals(new Vec3i(9, 6, 9), chain(stimulator).modifyTerritory(genome(), new Vec3i(9, 6, 9)));
		energy(stimulator).receiveEnergy(1, false);
		assertEquals(new Vec3i(4, 2, 4), chain(stimulator).modifyTerritory(genome(), new Vec3i(9, 6, 9)));
		assertEquals(0.9f, chain(stimulator).modifyProductionSpeed(genome(), 1f), 1e-6);
		// Passing 1.5 in and expecting 1.5 × 1.5 = 2.25 shows the mutation program multiplies the
		// incoming chance by 1.5 when it is 1.5.
		assertEquals(1.5f * 1.5f, chain(stimulator).modifyMutationChance(genome(), genome(), null, 1.5f), 1e-6);
	}

	@Test
	void transmissionDrainsOnlyWhatTargetsAccept() {
		FenrerelBeesAlvearyBlockEntity[] parts = alveary(AlvearyPartType.TRANSMISSION, AlvearyPartType.STIMULATOR);
		// The stimulator is filled in two calls to 900 units and the transmission gets 500. After
		// one tick the stimulator holds 1000 and the transmission 400, so only the 100 units the
		// stimulator took left the transmission.
		energy(parts[1]).receiveEnergy(500, false);
		energy(parts[1]).receiveEnergy(400, false);
		energy(parts[0]).receiveEnergy(500, false);
		Game.level().tick();
		assertEquals(1000, parts[1].energyStored());
		assertEquals(400, parts[0].energyStored());
	}

	@Test
	void breakingTheRainShieldDisassemblesAndALightingPutBackReformsTheAlveary() {
		FenrerelBeesAlvearyBlockEntity[] parts = alveary(AlvearyPartType.RAIN_SHIELD);
		BlockPos pos = parts[0].getBlockPos();
		assertTrue(chain(parts[1]).isSealed());
		// The rain shield is removed without drops, and the tick lets the alveary see the gap
		// before isAssembled is read.
		Game.level().destroyBlock(pos, false);
		Game.level().tick();
		assertFalse(controller(parts[1]).isAssembled());
		// Placing a lighting part where the shield stood reforms the alveary. The chain then
		// reports no sealing but simulated sunlight, so each modifier comes from whichever part is
		// actually present.
		Game.useOn(KEEPER, new ItemStack(FenrerelBeesWorldContent.alveary(AlvearyPartType.LIGHTING).get()), pos);
		Game.level().tick();
		assertTrue(controller(parts[1]).isAssembled());
		assertFalse(chain(parts[1]).isSealed());
		assertTrue(chain(parts[1]).isSunlightSimulated());
	}

	@Test
	void silkTouchKeepsTheHiveAndAMissingSpeciesDropsNothing() {
		ServerLevel level = Game.level();
		var enchantments = level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
		ItemStack scoop = new ItemStack(BuiltInRegistries.ITEM.get(id("forestry", "scoop")));
		BlockState marble = FenrerelBeesWorldContent.hive(FenrerelBeeHiveBlock.HiveType.MARBLE).get().defaultBlockState();
		// With a plain scoop the marble hive drops nothing, since its species tag is empty.
		assertTrue(marble.getDrops(new LootParams.Builder(level).withParameter(LootContextParams.TOOL, scoop)).isEmpty());
		EnchantmentHelper.setItemEnchantmentLevel(scoop, enchantments.getOrThrow(Enchantments.FORTUNE), 2);
		BlockState rock = FenrerelBeesWorldContent.hive(FenrerelBeeHiveBlock.HiveType.ROCK).get().defaultBlockState();
		// Fifty rolls with Fortune II are sampled so that the largest drop list, four stacks
		// written as 1 + 3, is very likely to turn up at least once.
		int most = 0;
		for (int i = 0; i < 50; i++) {
			most = Math.max(most, rock.getDrops(new LootParams.Builder(level).withParameter(LootContextParams.TOOL, scoop)).size());
		}
		assertEquals(1 + 3, most);
		// Silk Touch is added on top of Fortune, so the single hive-block drop checked below shows
		// silk touch taking precedence.
		EnchantmentHelper.setItemEnchantmentLevel(scoop, enchantments.getOrThrow(Enchantments.SILK_TOUCH), 1);
		List<ItemStack> drops = rock.getDrops(new LootParams.Builder(level).withParameter(LootContextParams.TOOL, scoop));
		assertEquals(1, drops.size());
		assertTrue(drops.getFirst().is(rock.getBlock().asItem()));
	}

	@Test
	void hivePlacementChecksTheBlockAndItsNeighbours() {
		ServerLevel level = Game.level();
		// Stone with dirt set on all six sides gives the rock hive no open spot, so generation at
		// that column fails.
		BlockPos buried = Game.place(Blocks.STONE.defaultBlockState());
		for (Direction side : Direction.values()) {
			level.setBlockAndUpdate(buried.relative(side), Blocks.DIRT.defaultBlockState());
		}
		assertFalse(HiveDecorator.tryGenerate(level, level.random, buried.getX(), buried.getZ(), hive("rock")));
		BlockPos pond = Game.place(Blocks.SAND.defaultBlockState());
		level.setBlockAndUpdate(pond.above(), Blocks.WATER.defaultBlockState());
		assertTrue(HiveDecorator.tryGenerate(level, level.random, pond.getX(), pond.getZ(), hive("water")));
		assertTrue(level.getBlockState(pond.above()).is(FenrerelBeesWorldContent.hive(FenrerelBeeHiveBlock.HiveType.WATER).get()));
		// A water block from Game.place, with no sand set beneath it, is refused.
		BlockPos floating = Game.place(Blocks.WATER.defaultBlockState());
		assertFalse(HiveDecorator.tryGenerate(level, level.random, floating.getX(), floating.getZ(), hive("water")));
		// The marble species is gone (empty tag), so the climate checks refuse the marble hive.
		assertFalse(hive("marble").isGoodTemperature(TemperatureType.NORMAL));
	}

	@Test
	void menuMovesOnlyAcceptedItemsAndClosesBeyondEightBlocks() {
		FenrerelBeesAlvearyBlockEntity[] parts = alveary(AlvearyPartType.MUTATOR, AlvearyPartType.RAIN_SHIELD);
		ServerLevel level = Game.level();
		BlockPos pos = parts[0].getBlockPos();
		// The keeper stands at the mutator's centre, well within the eight-block reach that
		// stillValid checks later.
		KEEPER.setPos(Vec3.atCenterOf(pos));
		KEEPER.getInventory().setItem(9, new ItemStack(Items.ENDER_PEARL, 3));
		KEEPER.getInventory().setItem(10, new ItemStack(Items.DIRT));
		AbstractContainerScreen<?> screen = Game.open(KEEPER, pos);
		var menu = KEEPER.containerMenu;
		// Shift-clicking moves stacks straight into the part. The three pearls land in the
		// mutator's slot 0, while the dirt is refused and stays in inventory slot 10.
		Game.withShift(() -> {
			Game.click(screen, 1);
			Game.click(screen, 2);
		});
		assertEquals(3, parts[0].getInternalInventory().getItem(0).getCount());
		assertTrue(KEEPER.getInventory().getItem(10).is(Items.DIRT));
		// Nine blocks east is beyond eight blocks, so the open menu reports itself no longer
		// valid.
		KEEPER.setPos(Vec3.atCenterOf(pos.east(9)));
		assertFalse(menu.stillValid(KEEPER));
		KEEPER.closeContainer();
		// Using the rain shield opens no menu, so clientMenu stays null after the earlier menu was
		// closed.
		Game.use(KEEPER, parts[1].getBlockPos());
		assertNull(KEEPER.clientMenu);
	}

	@Test
	void stimulatorScreenWarnsOfMissingPowerOnlyBelowItsUsage() {
		FenrerelBeesAlvearyBlockEntity stimulator = alveary(AlvearyPartType.STIMULATOR)[0];
		stimulator.getInternalInventory().setItem(0, board(StimulatorProgram.NETHER));
		// At 14 stored units the Nether board's screen shows three ledger areas; at 15 one
		// disappears, so the missing-power warning shows only while storage is below the board's
		// usage.
		energy(stimulator).receiveEnergy(14, false);
		assertEquals(3, screen(stimulator).ledgerAreas().size());
		energy(stimulator).receiveEnergy(1, false);
		assertEquals(2, screen(stimulator).ledgerAreas().size());
		assertTrue(chain(stimulator).isHellish());
	}

	@Test
	void partKeepsInventoryEnergyAndOwnerThroughSaving() {
		FenrerelBeesAlvearyBlockEntity stimulator = alveary(AlvearyPartType.STIMULATOR)[0];
		stimulator.getInternalInventory().setItem(0, board(StimulatorProgram.LIFE));
		energy(stimulator).receiveEnergy(321, false);
		var registries = Game.level().registryAccess();
		// A fresh block entity at the same position and state is loaded from the saved tag, so
		// every asserted value must come from the save data. Usage 10 shows that the Life board in
		// the inventory was restored.
		var copy = new FenrerelBeesAlvearyBlockEntity(FenrerelBeesWorldContent.ALVEARY_BLOCK_ENTITY.get(), stimulator.getBlockPos(), stimulator.getBlockState());
		copy.loadWithComponents(stimulator.saveWithoutMetadata(registries), registries);
		assertEquals(321, copy.energyStored());
		assertEquals(10, copy.stimulatorPowerUsage());
		assertEquals("Beekeeper", copy.ownerName());
	}

	@Test
	void hatcheryTakesOnlyLarvae() {
		FenrerelBeesAlvearyBlockEntity hatchery = alveary(AlvearyPartType.HATCHERY)[0];
		var items = Game.level().getCapability(Capabilities.ItemHandler.BLOCK, hatchery.getBlockPos(), null);
		assertEquals(5, items.getSlots());
		// Slot 4 refuses an adult queen but takes the same individual's larvae stack.
		assertEquals(1, items.insertItem(4, queen(10), false).getCount());
		IBee bee = (IBee) ItemGE.getIndividual(queen(10));
		assertTrue(items.insertItem(4, bee.createStack(BeeLifeStage.LARVAE), false).isEmpty());
	}

	@Test
	void framesWearAtLeastOnePointAndShowDurabilityOnlyWhenUnused() {
		var hiveFrames = FenrerelBeesContent.HIVE_FRAME.get();
		var industrial = FenrerelBeesContent.INDUSTRIAL_FRAME.get();
		FenrerelBeesAlvearyBlockEntity housing = alveary()[0];
		// frameUsed with an amount of 1 on the nether-star industrial frame still leaves one point
		// of damage, so wear is at least one point.
		assertEquals(1, industrial.frameUsed(housing, industrial.createStack("nether_star"), null, 1).getDamageValue());
		ItemStack cocoa = hiveFrames.createStack("cocoa");
		List<Component> lines = new ArrayList<>();
		hiveFrames.appendHoverText(cocoa, Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
		assertEquals(3, lines.size());
		lines.clear();
		// Once the cocoa frame has been used, its tooltip drops from three lines to two; the
		// durability line shows only on an unused frame.
		hiveFrames.appendHoverText(hiveFrames.frameUsed(housing, cocoa, null, 1), Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
		assertEquals(2, lines.size());
	}

	@Test
	void heightConditionRejectsAMinimumOutsideTheWorld() {
		var type = BuiltInRegistries.getOrCreate(ForestryRegistries.Keys.MUTATION_CONDITION_TYPE).get(id("binnietrees", "height"));
		// A minimum of 321 makes parsing throw IllegalArgumentException rather than return an
		// error result, while -64, the overworld's lowest build height, parses.
		assertThrows(IllegalArgumentException.class, () -> type.codec().codec().parse(JsonOps.INSTANCE, JsonParser.parseString("{\"min\": 321}")));
		assertTrue(type.codec().codec().parse(JsonOps.INSTANCE, JsonParser.parseString("{\"min\": -64}")).isSuccess());
	}
}
