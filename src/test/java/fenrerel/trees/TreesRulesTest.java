/*
 * Pushes the trees machines, glassware and hops into their refusals and edge cases and checks the
 * exact error or outcome each one gives. errorAfterTick advances the level one tick and reads the
 * machine's processError, so each check sees the state the machine settled on for its current
 * inputs. Machines and beverage stacks come from TreesJobsTest's helpers, so each machine starts
 * freshly placed and charged with 100,000 energy.
 */
package fenrerel.trees;

import static fenrerel.trees.TreesJobsTest.beverage;
import static fenrerel.trees.TreesJobsTest.machine;
import static org.junit.jupiter.api.Assertions.*;

import fenrerel.Game;
import fenrerel.core.machine.MachineBlockEntity;
import fenrerel.core.machine.MachineProcessError;
import fenrerel.trees.item.GlasswareItem;
import fenrerel.trees.registry.FenrerelTreeWoodContent;
import fenrerel.trees.registry.FenrerelTreesContent;
import fenrerel.trees.registry.FenrerelTreesFluids;
import fenrerel.trees.wood.FenrerelTreeWoodType;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;

import org.junit.jupiter.api.Test;

/** The rules, branches and error paths the trees machines and items rest on. */
class TreesRulesTest {
	static MachineProcessError errorAfterTick(MachineBlockEntity machine) {
		// One tick lets the machine re-check its inputs before the error is read.
		Game.level().tick(1);
		return machine.processError();
	}

	@Test
	void manualPressingKeepsTheWholeJuiceAndBadInputsAreRefused() {
		MachineBlockEntity press = machine("press");
		// With no job running the press button is refused, and bark doesn't fit the fruit slot:
		// the whole stack of 1 comes back from insertItem.
		assertFalse(press.handleScreenAction("FRUIT_PRESS"));
		assertEquals(1, press.inventory().insertItem(0, new ItemStack(FenrerelTreesContent.BARK.get()), false).getCount());
		press.inventory().setStackInSlot(0, FenrerelTreesContent.fruitStack("crabapple"));
		Game.level().tick(1);
		for (int step = 0; step < 49; step++) {
			// The tick started the job at step 1, so 49 presses bring it to 50, a crabapple's full
			// length, giving the whole 150 mB; the next tick adds nothing more.
			assertTrue(press.handleScreenAction("FRUIT_PRESS"));
		}
		assertEquals(150, press.outputTank().getFluidAmount());
		Game.level().tick(1);
		assertEquals(150, press.outputTank().getFluidAmount());
		assertTrue(press.inventory().getStackInSlot(6).isEmpty());

		press.outputTank().setFluid(beverage("juice", "lime", 100));
		press.inventory().setStackInSlot(0, FenrerelTreesContent.fruitStack("crabapple"));
		// Lime juice left in the output blocks apple juice from joining it, so the job stays at
		// progress 0.
		assertEquals(MachineProcessError.TANK_DIFFERENT_FLUID, errorAfterTick(press));
		assertEquals(0, press.progress());
	}

	@Test
	void lumbermillNeedsWaterAndFallsBackToCraftingRecipes() {
		MachineBlockEntity mill = machine("lumbermill");
		FenrerelTreeWoodContent.WoodSet apple = FenrerelTreeWoodContent.get(FenrerelTreeWoodType.APPLE);
		mill.inventory().setStackInSlot(0, new ItemStack(apple.strippedLogItem().get()));
		assertEquals(MachineProcessError.TANK_EMPTY, errorAfterTick(mill));
		mill.tank().fill(FenrerelTreesFluids.RESIN.stack(1000), FluidAction.EXECUTE);
		assertEquals(MachineProcessError.TANK_DIFFERENT_FLUID, errorAfterTick(mill));
		// Without water, or with resin in its place, the mill reports a tank error and draws no
		// energy, keeping the full 100,000.
		assertEquals(100_000, mill.energy().getEnergyStored());

		mill.tank().setFluid(new FluidStack(Fluids.WATER, 300));
		// 300 mB is exactly one cut, so the tank ends empty; the stripped log is turned into 4
		// planks through the crafting fallback.
		Game.level().tick(30);
		assertTrue(ItemStack.matches(new ItemStack(apple.planksItem().get(), 4), mill.inventory().getStackInSlot(3)));
		assertTrue(mill.tank().isEmpty());
		mill.inventory().setStackInSlot(0, new ItemStack(FenrerelTreesContent.BARK.get()));
		// Bark has neither a mill nor a crafting recipe here, so the mill reports NO_RECIPE.
		assertEquals(MachineProcessError.NO_RECIPE, errorAfterTick(mill));
	}

