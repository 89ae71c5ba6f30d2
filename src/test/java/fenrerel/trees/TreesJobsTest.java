/*
 * Drives each trees machine, item, block, fluid and JEI hook through the same entry points the
 * game uses, then checks the exact results. Machines come from machine(), which places a block
 * entity and charges it with 100,000 energy. The tests then fill inventories and tanks directly,
 * or through a player's screen, and advance the level with Game.level().tick. id() and item()
 * resolve names in the binnietrees namespace, beverage() builds fluid stacks by category and
 * value, and jeiType() looks up a JEI recipe type after starting the game.
 */
package fenrerel.trees;

import static org.junit.jupiter.api.Assertions.*;

import fenrerel.Game;
import fenrerel.core.machine.MachineBlockEntity;
import fenrerel.core.machine.MachineMenu;
import fenrerel.core.machine.MachineProcessRegistry;
import fenrerel.core.registry.CoreContent;
import fenrerel.core.liquid.FenrerelFluidContainerItem;
import fenrerel.genetics.item.GeneticKnowledgeItem;
import fenrerel.trees.block.DecorativeLeavesBlock;
import fenrerel.trees.block.HopsBlock;
import fenrerel.trees.client.screen.BreweryScreen;
import fenrerel.trees.client.screen.DistilleryScreen;
import fenrerel.trees.client.screen.LumbermillScreen;
import fenrerel.trees.client.screen.PressScreen;
import fenrerel.trees.forestry.LegacyTreeCatalog;
import fenrerel.trees.item.GlasswareItem;
import fenrerel.trees.jei.FenrerelTreesJeiRecipe;
import fenrerel.trees.registry.FenrerelTreeWoodContent;
import fenrerel.trees.registry.FenrerelTreesContent;
import fenrerel.trees.registry.FenrerelTreesFluids;
import fenrerel.trees.registry.FenrerelTreesMachines;
import fenrerel.trees.registry.FenrerelTreesWorldContent;
import fenrerel.trees.wood.FenrerelTreeWoodType;


import forestry.api.IForestryApi;
import forestry.api.arboriculture.WoodBlockKind;
import forestry.api.core.genetics.ForestrySpeciesTypes;
import forestry.apiimpl.plugin.PluginManager;
import forestry.arboriculture.wood.WoodAccess;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.JeiHost;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.ingredients.subtypes.UidContext;
import mezz.jei.api.neoforge.NeoForgeTypes;
import mezz.jei.api.recipe.RecipeType;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.item.ClampedItemPropertyFunction;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;

import org.junit.jupiter.api.Test;

/** One test per binnietrees job, each reaching the job the way the game does. */
class TreesJobsTest {
	/** A freshly placed, fully charged trees machine on its own plot. */
	static MachineBlockEntity machine(String id) {
		// Charging right after placement lets jobs run without any power source; the rules tests
		// rely on the stored amount staying at 100,000 when a job is refused.
		MachineBlockEntity machine = Game.blockEntity(FenrerelTreesMachines.REGISTRY.block(id).get());
		machine.energy().receiveEnergy(100_000, false);
		return machine;
	}

	/**
	 * Only the amount is chosen by the test; the tests compare these stacks by fluid and
	 * components and check amounts separately.
	 */
	static FluidStack beverage(String category, String value, int amount) {
		return FenrerelTreesFluids.stack(category, value, amount);
	}

	/**
	 * Every registry lookup in these tests uses the binnietrees namespace, whatever the Java
	 * packages are called.
	 */
	static ResourceLocation id(String path) {
		return ResourceLocation.fromNamespaceAndPath("binnietrees", path);
	}

	static ItemStack item(String path) {
		// The item registry is a defaulted one, so an unknown path yields an air stack rather than
		// null, which the ingredient test catches through isEmpty.
		return new ItemStack(BuiltInRegistries.ITEM.get(id(path)));
	}

	@SuppressWarnings("unchecked")
	static RecipeType<FenrerelTreesJeiRecipe> jeiType(String machine) {
		Game.start();
		// The game is started first so JEI has registered its types; a machine name with no
		// matching uid makes orElseThrow fail the test.
		return (RecipeType<FenrerelTreesJeiRecipe>) JeiHost.recipeTypes().stream()
			.filter(type -> type.getUid().equals(id(machine))).findFirst().orElseThrow();
	}

