/*
 * Drives the binniecore machines, compartments, field kit, genesis menu, fluid containers and data
 * codecs through one shared game and checks each refusal path. Each test makes its own named
 * player, so menus and owners stay separate between tests. Machines and placed blocks come from
 * the CoreJobsTest helpers. Time advances only through Game.level().tick. Each test checks both
 * the reported error and the state left behind (progress, energy, slots, damage), and several
 * round-trip block entities or stacks through save and load.
 */
package fenrerel.core;

import static fenrerel.core.CoreJobsTest.machine;
import static fenrerel.core.CoreJobsTest.place;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import fenrerel.Game;
import fenrerel.core.catalog.LegacyCatalogs;
import fenrerel.core.data.BeverageData;
import fenrerel.core.data.DesignData;
import fenrerel.core.data.VariantData;
import fenrerel.core.machine.MachineBlockEntity;
import fenrerel.core.machine.MachineMenu;
import fenrerel.core.machine.MachineProcessError;
import fenrerel.core.machine.MachineRedstoneMode;
import fenrerel.core.menu.FieldKitMenu;
import fenrerel.core.menu.GenesisMenu;
import fenrerel.core.network.CoreNetwork;
import fenrerel.core.network.GenesisActionPayload;
import fenrerel.core.network.MachineRedstonePayload;
import fenrerel.core.registry.CoreContent;
import fenrerel.core.registry.FenrerelDataComponents;
import fenrerel.core.storage.CompartmentBlockEntity;
import fenrerel.core.storage.CompartmentBlockItem;
import fenrerel.core.storage.CompartmentMenu;
import fenrerel.core.storage.CompartmentTier;
import fenrerel.genetics.registry.GeneticsFluids;
import fenrerel.trees.registry.FenrerelTreeWoodContent;
import fenrerel.trees.wood.FenrerelTreeWoodType;

import forestry.api.apiculture.genetics.BeeLifeStage;
import forestry.api.apiculture.genetics.IBee;
import forestry.core.platform.util.SpeciesUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The rules, branches and refusals the binniecore jobs rest on. */
class CoreRulesTest {
	/**
	 * Runs once for the class; every test below relies on the level, registries and player factory
	 * that Game.start sets up.
	 */
	@BeforeAll
	static void start() {
		Game.start();
	}

	@Test
	void recipePathRefusalsKeepOrDropProgress() {
		MachineBlockEntity stand = machine(Game.player("lab-refusals"), "binniegenetics", "laboratory_machine");
		// With slot 0 empty, one tick reports NO_ITEM before the recipe, power or output is looked
		// at.
		Game.level().tick(1);
		assertEquals(MachineProcessError.NO_ITEM, stand.processError());
		stand.inventory().setStackInSlot(0, new ItemStack(Items.SNOWBALL, 1));
		Game.level().tick(1);
		// One snowball is below the recipe's input_count of 2.
		assertEquals(MachineProcessError.NO_RECIPE, stand.processError());
		// Four snowballs meet the count of two, so the next refusal is power, because no energy
		// has been given yet.
		stand.inventory().setStackInSlot(0, new ItemStack(Items.SNOWBALL, 4));
		Game.level().tick(1);
		assertEquals(MachineProcessError.NO_POWER, stand.processError());
		// With energy in place, the first 50 ticks each add one to progress. The sugar then fills
		// slot 3, and the next five ticks are refused, so progress stays at 50.
		stand.energy().receiveEnergy(100_000, false);
		Game.level().tick(50);
		stand.inventory().setStackInSlot(3, new ItemStack(Items.SUGAR));
		Game.level().tick(5);
		// A blocked output keeps the progress made so far.
		assertEquals(MachineProcessError.NO_SPACE, stand.processError());
		assertEquals(50, stand.progress());
		// Comparator while processing: ceil(50 * 15 / 200) = 4.
		assertEquals(4, stand.comparatorOutput());
		// A recipe that breaks its own limits is refused when the data loads.
		RecipeManager manager = new RecipeManager();
		// load returns false for the invalid recipe instead of throwing.
		assertFalse(manager.load(ResourceLocation.fromNamespaceAndPath("binniecore", "broken"), JsonParser.parseString(
				"{\"type\":\"binniecore:machine\",\"machine\":\"binniegenetics:laboratory_machine\",\"input\":{\"item\":\"minecraft:paper\"},\"input_count\":0,\"output\":{\"id\":\"minecraft:book\"}}")));
		// The refused recipe leaves no id behind, so a bad entry does not half-register.
		assertTrue(manager.getRecipeIds().isEmpty());
	}