	@Test
	void breweryBrewsGrainsAndReportsWhatIsMissing() {
		MachineBlockEntity brewery = machine("brewery");
		brewery.tank().fill(new FluidStack(Fluids.WATER, 1000), FluidAction.EXECUTE);
		brewery.inventory().setStackInSlot(1, new ItemStack(FenrerelTreesContent.GRAIN_BARLEY.get(), 2));
		// Water and two barley in slot 1 still lack yeast, and after lager yeast the other inputs;
		// NO_ITEM is reported both times.
		assertEquals(MachineProcessError.NO_ITEM, errorAfterTick(brewery));
		brewery.inventory().setStackInSlot(2, new ItemStack(FenrerelTreesContent.LAGER_YEAST.get()));
		assertEquals(MachineProcessError.NO_ITEM, errorAfterTick(brewery));
		brewery.inventory().setStackInSlot(6, new ItemStack(FenrerelTreesContent.GRAIN_BARLEY.get()));
		brewery.inventory().setStackInSlot(0, new ItemStack(FenrerelTreesContent.HOPS.get()));
		// With barley in slot 6 and hops in slot 0 as well, this tick starts the brew.
		Game.level().tick(1);
		// Started: one of each input and the water are locked away until the brew completes.
		assertTrue(brewery.inventory().getStackInSlot(8).is(FenrerelTreesContent.GRAIN_BARLEY.get()));
		assertTrue(brewery.inventory().getStackInSlot(11).is(FenrerelTreesContent.HOPS.get()));
		assertTrue(brewery.inventory().getStackInSlot(12).is(FenrerelTreesContent.LAGER_YEAST.get()));
		assertEquals(1000, brewery.secondaryTank().getFluidAmount());
		// The brew ends after 800 ticks in all: 1000 mB of lager, slot 1 down from 2 to 1 and
		// slots 6 and 8 cleared.
		Game.level().tick(799);
		assertTrue(FluidStack.isSameFluidSameComponents(beverage("alcohol", "lager", 1000), brewery.outputTank().getFluid()));
		assertEquals(1, brewery.inventory().getStackInSlot(1).getCount());
		assertTrue(brewery.inventory().getStackInSlot(6).isEmpty() && brewery.inventory().getStackInSlot(8).isEmpty());

		MachineBlockEntity juice = machine("brewery");
		juice.inventory().setStackInSlot(2, new ItemStack(FenrerelTreesContent.YEAST.get()));
		juice.tank().fill(beverage("juice", "olive", 900), FluidAction.EXECUTE);
		// 900 mB of juice is short of the 1000 mB a brew needs; at 1000 mB olive juice has no
		// brew, and cherry juice with rye in slot 7 is rejected as INVALID_RECIPE.
		assertEquals(MachineProcessError.INSUFFICIENT_LIQUID, errorAfterTick(juice));
		juice.tank().fill(beverage("juice", "olive", 100), FluidAction.EXECUTE);
		assertEquals(MachineProcessError.NO_RECIPE, errorAfterTick(juice));
		juice.tank().setFluid(beverage("juice", "cherry", 1000));
		juice.inventory().setStackInSlot(7, new ItemStack(FenrerelTreesContent.GRAIN_RYE.get()));
		assertEquals(MachineProcessError.INVALID_RECIPE, errorAfterTick(juice));
		assertEquals(0, juice.progress());
	}