	@Test
	void modEntryAttachesRegistersAndHandlers() {
		assertInstanceOf(FenrerelTrees.class, Game.start().mod("binnietrees"));
		// Each machine must have a process registered under the same binnietrees id as its block;
		// the machine name is passed as the message so a failure names the missing process.
		for (String machine : List.of("lumbermill", "woodworker", "panelworker", "press", "brewery", "distillery", "glassworker")) {
			assertNotNull(MachineProcessRegistry.get(id(machine)), machine);
		}
		// Spot checks that blocks, logs, beverage fluids and items reached the game's registries
		// under binnietrees names.
		assertTrue(BuiltInRegistries.BLOCK.containsKey(id("hops")));
		assertTrue(BuiltInRegistries.BLOCK.containsKey(id("apple_log")));
		assertTrue(BuiltInRegistries.FLUID.containsKey(id("juice.apple")));
		assertTrue(BuiltInRegistries.ITEM.containsKey(id("glassware")));
	}

	@Test
	void lumbermillSawsAFireproofOrAnOakLogIntoPlanksBarkAndSawdust() {
		MachineBlockEntity mill = machine("lumbermill");
		FenrerelTreeWoodContent.WoodSet apple = FenrerelTreeWoodContent.get(FenrerelTreeWoodType.APPLE);
		mill.inventory().setStackInSlot(0, new ItemStack(apple.fireproofLogItem().get()));
		mill.tank().fill(new FluidStack(Fluids.WATER, 1000), FluidAction.EXECUTE);
		// Thirty ticks matches the duration the lumbermill JEI recipe reports, and 1000 mB of
		// water covers its 300 mB; a fireproof log gives fireproof planks, 4 of them, in slot 3,
		// plus 2 bark in slot 4 and 2 sawdust in slot 5.
		Game.level().tick(30);
		assertTrue(ItemStack.matches(new ItemStack(apple.fireproofPlanksItem().get(), 4), mill.inventory().getStackInSlot(3)));
		assertTrue(ItemStack.matches(new ItemStack(FenrerelTreesContent.BARK.get(), 2), mill.inventory().getStackInSlot(4)));
		assertTrue(ItemStack.matches(new ItemStack(FenrerelTreesContent.SAWDUST.get(), 2), mill.inventory().getStackInSlot(5)));

		// A player shift-clicks an oak log from the inventory into another mill.
		MachineBlockEntity oakMill = machine("lumbermill");
		ServerPlayer player = Game.player("sawyer");
		// Inventory slot 9 is the first slot of the main inventory; with the mill's six machine
		// slots first in the menu it sits at menu index 6, which the shift-click below targets.
		player.getInventory().setItem(9, new ItemStack(Items.OAK_LOG));
		// Using the block opens the mill's menu for the player, which Game.screen then returns for
		// the click.
		Game.use(player, oakMill.getBlockPos());
		Game.withShift(() -> Game.click(Game.screen(player), 6));
		oakMill.tank().fill(new FluidStack(Fluids.WATER, 1000), FluidAction.EXECUTE);
		Game.level().tick(30);
		// A vanilla oak log is sawn like the mod's own logs, giving 4 vanilla oak planks in the
		// same output slot.
		assertTrue(ItemStack.matches(new ItemStack(Items.OAK_PLANKS, 4), oakMill.inventory().getStackInSlot(3)));
	}

	@Test
	void pressSqueezesFruitAndTakesScreenActions() {
		MachineBlockEntity press = machine("press");
		// One crabapple is pressed over 50 ticks into 150 mB of apple juice; slot 6, which the
		// press screen draws, is empty again once the job ends.
		press.inventory().setStackInSlot(0, FenrerelTreesContent.fruitStack("crabapple"));
		Game.level().tick(50);
		assertTrue(press.inventory().getStackInSlot(6).isEmpty());
		assertTrue(FluidStack.isSameFluidSameComponents(beverage("juice", "apple", 150), press.outputTank().getFluid()));
		assertEquals(150, press.outputTank().getFluidAmount());

		press.inventory().setStackInSlot(0, FenrerelTreesContent.fruitStack("grapefruit"));
		press.outputTank().setFluid(FluidStack.EMPTY);
		// This tick starts the grapefruit job, so progress stands at 1 before the screen opens.
		Game.level().tick(1);
		PressScreen screen = Game.open(Game.player("presser"), press.getBlockPos());
		int left = screen.getGuiLeft();
		int top = screen.getGuiTop();
		// The press button adds one step on top of the tick already run, so progress reads 2; the
		// button lower down at y + 90 drops the job, returning progress to 0 and clearing slot 6.
		assertTrue(screen.mouseClicked(left + 70, top + 30, 0));
		assertEquals(2, press.progress());
		assertTrue(screen.mouseClicked(left + 70, top + 90, 0));
		assertEquals(0, press.progress());
		assertTrue(press.inventory().getStackInSlot(6).isEmpty());
	}