	@Test
	void dynamicPlanRefusals() {
		MachineBlockEntity lumbermill = machine(Game.player("lumbermill-refusals"), "binnietrees", "lumbermill");
		// Four fig logs in slot 0 give the lumbermill a dynamic plan rather than a fixed recipe.
		lumbermill.inventory().setStackInSlot(0, new ItemStack(FenrerelTreeWoodContent.get(FenrerelTreeWoodType.FIG).logItem().get(), 4));
		lumbermill.energy().receiveEnergy(100_000, false);
		// Only 50 mB is supplied, so water runs out before the job can finish.
		lumbermill.tank().fill(new FluidStack(Fluids.WATER, 50), IFluidHandler.FluidAction.EXECUTE);
		// 10 mB per tick while at least 5 mB remain: five ticks, then the water runs dry.
		Game.level().tick(8);
		// Five of the eight ticks made progress; the last three report TANK_EMPTY.
		assertEquals(5, lumbermill.progress());
		assertEquals(MachineProcessError.TANK_EMPTY, lumbermill.processError());
		// Energy is drawn only on ticks that made progress, 30 each: 100000 − 5 × 30 = 99850.
		assertEquals(100_000 - 5 * 30, lumbermill.energy().getEnergyStored());
		// Sugar in slot 4 blocks the output. With the tank refilled, the reported error moves from
		// TANK_EMPTY to OUTPUT_BLOCKED, and progress holds at 5.
		lumbermill.inventory().setStackInSlot(4, new ItemStack(Items.SUGAR));
		lumbermill.tank().fill(new FluidStack(Fluids.WATER, 1000), IFluidHandler.FluidAction.EXECUTE);
		Game.level().tick(1);
		assertEquals(MachineProcessError.OUTPUT_BLOCKED, lumbermill.processError());
		assertEquals(5, lumbermill.progress());
	}

	@Test
	void redstoneRefusalsAndStaleMenus() {
		ServerPlayer player = Game.player("redstone-owner");
		MachineBlockEntity lumbermill = machine(player, "binnietrees", "lumbermill");
		// Mode 2 is accepted below, while 3 and −1 are refused and the default IGNORED is kept.
		assertFalse(lumbermill.setRedstoneMode(3));
		assertFalse(lumbermill.setRedstoneMode(-1));
		assertEquals(MachineRedstoneMode.IGNORED, lumbermill.redstoneMode());
		Game.use(player, lumbermill.getBlockPos());
		MachineMenu menu = (MachineMenu) player.containerMenu;
		// A payload whose container id differs from the open menu's is refused, so a stale menu
		// cannot change the machine.
		assertFalse(CoreNetwork.handleRedstone(new MachineRedstonePayload(menu.containerId + 1, 2), player));
		assertTrue(CoreNetwork.handleRedstone(new MachineRedstonePayload(menu.containerId, 2), player));
		// A signal of 3 under the machine is enough to pause it in this mode.
		Game.level().setSignal(lumbermill.getBlockPos().below(), 3);
		Game.level().tick(1);
		assertEquals(MachineProcessError.REDSTONE_PAUSED, lumbermill.processError());
		// After one tick the client-side menu already shows the powered flag and the new mode, so
		// both reach the client.
		assertTrue(((MachineMenu) player.clientMenu).redstonePowered());
		assertEquals(MachineRedstoneMode.REQUIRE_NO_SIGNAL, ((MachineMenu) player.clientMenu).redstoneMode());
		// The mode and owner survive a save and load.
		CompoundTag saved = lumbermill.saveWithFullMetadata(Game.level().registryAccess());
		// A fresh plot with the same block state gets its own block entity, which the saved tag is
		// then loaded into.
		BlockPos copy = Game.plot();
		Game.level().setBlockAndUpdate(copy, lumbermill.getBlockState());
		MachineBlockEntity loaded = (MachineBlockEntity) Game.level().getBlockEntity(copy);
		loaded.loadWithComponents(saved, Game.level().registryAccess());
		assertEquals(MachineRedstoneMode.REQUIRE_NO_SIGNAL, loaded.redstoneMode());
		assertEquals("redstone-owner", loaded.ownerName());
	}