	@Test
	void distilleryFollowsItsTableAndModeRules() {
		MachineBlockEntity still = machine("distillery");
		still.tank().fill(new FluidStack(Fluids.WATER, 1000), FluidAction.EXECUTE);
		// Water has no distillery entry; modes 0 to 2 are accepted and 3 is refused.
		assertEquals(MachineProcessError.INVALID_RECIPE, errorAfterTick(still));
		assertFalse(still.setMode(3));

		still.tank().setFluid(beverage("spirit", "brandy", 1000));
		assertTrue(still.setMode(2));
		// Brandy has nothing to become in mode 2.
		assertEquals(MachineProcessError.NO_RECIPE, errorAfterTick(still));
		assertTrue(still.setMode(0));
		Game.level().tick(10);
		assertEquals(10, still.progress());
		assertTrue(still.setMode(1));
		// Changing mode throws away the progress made, here 10 ticks in mode 0, back to 0.
		assertEquals(0, still.progress());
		assertTrue(still.setMode(0));
		// The charge waits in the reserve tank across the mode changes.
		assertTrue(still.tank().isEmpty());
		assertEquals(1000, still.secondaryTank().getFluidAmount());
		// 2000 ticks in mode 0 turn the 1000 mB of brandy into 400 mB of neutral spirit.
		Game.level().tick(2000);
		assertTrue(FluidStack.isSameFluidSameComponents(beverage("spirit", "neutral_spirit", 400), still.outputTank().getFluid()));
		assertEquals(400, still.outputTank().getFluidAmount());
	}

	@Test
	void glasswareTakesOnlySingleBeverageFillsAndKeepsGlasses() {
		GlasswareItem glassware = FenrerelTreesContent.GLASSWARE.get();
		// A stack of two empty glasses accepts nothing, water is refused as it isn't a beverage,
		// and a shot glass holds 30 mB of the 600 offered.
		assertEquals(0, glassware.createStack("wine").copyWithCount(2).getCapability(Capabilities.FluidHandler.ITEM)
			.fill(beverage("alcohol", "red_wine", 600), FluidAction.EXECUTE));
		assertEquals(0, glassware.createStack("wine").getCapability(Capabilities.FluidHandler.ITEM)
			.fill(new FluidStack(Fluids.WATER, 600), FluidAction.EXECUTE));
		assertEquals(30, glassware.fluid(glassware.filled("shot", beverage("spirit", "vodka", 600))).getAmount());

		ServerPlayer player = Game.player("round");
		// An empty shot can't be drunk, so using it doesn't consume the action.
		assertFalse(Game.use(player, glassware.createStack("shot")).consumesAction());
		ItemStack pair = glassware.filled("shot", beverage("spirit", "vodka", 30)).copyWithCount(2);
		Game.use(player, pair);
		player.completeUsingItem();
		ItemStack left = player.getItemInHand(InteractionHand.MAIN_HAND);
		// Drinking one of two full shots leaves one full shot in hand and puts the emptied glass
		// into the inventory.
		assertEquals(1, left.getCount());
		assertEquals(30, glassware.fluid(left).getAmount());
		assertTrue(player.getInventory().contains(glassware.createStack("shot")));
	}

	@Test
	void hopsRefuseWrongSoilFaceOrSpace() {
		ServerPlayer player = Game.player("gardener");
		ItemStack hops = new ItemStack(FenrerelTreesContent.HOPS.get(), 4);
		BlockPos dirt = Game.place(Blocks.DIRT.defaultBlockState());
		BlockPos soil = Game.place(Blocks.FARMLAND.defaultBlockState());
		assertEquals(InteractionResult.FAIL, Game.useOn(player, hops, dirt));
		assertEquals(InteractionResult.FAIL, Game.useOn(player, hops, soil, Direction.NORTH));
		Game.level().setBlockAndUpdate(soil.above(2), Blocks.DIRT.defaultBlockState());
		// Hops refuse dirt, a side face of farmland and a soil with the block two above it taken;
		// each refusal returns FAIL, keeps all 4 items and places nothing above the soil.
		assertEquals(InteractionResult.FAIL, Game.useOn(player, hops, soil));
		assertEquals(4, hops.getCount());
		assertTrue(Game.level().getBlockState(soil.above()).isAir());
	}
}