	@Test
	void breweryFermentsJuiceWithYeast() {
		MachineBlockEntity brewery = machine("brewery");
		brewery.tank().fill(beverage("juice", "apple", 1500), FluidAction.EXECUTE);
		brewery.inventory().setStackInSlot(2, new ItemStack(FenrerelTreesContent.YEAST.get(), 2));
		// One brew takes 1000 mB of juice and one yeast and gives 1000 mB of alcohol over 800
		// ticks, so from 1500 mB and two yeast, 500 mB and one yeast remain.
		Game.level().tick(800);
		assertTrue(FluidStack.isSameFluidSameComponents(beverage("alcohol", "apple", 1000), brewery.outputTank().getFluid()));
		assertEquals(1000, brewery.outputTank().getFluidAmount());
		assertEquals(500, brewery.tank().getFluidAmount());
		assertEquals(1, brewery.inventory().getStackInSlot(2).getCount());
		// Once the brew ends, the reserve tank and the locked yeast slot 12 are empty again, so
		// nothing stays held from the finished job.
		assertTrue(brewery.secondaryTank().isEmpty());
		assertTrue(brewery.inventory().getStackInSlot(12).isEmpty());
	}

	@Test
	void distilleryModeFromScreenPicksTheSpirit() {
		MachineBlockEntity still = machine("distillery");
		still.tank().fill(beverage("alcohol", "apple", 1000), FluidAction.EXECUTE);
		DistilleryScreen screen = Game.open(Game.player("distiller"), still.getBlockPos());
		// The button at this offset sets mode 1, the mode that turns apple alcohol into apple
		// liquor.
		assertTrue(screen.mouseClicked(screen.getGuiLeft() + 100, screen.getGuiTop() + 60, 0));
		assertEquals(1, still.mode());
		// 2799 ticks leave the output empty and the next one delivers, pinning the job at exactly
		// 2800 ticks; 1000 mB in gives 400 mB out and both input tanks end empty.
		Game.level().tick(2799);
		assertTrue(still.outputTank().isEmpty());
		Game.level().tick(1);
		assertTrue(FluidStack.isSameFluidSameComponents(beverage("spirit", "apple_liquor", 400), still.outputTank().getFluid()));
		assertEquals(400, still.outputTank().getFluidAmount());
		assertTrue(still.tank().isEmpty() && still.secondaryTank().isEmpty());
	}

	@Test
	void machineMenusAndScreens() {
		ServerPlayer player = Game.player("viewer");
		MachineBlockEntity press = machine("press");
		press.inventory().setStackInSlot(6, FenrerelTreesContent.fruitStack("peach"));
		PressScreen pressScreen = Game.open(player, press.getBlockPos());
		// clientMenu is the player's client-side menu; the press shows seven machine slots, the
		// brewery 17 and the lumbermill 6.
		assertEquals(7, ((MachineMenu) player.clientMenu).machineSlotCount());
		GuiGraphics graphics = new GuiGraphics(Minecraft.getInstance());
		pressScreen.render(graphics, 0, 0, 0);
		// Rendering must draw the fruit held in slot 6 as an item.
		assertTrue(graphics.drawnItems.stream().anyMatch(stack -> ItemStack.matches(stack, FenrerelTreesContent.fruitStack("peach"))));

		assertInstanceOf(BreweryScreen.class, Game.open(player, machine("brewery").getBlockPos()));
		MachineMenu brewery = (MachineMenu) player.clientMenu;
		assertEquals(17, brewery.machineSlotCount());
		// Brewery slot 6 accepts grain, while slot 8, where the rules test finds a grain locked
		// during a brew, can't be emptied by the player.
		assertTrue(brewery.getSlot(6).mayPlace(new ItemStack(FenrerelTreesContent.GRAIN_BARLEY.get())));
		assertFalse(brewery.getSlot(8).mayPickup(player));
		LumbermillScreen mill = Game.open(player, machine("lumbermill").getBlockPos());
		assertEquals(6, ((MachineMenu) player.clientMenu).machineSlotCount());
		// The lumbermill screen only has to render without throwing.
		mill.render(new GuiGraphics(Minecraft.getInstance()), 0, 0, 0);
	}