	@Test
	void compartmentTabsAndLimits() {
		ServerPlayer player = Game.player("compartment-limits");
		BlockPos pos = place(player, CompartmentBlockItem.createStack(CompartmentTier.PLAIN));
		CompartmentBlockEntity compartment = (CompartmentBlockEntity) Game.level().getBlockEntity(pos);
		Game.use(player, pos);
		CompartmentMenu menu = (CompartmentMenu) player.containerMenu;
		// Only tabs 0 to 3 exist, so index 4 is refused.
		assertFalse(menu.renameTab(4, "beyond the four tabs"));
		// A colour step of 0 is refused. A step of −1 moves tab 0 backward to 0x1d1d21.
		assertFalse(menu.cycleColor(0, 0));
		assertTrue(menu.cycleColor(0, -1));
		assertEquals(0x1d1d21, compartment.tabColor(0));
		// 44 characters with padding are trimmed to 40, then cut to 32.
		assertTrue(menu.renameTab(1, "  " + "x".repeat(40) + "  "));
		assertEquals("x".repeat(32), compartment.tabName(1));
		// The external view has fewer than 101 slots, and reading past its end throws.
		assertThrows(IndexOutOfBoundsException.class, () -> compartment.externalInventory().getStackInSlot(100));
		// A blank query returns tab 0 even when the search starts at tab 3, while "sugar" in the
		// empty compartment returns −1.
		assertEquals(0, menu.findMatchingTab(" ", 3));
		assertEquals(-1, menu.findMatchingTab("sugar", 0));
		// Backing slot 10 belongs to tab 0, and matching ignores case, so "SUGAR" finds it.
		compartment.backingInventory().setStackInSlot(10, new ItemStack(Items.SUGAR));
		assertEquals(0, menu.findMatchingTab("SUGAR", 0));
		// A field kit stack carrying a variant component still reads as the PLAIN tier.
		ItemStack foreign = new ItemStack(CoreContent.FIELD_KIT.get());
		foreign.set(FenrerelDataComponents.VARIANT, new VariantData("binniebees.honey_comb", "gold"));
		assertEquals(CompartmentTier.PLAIN, CompartmentBlockItem.tier(foreign));
		// An unknown catalog key throws instead of returning an empty list.
		assertThrows(IllegalArgumentException.class, () -> LegacyCatalogs.values("binniecore.unknown"));
		// Tab names, colours and icons survive a save and load.
		compartment.setTabIcon(2, new ItemStack(Items.APPLE, 9));
		// The tag is copied so that the empty load in between cannot touch the values captured
		// here.
		CompoundTag saved = compartment.saveWithFullMetadata(Game.level().registryAccess()).copy();
		// Loading an empty tag resets tab 1's name to "", so a load replaces the names instead of
		// merging them.
		compartment.loadWithComponents(new CompoundTag(), Game.level().registryAccess());
		assertEquals("", compartment.tabName(1));
		compartment.loadWithComponents(saved, Game.level().registryAccess());
		assertEquals("x".repeat(32), compartment.tabName(1));
		assertEquals(0x1d1d21, compartment.tabColor(0));
		assertEquals(Items.APPLE, compartment.tabIcon(2).getItem());
		// The stored item in slot 10 survives the same round trip as the tab settings.
		assertEquals(Items.SUGAR, compartment.backingInventory().getStackInSlot(10).getItem());
	}

	@Test
	void fieldKitSkipsAndReturns() {
		ServerPlayer player = Game.player("field-kit-rules");
		ItemStack kit = new ItemStack(CoreContent.FIELD_KIT.get());
		// The kit starts with 64 damage, so the paper step below can show how much it repairs.
		kit.setDamageValue(64);
		Game.use(player, kit);
		FieldKitMenu menu = (FieldKitMenu) player.containerMenu;
		IBee bee = SpeciesUtil.BEE_TYPE.get().getDefaultSpecies().createIndividual();
		menu.slots.get(FieldKitMenu.INDIVIDUAL_SLOT).set(bee.createStack(BeeLifeStage.PRINCESS));
		Game.level().tick(1);
		// No paper, no analysis.
		assertEquals(0, menu.analysisProgress());
		menu.slots.get(FieldKitMenu.PAPER_SLOT).set(new ItemStack(Items.PAPER, 10));
		// Putting 10 paper in lowers the damage from 64 to 54, one point per sheet.
		assertEquals(54, kit.getDamageValue());
		bee.analyze();
		// A fresh stack of the now-analysed bee replaces the first specimen.
		menu.slots.get(FieldKitMenu.INDIVIDUAL_SLOT).set(bee.createStack(BeeLifeStage.PRINCESS));
		Game.level().tick(1);
		// An analysed specimen is not analysed again.
		assertEquals(0, menu.analysisProgress());
		// Closing the screen closes the server's menu, which hands the specimen back once.
		Game.screen(player).keyPressed(GLFW.GLFW_KEY_ESCAPE, 0, 0);
		assertSame(player.inventoryMenu, player.containerMenu);
		// Closing the menu leaves the kit's damage at 54.
		assertEquals(54, kit.getDamageValue());
		ItemStack princess = bee.createStack(BeeLifeStage.PRINCESS);
		// Counts are summed across every inventory slot, so a duplicated specimen split over two
		// slots would still fail.
		assertEquals(1, player.getInventory().items.stream().filter(stack -> ItemStack.isSameItemSameComponents(stack, princess)).mapToInt(ItemStack::getCount).sum());
	}