	@Test
	void glasswareFillsAndIsDrunk() {
		GlasswareItem glassware = FenrerelTreesContent.GLASSWARE.get();
		ItemStack glass = glassware.createStack("wine");
		IFluidHandlerItem handler = glass.getCapability(Capabilities.FluidHandler.ITEM);
		// A wine glass takes 240 mB of the 600 offered; the filled glass is read back through
		// getContainer.
		assertEquals(240, handler.fill(beverage("alcohol", "red_wine", 600), FluidAction.EXECUTE));
		ItemStack filled = handler.getContainer();
		assertEquals(240, glassware.fluid(filled).getAmount());
		// Filled glasses stack to 8.
		assertEquals(8, filled.getMaxStackSize());

		ServerPlayer player = Game.player("drinker");
		Game.use(player, filled);
		// Drinking lasts 16 ticks; completeUsingItem finishes it at once instead of ticking the
		// player through it.
		assertEquals(16, player.getUseItemRemainingTicks());
		player.completeUsingItem();
		// red wine is 10 % alcohol: 24 mB of alcohol from 240 mB, two ticks of nausea each
		assertEquals(48, player.getEffect(MobEffects.CONFUSION).getDuration());
		ItemStack empty = player.getItemInHand(InteractionHand.MAIN_HAND);
		// The emptied glass stays in hand and keeps its wine shape.
		assertTrue(empty.is(glassware) && glassware.fluid(empty).isEmpty());
		assertEquals("wine", glassware.value(empty));
	}

	@Test
	void fruitFoods() {
		ItemStack papayimar = FenrerelTreesContent.FOOD.get().createStack("papayimar");
		// Passing null for the entity is enough to read the food properties; 12.8 saturation
		// equals 8 nutrition × 0.8 × 2, the vanilla saturation formula for a 0.8 modifier.
		FoodProperties rich = papayimar.getItem().getFoodProperties(papayimar, null);
		assertEquals(8, rich.nutrition());
		assertEquals(12.8F, rich.saturation(), 1e-5);
		assertEquals(1.2F, rich.eatSeconds(), 1e-6);
		assertEquals("item.binnietrees.food.papayimar", papayimar.getHoverName().getString());
		// The custom model data is the variant's index in the food item's list plus one.
		assertEquals(FenrerelTreesContent.FOOD.get().variants().indexOf("papayimar") + 1,
			papayimar.get(net.minecraft.core.component.DataComponents.CUSTOM_MODEL_DATA).value());
	}

	@Test
	void hopsPlantOnFarmland() {
		BlockPos soil = Game.place(Blocks.FARMLAND.defaultBlockState());
		ItemStack hops = new ItemStack(FenrerelTreesContent.HOPS.get(), 3);
		// Hops used on farmland take one item from the stack of three and place a two-block plant
		// above the soil, lower and upper halves, starting at age 0.
		Game.useOn(Game.player("farmer"), hops, soil);
		assertEquals(2, hops.getCount());
		var lower = Game.level().getBlockState(soil.above());
		var upper = Game.level().getBlockState(soil.above(2));
		assertTrue(lower.is(FenrerelTreesWorldContent.HOPS.get()) && upper.is(FenrerelTreesWorldContent.HOPS.get()));
		assertEquals(DoubleBlockHalf.LOWER, lower.getValue(HopsBlock.HALF));
		assertEquals(DoubleBlockHalf.UPPER, upper.getValue(HopsBlock.HALF));
		assertEquals(0, lower.getValue(HopsBlock.AGE));
	}

	@Test
	void ingredientAndReferenceItems() {
		for (String id : List.of("bark", "sawdust", "wood_wax", "glass_fitting", "proven_gear", "yeast", "yeast_lager",
			"grain_wheat", "grain_barley", "grain_rye", "grain_corn", "grain_roasted", "tree_species", "plank", "forestry_plank",
			"vanilla_plank", "log")) {
			// The id is the assertion message, so a failure names the item that didn't register.
			assertFalse(item(id).isEmpty(), id);
		}
		ItemStack plank = FenrerelTreesContent.PLANK.get().createStack(FenrerelTreesContent.PLANK.get().variants().getFirst());
		// A plank variant's name is the plank item's key followed by the variant.
		assertEquals("item.binnietrees.plank." + FenrerelTreesContent.PLANK.get().variants().getFirst(), plank.getHoverName().getString());
		for (String id : List.of("arborist_database", "master_arborist_database", "moth_database", "master_moth_database")) {
			// All four database items share the genetic knowledge item class.
			assertInstanceOf(GeneticKnowledgeItem.class, item(id).getItem(), id);
		}
	}

	@Test
	void beverageAndProcessFluids() {
		List<FenrerelTreesFluids.BeverageFluid> fluids = new ArrayList<>();
		FenrerelTreesFluids.beverages().forEach(fluids::add);
		// Seventy beverage fluids; registry ids join category and value with a dot (juice.apple),
		// while the beverage data holds a namespaced path with a slash (binnietrees:juice/apple).
		// Apple juice also has a flowing fluid, a bucket and a block under the same stem.
		assertEquals(70, fluids.size());
		FenrerelTreesFluids.BeverageFluid apple = FenrerelTreesFluids.beverage("juice", "apple");
		assertEquals(id("juice.apple"), BuiltInRegistries.FLUID.getKey(apple.fluid()));
		assertTrue(BuiltInRegistries.FLUID.containsKey(id("juice.apple.flowing")));
		assertEquals(id("juice.apple_bucket"), BuiltInRegistries.ITEM.getKey(apple.bucket()));
		assertSame(apple.block(), BuiltInRegistries.BLOCK.get(id("juice.apple")));
		assertEquals("binnietrees:juice/apple", FenrerelTreesFluids.data(apple.stack(250)).beverage());
		assertEquals(250, FenrerelTreesFluids.data(apple.stack(250)).volume());
		// Resin is a process fluid, not a beverage, so data returns null for it.
		assertNull(FenrerelTreesFluids.data(FenrerelTreesFluids.RESIN.stack(250)));
		assertTrue(BuiltInRegistries.ITEM.containsKey(id("turpentine_bucket")));

		IClientFluidTypeExtensions client = IClientFluidTypeExtensions.of(apple.fluid());
		// Tints are ARGB with full alpha, and apple juice draws from the shared beverage still
		// texture.
		assertEquals(0xFFFFCA32, client.getTintColor());
		assertEquals(id("block/fluid/beverage"), client.getStillTexture());
		assertEquals(0xFFC96800, IClientFluidTypeExtensions.of(FenrerelTreesFluids.RESIN.fluid()).getTintColor());
	}

	@Test
	void woodBlockSets() {
		List<String> kinds = List.of("log", "fireproof_log", "wood", "fireproof_wood", "stripped_log", "fireproof_stripped_log",
			"stripped_wood", "fireproof_stripped_wood", "planks", "fireproof_planks", "slab", "fireproof_slab", "stairs",
			"fireproof_stairs", "fence", "fireproof_fence", "fence_gate", "fireproof_fence_gate", "door", "trapdoor",
			"pressure_plate", "button");
		int count = 0;
		for (FenrerelTreeWoodType type : FenrerelTreeWoodType.values()) {
			for (String kind : kinds) {
				ResourceLocation id = id(type.getSerializedName() + "_" + kind);
				assertTrue(BuiltInRegistries.BLOCK.containsKey(id) && BuiltInRegistries.ITEM.containsKey(id), id.toString());
				count++;
			}
		}
		// Twenty-two kinds per wood type, so 792 confirms 36 types, each kind with both a block
		// and an item. Doors, trapdoors, pressure plates and buttons have no fireproof form.
		assertEquals(792, count);

		// An axe strips a log, keeping its axis, and wears by one.
		FenrerelTreeWoodContent.WoodSet apple = FenrerelTreeWoodContent.get(FenrerelTreeWoodType.APPLE);
		BlockPos log = Game.place(apple.log().get().defaultBlockState().setValue(RotatedPillarBlock.AXIS, Direction.Axis.X));
		ItemStack axe = new ItemStack(Items.IRON_AXE);
		Game.useOn(Game.player("woodsman"), axe, log);
		// The stripped log keeps the X axis of the original, and the iron axe takes exactly 1
		// damage.
		assertEquals(apple.strippedLog().get().defaultBlockState().setValue(RotatedPillarBlock.AXIS, Direction.Axis.X), Game.level().getBlockState(log));
		assertEquals(1, axe.getDamageValue());
	}