	@Test
	void genesisRefusals() {
		ServerPlayer player = Game.player("genesis-rules");
		Game.use(player, new ItemStack(CoreContent.GENESIS.get()));
		GenesisMenu menu = (GenesisMenu) player.containerMenu;
		// An index equal to the list size is out of range for both chromosome and allele
		// selection.
		assertFalse(menu.select(GenesisMenu.Action.CHROMOSOME, menu.chromosomes().size()));
		assertFalse(menu.select(GenesisMenu.Action.ACTIVE, menu.availableAlleles().size()));
		// A genesis payload with the wrong container id is refused, just like the redstone one.
		assertFalse(CoreNetwork.handleGenesis(new GenesisActionPayload(menu.containerId + 1, GenesisMenu.Action.CHROMOSOME, 2, true), player));
		// A step of −1 from chromosome 0 wraps round to the last chromosome.
		assertTrue(menu.apply(GenesisMenu.Action.CHROMOSOME, -1));
		assertEquals(menu.chromosomes().size() - 1, menu.chromosomeIndex());
		// Changing the type resets the chromosome index to 0.
		assertTrue(menu.apply(GenesisMenu.Action.TYPE, 1));
		assertEquals(0, menu.chromosomeIndex());
		// With sugar on the cursor, CREATE is refused.
		menu.setCarried(new ItemStack(Items.SUGAR));
		assertFalse(menu.apply(GenesisMenu.Action.CREATE, 0));
		// Once the genesis item leaves the hand, the menu refuses every action.
		player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
		assertFalse(menu.apply(GenesisMenu.Action.RESET, 0));
	}

	@Test
	void containerFillAndDrinkRules() {
		// filled returns an empty stack when the fluid does not fit the container: water in a
		// glass, or bacteria in a cylinder.
		assertTrue(CoreContent.GLASS.get().filled(new FluidStack(Fluids.WATER, 1000)).isEmpty());
		assertTrue(CoreContent.CYLINDER.get().filled(GeneticsFluids.BACTERIA.stack(500)).isEmpty());
		ItemStack medium = CoreContent.GLASS.get().filled(GeneticsFluids.GROWTH_MEDIUM.stack(1000));
		assertFalse(medium.isEmpty());
		ServerPlayer player = Game.player("medium-drinker");
		// Food is below full, so the PASS below cannot come from a full hunger bar.
		player.setFoodLevel(10);
		// Growth medium is no beverage, so it cannot be drunk.
		assertEquals(InteractionResult.PASS, Game.use(player, medium));
		assertFalse(player.isUsingItem());
	}

	@Test
	void componentsSurviveSavingAndRefuseOutOfRange() {
		ItemStack cylinder = CoreContent.CYLINDER.get().filled(GeneticsFluids.RAW_DNA.stack(1000));
		// The stack is written to a tag and parsed back, and every component must match.
		ItemStack loaded = ItemStack.parseOptional(Game.level().registryAccess(), (CompoundTag) cylinder.save(Game.level().registryAccess()));
		assertTrue(ItemStack.isSameItemSameComponents(cylinder, loaded));
		assertEquals(1000, loaded.get(FenrerelDataComponents.FLUID_CONTENT).getAmount());
		// An alcohol value of 101 makes the codec return an error rather than clamp it.
		assertTrue(BeverageData.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString("{\"beverage\":\"binnietrees:x\",\"color\":0,\"alcohol\":101,\"volume\":5}")).isError());
		// A rotation of 4 is refused by the codec.
		assertTrue(DesignData.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString("{\"design\":\"d\",\"pattern\":\"p\",\"primary_material\":\"a:b\",\"secondary_material\":\"a:b\",\"rotation\":4}")).isError());
	}
}