	@Test
	void forestryWoodBindings() {
		Game.start();
		FenrerelTreeWoodContent.WoodSet elm = FenrerelTreeWoodContent.get(FenrerelTreeWoodType.ELM);
		// Forestry's WoodAccess hands back this mod's blocks: the fireproof flag picks the
		// fireproof log, a fireproof door gets null since there is none, and fireproof log tags
		// are named after the type with _fireproof_logs.
		assertSame(elm.fireproofLog().get().defaultBlockState(), WoodAccess.INSTANCE.getBlock(FenrerelTreeWoodType.ELM, WoodBlockKind.LOG, true));
		assertTrue(WoodAccess.INSTANCE.getStack(FenrerelTreeWoodType.ELM, WoodBlockKind.BUTTON, false).is(elm.buttonItem().get()));
		assertNull(WoodAccess.INSTANCE.getBlock(FenrerelTreeWoodType.ELM, WoodBlockKind.DOOR, true));
		assertEquals(id("elm_fireproof_logs"),
			WoodAccess.INSTANCE.getLogTags(FenrerelTreeWoodType.ELM, true).items().location());
		assertSame(elm.fireproofFenceGate().get(), PluginManager.getRefractoryWaxables().get(elm.fenceGate().get()));
		// Waxing maps each normal block to its fireproof twin; nine kinds with a fireproof form
		// across 36 types give 324 entries in the binnietrees namespace.
		assertEquals(36 * 9, PluginManager.getRefractoryWaxables().keySet().stream()
			.filter(block -> BuiltInRegistries.BLOCK.getKey(block).getNamespace().equals("binnietrees")).count());
	}

	@Test
	void decorativeLeavesHedgesAndHops() {
		assertInstanceOf(HopsBlock.class, FenrerelTreesWorldContent.HOPS.get());
		List<LegacyTreeCatalog.TreeBinding> species = LegacyTreeCatalog.load().species();
		// Each species in the legacy catalog gets one hedge, decorative leaves in its catalog leaf
		// colour and items for both.
		assertEquals(species.size(), FenrerelTreesWorldContent.hedges().size());
		for (LegacyTreeCatalog.TreeBinding tree : species) {
			ResourceLocation leaves = id("decorative_leaves_" + tree.id());
			assertEquals(tree.leafColor(), ((DecorativeLeavesBlock) BuiltInRegistries.BLOCK.get(leaves)).color());
			assertTrue(BuiltInRegistries.ITEM.containsKey(leaves));
			assertTrue(BuiltInRegistries.ITEM.containsKey(id("hedge_" + tree.id())));
		}
	}

	@Test
	void creativeTab() {
		Game.start();
		CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id("main"));
		List<ItemStack> items = tab.buildContents();
		GlasswareItem glassware = FenrerelTreesContent.GLASSWARE.get();
		assertTrue(items.stream().anyMatch(stack -> stack.is(glassware) && glassware.fluid(stack).getAmount() == 240
			&& FenrerelTreesFluids.data(glassware.fluid(stack)).beverage().equals("binnietrees:alcohol/red_wine")));
		// The loop runs over every declared machine spec, so each machine's block item must appear
		// in the tab.
		for (String id : FenrerelTreesMachines.REGISTRY.specs().keySet()) {
			assertTrue(items.stream().anyMatch(stack -> stack.is(FenrerelTreesMachines.REGISTRY.block(id).get().asItem())), id);
		}
		assertTrue(items.stream().anyMatch(stack -> ItemStack.matches(stack, FenrerelTreesContent.fruitStack("crabapple"))));
		assertTrue(items.stream().anyMatch(stack -> stack.is(FenrerelTreesFluids.RESIN.bucket())));
		assertTrue(items.stream().anyMatch(stack -> stack.is(FenrerelTreeWoodContent.get(FenrerelTreeWoodType.FIG).buttonItem().get())));
		// Exactly 15 empty glassware stacks; the filled wine stack isn't counted since its fluid
		// isn't empty.
		assertEquals(15, items.stream().filter(stack -> stack.is(glassware) && glassware.fluid(stack).isEmpty()).count());
		var treeType = IForestryApi.INSTANCE.getGeneticManager().getSpeciesType(ForestrySpeciesTypes.TREE);
		// The sapling must equal the stack Forestry's tree species type creates for orchard_apple
		// at its default stage.
		assertTrue(items.stream().anyMatch(stack -> ItemStack.matches(stack,
			treeType.getSpecies(id("orchard_apple")).createStack(treeType.getDefaultStage()))));
	}

	@Test
	void coloursAndRenderSetup() {
		var colors = Game.start().itemColors();
		GlasswareItem glassware = FenrerelTreesContent.GLASSWARE.get();
		ItemStack wine = glassware.filled("wine", beverage("alcohol", "red_wine", 240));
		// Filled glassware takes red wine's tint on layer 0, and an empty glass stays white.
		assertEquals(0xFF750B0B, colors.getColor(wine, 0));
		assertEquals(0xFFFFFFFF, colors.getColor(glassware.createStack("wine"), 0));
		LegacyTreeCatalog.TreeBinding tree = LegacyTreeCatalog.load().species().getFirst();
		var leaves = FenrerelTreesWorldContent.decorativeLeaves().get(tree.id()).get();
		assertEquals(tree.leafColor(), Game.start().blockColors().getColor(leaves.defaultBlockState(), null, null, 0));
		// The block colour is the catalog colour as it stands, while the item colour adds full
		// alpha with 0xFF000000 |; a sapling tints layer 1 with the wood colour.
		assertEquals(0xFF000000 | tree.leafColor(), colors.getColor(new ItemStack(leaves), 0));
		var treeType = IForestryApi.INSTANCE.getGeneticManager().getSpeciesType(ForestrySpeciesTypes.TREE);
		ItemStack sapling = treeType.getSpecies(id(tree.id())).createStack(treeType.getDefaultStage());
		assertEquals(0xFF000000 | tree.woodColor(), colors.getColor(sapling, 1));

		var model = (ClampedItemPropertyFunction) ItemProperties.getProperty(glassware, id("glassware_model"));
		// The glassware_model property is twice the variant index plus one for a filled glass, so
		// a filled variant at index 2 reads 5.
		assertEquals(glassware.variants().indexOf("wine") * 2 + 1, model.unclampedCall(wine, null, null, 0));
		// Hedges and the press render cutout, decorative leaves cutout with mipmaps.
		assertSame(RenderType.cutout(), ItemBlockRenderTypes.getChunkRenderType(FenrerelTreesWorldContent.hedges().get(tree.id()).get().defaultBlockState()));
		assertSame(RenderType.cutoutMipped(), ItemBlockRenderTypes.getChunkRenderType(leaves.defaultBlockState()));
		assertSame(RenderType.cutout(), ItemBlockRenderTypes.getChunkRenderType(FenrerelTreesMachines.REGISTRY.block("press").get().defaultBlockState()));
	}

	@Test
	void tooltipRestyleLeavesOtherLinesAlone() {
		// The tooltip of a slot the mouse rests on is gathered through the restyle, which leaves this line as it is.
		MachineBlockEntity mill = machine("lumbermill");
		ItemStack named = new ItemStack(Items.PAPER);
		named.set(DataComponents.CUSTOM_NAME, Component.literal("Fenrerel Trees"));
		mill.inventory().setStackInSlot(0, named);
		ServerPlayer player = Game.player("tooltip-viewer");
		Game.use(player, mill.getBlockPos());
		LumbermillScreen screen = Game.screen(player);
		Slot slot = screen.getMenu().getSlot(0);
		GuiGraphics graphics = new GuiGraphics(Minecraft.getInstance());
		// The mouse rests on the slot's centre, 8 pixels into a 16-pixel slot, so render gathers
		// that slot's tooltip; the custom name must come through as one unchanged line.
		screen.render(graphics, screen.getGuiLeft() + slot.x + 8, screen.getGuiTop() + slot.y + 8, 0f);
		assertTrue(graphics.tooltips.contains(List.of("Fenrerel Trees")));
	}

	@Test
	void jeiCategoriesRecipesAndCatalysts() {
		// 144 of the mod's own logs, and the vanilla oak log
		assertEquals(145, JeiHost.recipes(jeiType("lumbermill")).size());
		// Recipe ids follow jei/lumbermill/<namespace>/<log path>; the apple log gives 4 planks
		// for 300 mB of water over 30 ticks, the same figures the machine test above relies on.
		FenrerelTreesJeiRecipe saw = JeiHost.recipes(jeiType("lumbermill")).stream()
			.filter(recipe -> recipe.id().getPath().equals("jei/lumbermill/binnietrees/apple_log")).findFirst().orElseThrow();
		assertEquals(4, saw.outputs().getFirst().getCount());
		assertEquals(300, saw.fluidInputs().getFirst().getAmount());
		assertEquals(30, saw.duration());
		assertEquals(20, JeiHost.recipes(jeiType("press")).size());
		assertEquals(23, JeiHost.recipes(jeiType("brewery")).size());
		assertEquals(126, JeiHost.recipes(jeiType("distillery")).size());
		// The 70 here matches the beverage fluid count asserted above.
		assertEquals(70 * 16, JeiHost.recipes(jeiType("bottler")).size());
		assertTrue(JeiHost.catalysts(jeiType("press")).stream().anyMatch(stack -> stack.is(FenrerelTreesMachines.REGISTRY.block("press").get().asItem())));
		// The bottler catalyst is Forestry's own bottler item, not one of this mod's machines.
		assertTrue(JeiHost.catalysts(jeiType("bottler")).stream()
			.anyMatch(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).equals(ResourceLocation.fromNamespaceAndPath("forestry", "bottler"))));
		assertNotNull(JeiHost.category(jeiType("distillery")));

		PressScreen press = Game.open(Game.player("jei"), machine("press").getBlockPos());
		var areas = JeiHost.clickableAreas(press, 0, 0);
		assertEquals(1, areas.size());
		int title = Minecraft.getInstance().font.width(press.getTitle());
		// With the screen asked at 0,0, the press offers one clickable area starting where the
		// title is centred in 194 pixels; a 60-pixel title puts it at 67.
		assertEquals((194 - title) / 2, areas.getFirst().x());
	}

	@Test
	void jeiSubtypes() {
		Game.start();
		GlasswareItem glassware = FenrerelTreesContent.GLASSWARE.get();
		String filled = JeiHost.subtypeUid(glassware.filled("wine", beverage("alcohol", "red_wine", 240)), UidContext.Ingredient);
		// Glassware subtype uids end with a bar and the beverage id, or a bar and empty, and
		// differ between glass shapes, so JEI keeps each shape and fill apart.
		assertTrue(filled.endsWith("|binnietrees:alcohol/red_wine"), filled);
		assertTrue(JeiHost.subtypeUid(glassware.createStack("wine"), UidContext.Ingredient).endsWith("|empty"));
		assertNotEquals(JeiHost.subtypeUid(glassware.createStack("wine"), UidContext.Ingredient),
			JeiHost.subtypeUid(glassware.createStack("shot"), UidContext.Ingredient));
		FenrerelFluidContainerItem glass = CoreContent.GLASS.get();
		// The core glass uid is its item id, then the beverage id or empty.
		assertEquals("binniecore:glass:binnietrees:juice/apple", JeiHost.subtypeUid(glass.filled(beverage("juice", "apple", 1000)), UidContext.Ingredient));
		assertEquals("binniecore:glass:empty", JeiHost.subtypeUid(new ItemStack(glass), UidContext.Ingredient));
	}

	@Test
	void jeiHidesBeveragesOfEmptyCropTags() {
		Game.start();
		List<FluidStack> removed = JeiHost.removedIngredients(NeoForgeTypes.FLUID_STACK);
		for (FluidStack hidden : List.of(beverage("juice", "lemon", 1000), beverage("juice", "tomato", 1000), beverage("alcohol", "cherry", 1000))) {
			assertTrue(removed.stream().anyMatch(stack -> stack.is(hidden.getFluid()) && stack.getAmount() == 1000));
		}
		assertFalse(removed.stream().anyMatch(stack -> stack.is(beverage("juice", "apple", 1).getFluid())));
		// JEI removes nine beverages whose crop tags are empty, as 1000 mB stacks, and their
		// buckets from the item list; apple juice has crops and stays.
		assertEquals(9, removed.size());
		assertTrue(JeiHost.removedIngredients(VanillaTypes.ITEM_STACK).stream().anyMatch(stack -> stack.is(FenrerelTreesFluids.beverage("juice", "plum").bucket())));
	}

	@Test
	void gameTestRegistrationFailsWhileTheTestClassesAreAbsent() {
		var trees = Game.start().mods().get("binnietrees").getEventBus();
		IllegalStateException failure = assertThrows(IllegalStateException.class, () -> trees.post(new RegisterGameTestsEvent()));
		// Posting the event on the mod's own bus fails with an IllegalStateException whose cause
		// is a ClassNotFoundException.
		assertInstanceOf(ClassNotFoundException.class, failure.getCause());
	}
}
