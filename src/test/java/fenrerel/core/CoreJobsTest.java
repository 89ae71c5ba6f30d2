/*
 * Checks the binniecore jobs against a started game: module machines, compartments, the field kit,
 * the genesis editor, fluid containers, creative tabs, shared data components, tooltips and ponder
 * scenes. Game.start runs once before every test. Tests that need a player ask Game.player for one
 * under its own name and place blocks through place on a plot taken from Game.plot. The helpers
 * item, place, machine and dropsAt look up registry items, place a block item as a right-click
 * would, cast the resulting block entity and collect nearby item entities. Several tests act
 * through client screens or PacketDistributor payloads and then read the server-side block entity
 * or menu.
 */
package fenrerel.core;

import static fenrerel.Game.id;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenrerel.Game;
import fenrerel.bees.registry.FenrerelBeesContent;
import fenrerel.core.client.CompartmentScreen;
import fenrerel.core.client.FieldKitScreen;
import fenrerel.core.client.GenesisScreen;
import fenrerel.core.client.MachineScreen;
import fenrerel.core.liquid.FenrerelFluidContainerItem;
import fenrerel.core.machine.MachineBlock;
import fenrerel.core.machine.MachineBlockEntity;
import fenrerel.core.machine.MachineMenu;
import fenrerel.core.machine.MachineProcessError;
import fenrerel.core.machine.MachineRedstoneMode;
import fenrerel.core.machine.MachineRegistries;
import fenrerel.core.menu.FieldKitMenu;
import fenrerel.core.menu.GenesisMenu;
import fenrerel.core.network.CompartmentActionPayload;
import fenrerel.core.network.GenesisActionPayload;
import fenrerel.core.registry.CoreContent;
import fenrerel.core.registry.CoreRegistries;
import fenrerel.core.registry.FenrerelDataComponents;
import fenrerel.core.storage.CompartmentBlock;
import fenrerel.core.storage.CompartmentBlockEntity;
import fenrerel.core.storage.CompartmentBlockItem;
import fenrerel.core.storage.CompartmentMenu;
import fenrerel.core.storage.CompartmentTier;
import fenrerel.core.data.VariantData;
import fenrerel.core.catalog.LegacyCatalogs;
import fenrerel.core.item.VariantItem;
import fenrerel.genetics.api.GeneticOrganismAdapters;
import fenrerel.genetics.client.IsolatorScreen;
import fenrerel.genetics.registry.GeneticsFluids;
import fenrerel.genetics.tracking.GeneticKnowledgeSavedData;
import fenrerel.trees.registry.FenrerelTreeWoodContent;
import fenrerel.trees.registry.FenrerelTreesFluids;
import fenrerel.trees.wood.FenrerelTreeWoodType;

import forestry.api.apiculture.genetics.BeeLifeStage;
import forestry.api.apiculture.genetics.IBee;
import forestry.api.core.genetics.IIndividual;
import forestry.core.platform.util.SpeciesUtil;

import java.util.List;
import java.util.stream.IntStream;

import net.createmod.ponder.foundation.PonderIndex;
import net.createmod.ponder.foundation.PonderScene;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** One test per binniecore job, each reached the way the started game reaches it. */
class CoreJobsTest {
	@BeforeAll
	static void start() {
		Game.start();
	}

	/**
	 * Looks the item up by namespace and path in the item registry; the item registry is a
	 * defaulted one, so an unknown id gives its default item, not null.
	 */
	static Item item(String namespace, String path) {
		return BuiltInRegistries.ITEM.get(id(namespace, path));
	}

	/** The player stands beside a fresh plot and places the held block item on it, as a right-click does. */
	static BlockPos place(ServerPlayer player, ItemStack stack) {
		// The player is set centred one block south (+Z) of the plot, so the placement at pos is
		// within reach.
		BlockPos pos = Game.plot();
		player.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 1.5);
		Game.useOn(player, stack, pos);
		return pos;
	}

	static MachineBlockEntity machine(ServerPlayer player, String namespace, String path) {
		// Casting fails with ClassCastException if the placed block's entity is not a machine; if
		// nothing was placed, the null entity passes through and the caller fails later.
		return (MachineBlockEntity) Game.level().getBlockEntity(place(player, new ItemStack(item(namespace, path))));
	}

	static List<ItemStack> dropsAt(BlockPos pos) {
		// Inflating by 1 searches a 3x3x3 box around the block, so drops that scatter slightly off
		// the block's own cell are still found.
		return Game.level().getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1)).stream().map(ItemEntity::getItem).toList();
	}

	@Test
	void machineBlocksOfEachModule() {
		ServerLevel level = Game.level();
		// One machine from each of three modules, so the checks below cover trees, genetics and
		// botany.
		for (ResourceLocation machine : List.of(id("binnietrees", "lumbermill"), id("binniegenetics", "isolator"), id("binniebotany", "tileworker"))) {
			MachineBlock block = assertInstanceOf(MachineBlock.class, BuiltInRegistries.BLOCK.get(machine));
			assertEquals(block, ((BlockItem) BuiltInRegistries.ITEM.get(machine)).getBlock());
			// The expected block entity type is the one registered as "machine" in the block's own
			// namespace, so all machines of a module share one type.
			assertEquals(BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id(machine.getNamespace(), "machine")), block.blockEntityType());
			assertEquals(3.5F, block.properties().getDestroyTime());
			assertFalse(block.defaultBlockState().canOcclude());
			// Unlike place, this sets the block state directly with no player, so no owner is
			// recorded.
			BlockPos pos = Game.place(block.defaultBlockState());
			assertEquals(machine, ((MachineBlockEntity) level.getBlockEntity(pos)).spec().id());
			assertEquals(100_000, level.getCapability(Capabilities.EnergyStorage.BLOCK, pos, null).getMaxEnergyStored());
			assertNotNull(level.getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.UP));
			// The lumbermill's tank holds 10,000 mB; the other two machines checked here have
			// 16,000 mB tanks.
			assertEquals(machine.getPath().equals("lumbermill") ? 10_000 : 16_000, level.getCapability(Capabilities.FluidHandler.BLOCK, pos, null).getTankCapacity(0));
		}
		// Counts every trees-namespace block that is a MachineBlock, so adding or removing a
		// machine there changes this number.
		assertEquals(7, BuiltInRegistries.BLOCK.keySet().stream().filter(key -> key.getNamespace().equals("binnietrees") && BuiltInRegistries.BLOCK.get(key) instanceof MachineBlock).count());
		// Ten genetics machines, the same ten names the ponder test below iterates.
		assertEquals(10, BuiltInRegistries.BLOCK.keySet().stream().filter(key -> key.getNamespace().equals("binniegenetics") && BuiltInRegistries.BLOCK.get(key) instanceof MachineBlock).count());
	}

	@Test
	void machineTicksWithProcessHandler() {
		MachineBlockEntity lumbermill = machine(Game.player("lumbermill-owner"), "binnietrees", "lumbermill");
		// Two apple logs go in, so one is left after a single cycle.
		lumbermill.inventory().setStackInSlot(0, new ItemStack(FenrerelTreeWoodContent.get(FenrerelTreeWoodType.APPLE).logItem().get(), 2));
		lumbermill.tank().fill(new FluidStack(Fluids.WATER, 1000), IFluidHandler.FluidAction.EXECUTE);
		// 900 FE is exactly 30 ticks at 30 FE per tick, enough for one 30-tick cycle and no more.
		lumbermill.energy().receiveEnergy(900, false);
		Game.level().tick(29);
		// Progress counts ticks, so 29 ticks give 29 with no output yet.
		assertEquals(29, lumbermill.progress());
		Game.level().tick(1);
		// At the 30th tick one log is taken and slots 3-5 filled; 30 FE and 10 mB went each tick.
		assertEquals(List.of(1, 4, 2, 2), IntStream.of(0, 3, 4, 5).mapToObj(slot -> lumbermill.inventory().getStackInSlot(slot).getCount()).toList());
		assertEquals(0, lumbermill.energy().getEnergyStored());
		assertEquals(1000 - 30 * 10, lumbermill.tank().getFluidAmount());
		// Energy is now 0, so the next tick stops with NO_POWER even though a log and 700 mB of
		// water remain.
		Game.level().tick(1);
		assertEquals(MachineProcessError.NO_POWER, lumbermill.processError());
	}

	@Test
	void machineTicksWithMachineRecipes() {
		MachineBlockEntity stand = machine(Game.player("lab-owner"), "binniegenetics", "laboratory_machine");
		// Three snowballs go in; the recipe takes two, so 1 is left after one run.
		stand.inventory().setStackInSlot(0, new ItemStack(Items.SNOWBALL, 3));
		stand.energy().receiveEnergy(100_000, false);
		Game.level().tick(199);
		assertEquals(199, stand.progress());
		// The recipe runs 200 ticks, so output appears only on the 200th tick.
		assertEquals(200, stand.maxProgress());
		Game.level().tick(1);
		assertEquals(Items.ICE, stand.inventory().getStackInSlot(3).getItem());
		assertEquals(1, stand.inventory().getStackInSlot(0).getCount());
		// At 20 FE per tick, 200 ticks use 4,000 FE, leaving 96,000.
		assertEquals(100_000 - 200 * 20, stand.energy().getEnergyStored());
	}

	@Test
	void machineMenuAndScreen() {
		ServerPlayer player = Game.player("isolator-owner");
		MachineBlockEntity isolator = machine(player, "binniegenetics", "isolator");
		isolator.energy().receiveEnergy(100_000, false);
		// Game.open returns the client screen; a single render with a fresh GuiGraphics checks
		// that the screen draws without throwing.
		assertInstanceOf(IsolatorScreen.class, Game.open(player, isolator.getBlockPos())).render(new GuiGraphics(Minecraft.getInstance()), 0, 0, 0F);
		// containerMenu is the server-side menu, while clientMenu is the one the screen was built
		// from.
		MachineMenu server = assertInstanceOf(MachineMenu.class, player.containerMenu);
		MachineMenu client = assertInstanceOf(MachineMenu.class, player.clientMenu);
		assertEquals(MachineRegistries.MACHINE_MENU.get(), client.getType());
		assertEquals("isolator-owner", client.ownerName());
		// The 36 extra slots are the player's 27 main and 9 hotbar slots added after the machine's
		// own.
		assertEquals(server.slots.size(), isolator.inventory().getSlots() + 36);
		// The client menu reports the 100,000 FE put into the server block entity, so energy is
		// synced to the client.
		assertEquals(100_000, client.energy());
		assertEquals(16_000, client.fluidCapacity());
	}

	@Test
	void redstoneControlFromTheScreen() {
		ServerPlayer player = Game.player("redstone-user");
		MachineBlockEntity lumbermill = machine(player, "binnietrees", "lumbermill");
		// Left-clicking inside the 16x16 box at (8,8) asks for the next mode.
		MachineScreen machineScreen = Game.open(player, lumbermill.getBlockPos());
		machineScreen.mouseClicked(machineScreen.getGuiLeft() + 10, machineScreen.getGuiTop() + 10, 0);
		// A single click moves the mode to REQUIRE_SIGNAL.
		assertEquals(MachineRedstoneMode.REQUIRE_SIGNAL, lumbermill.redstoneMode());
		Game.level().tick(1);
		// With no signal yet, the next tick reports REDSTONE_PAUSED rather than a missing input.
		assertEquals(MachineProcessError.REDSTONE_PAUSED, lumbermill.processError());
		Game.level().setSignal(lumbermill.getBlockPos().east(), 15);
		Game.level().tick(1);
		// Once powered from the east side, the redstone check passes and the next failing check is
		// the empty input slot.
		assertEquals(MachineProcessError.NO_ITEM, lumbermill.processError());
	}

	@Test
	void machineOwnerDropsAndComparator() {
		ServerPlayer player = Game.player("machine-owner");
		MachineBlockEntity lumbermill = machine(player, "binnietrees", "lumbermill");
		BlockPos pos = lumbermill.getBlockPos();
		// Placing through the player records that player's UUID and name as the owner.
		assertEquals(player.getUUID(), lumbermill.owner().orElseThrow());
		assertEquals("machine-owner", lumbermill.ownerName());
		// 32 of a 64-item stack makes the first output slot half full for the comparator reading.
		lumbermill.inventory().setStackInSlot(3, new ItemStack(Items.OAK_PLANKS, 32));
		// Three output slots, one half full, plus an empty tank: 1 + floor(14 * 0.5 / 4) = 2.
		assertEquals(2, Game.level().getBlockState(pos).getAnalogOutputSignal(Game.level(), pos));
		lumbermill.inventory().setStackInSlot(0, new ItemStack(Items.OAK_LOG, 5));
		// The false drop flag suppresses the block's own loot (512 is the recursion limit), yet
		// the machine's inventory still spills, so both stacks are found.
		Game.level().destroyBlock(pos, false, player, 512);
		List<ItemStack> drops = dropsAt(pos);
		assertTrue(drops.stream().anyMatch(stack -> stack.is(Items.OAK_LOG) && stack.getCount() == 5));
		assertTrue(drops.stream().anyMatch(stack -> stack.is(Items.OAK_PLANKS) && stack.getCount() == 32));
	}

	@Test
	void compartmentBlock() {
		ServerPlayer player = Game.player("compartment-owner");
		// createStack makes a compartment item for a tier; the custom name set next is carried
		// into the placed block entity.
		ItemStack stack = CompartmentBlockItem.createStack(CompartmentTier.IRON);
		stack.set(DataComponents.CUSTOM_NAME, Component.literal("Seeds"));
		BlockPos pos = place(player, stack);
		ServerLevel level = Game.level();
		assertEquals(CompartmentTier.IRON, level.getBlockState(pos).getValue(CompartmentBlock.TIER));
		CompartmentBlockEntity compartment = (CompartmentBlockEntity) level.getBlockEntity(pos);
		assertEquals("Seeds", compartment.getDisplayName().getString());
		var handler = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.NORTH);
		// The iron tier exposes 200 slots through the item handler.
		assertEquals(200, handler.getSlots());
		// Inserting into the last exposed slot, 199, checks the top end of the handler's range.
		handler.insertItem(199, new ItemStack(Items.PAPER, 64), false);
		// One full slot of 200: 1 + round(1/200 * 14) = 1.
		assertEquals(1, level.getBlockState(pos).getAnalogOutputSignal(level, pos));
		// Slot 399 lies past the 200 handler slots, so the backing inventory is larger than what
		// the capability shows, and those stacks drop too.
		compartment.backingInventory().setStackInSlot(399, new ItemStack(Items.SUGAR, 3));
		// With drop set to true, the block itself drops as an item that keeps both the tier and
		// the custom name.
		level.destroyBlock(pos, true, player, 512);
		List<ItemStack> drops = dropsAt(pos);
		assertTrue(drops.stream().anyMatch(drop -> drop.is(Items.PAPER) && drop.getCount() == 64));
		assertTrue(drops.stream().anyMatch(drop -> drop.is(Items.SUGAR) && drop.getCount() == 3));
		ItemStack block = drops.stream().filter(drop -> drop.is(CoreRegistries.COMPARTMENT_ITEM.get())).findFirst().orElseThrow();
		assertEquals(CompartmentTier.IRON, CompartmentBlockItem.tier(block));
		assertEquals("Seeds", block.get(DataComponents.CUSTOM_NAME).getString());
	}

	@Test
	void compartmentMenuScreenAndActions() {
		ServerPlayer player = Game.player("compartment-user");
		BlockPos pos = place(player, CompartmentBlockItem.createStack(CompartmentTier.COPPER));
		CompartmentBlockEntity compartment = (CompartmentBlockEntity) Game.level().getBlockEntity(pos);
		// With 25 slots per tab, slot 2 * 25 + 4 = 54 is the fifth slot of tab 2, which the search
		// below must find.
		compartment.backingInventory().setStackInSlot(2 * 25 + 4, new ItemStack(Items.ENDER_PEARL));
		// Inventory slot 9 is the first main-inventory slot after the hotbar; the shift-click
		// below moves this paper.
		player.getInventory().setItem(9, new ItemStack(Items.PAPER, 5));
		CompartmentScreen screen = assertInstanceOf(CompartmentScreen.class, Game.open(player, pos));
		CompartmentMenu menu = assertInstanceOf(CompartmentMenu.class, player.containerMenu);
		// Six tabs of 25 slots plus 36 player slots give 186 menu slots.
		assertEquals(6 * 25 + 36, menu.slots.size());
		// Ten pixels left of the panel and 47 pixels down, one of the side tab buttons is hit; the
		// assert shows it is the tab with index 1.
		screen.mouseClicked(screen.getGuiLeft() - 10, screen.getGuiTop() + 22 + 20 + 5, 0);
		assertEquals(1, menu.selectedTab());
		// Only the selected tab's slots are active, so slot 25, the first of tab 1, is on and slot
		// 0 of tab 0 is off.
		assertTrue(menu.slots.get(25).isActive());
		assertFalse(menu.slots.get(0).isActive());
		// The search (typed with its E) finds the tab holding the pearl, and the screen stays open.
		Game.type(screen, 1, "ender");
		assertEquals(2, menu.selectedTab());
		assertSame(screen, Minecraft.getInstance().screen);
		// The name typed into the box (an E among its keys) is kept on Enter, and the screen stays open.
		assertEquals("Sweets", Game.type(screen, 0, "Sweets").getValue());
		screen.keyPressed(GLFW.GLFW_KEY_ENTER, 0, 0);
		assertSame(screen, Minecraft.getInstance().screen);
		// Cycles the colour of tab 2 once.
		PacketDistributor.sendToServer(new CompartmentActionPayload(menu.containerId, CompartmentActionPayload.Action.CYCLE_COLOR, 2, 1, ""));
		menu.setCarried(new ItemStack(Items.SUGAR, 12));
		// SET_ICON uses the carried stack, so the icon comes from the 12 sugar set just before.
		PacketDistributor.sendToServer(new CompartmentActionPayload(menu.containerId, CompartmentActionPayload.Action.SET_ICON, 2, 0, ""));
		assertEquals("Sweets", compartment.tabName(2));
		assertEquals(0xb3312c, compartment.tabColor(2));
		// The icon keeps a single item, not the carried count of 12.
		assertEquals(1, compartment.tabIcon(2).getCount());
		// Shift-click from the player inventory lands in the selected tab.
		Game.withShift(() -> Game.click(screen, 6 * 25));
		// The paper lands in slot 2 * 25 = 50, the first slot of the selected tab 2.
		assertEquals(Items.PAPER, compartment.backingInventory().getStackInSlot(2 * 25).getItem());
		// Escape closes the screen, and the name typed last still reaches the compartment.
		Game.type(screen, 0, "s");
		screen.keyPressed(GLFW.GLFW_KEY_ESCAPE, 0, 0);
		assertNull(Minecraft.getInstance().screen);
		// Seven characters is "Sweets" plus the "s" typed just before Escape, so closing still
		// sends the name.
		assertEquals(7, compartment.tabName(2).length());
	}

	@Test
	void fieldKitAnalysesASpecimen() {
		ServerPlayer player = Game.player("field-kit-user");
		// Using the kit from the main hand opens both its menu and its screen.
		Game.use(player, new ItemStack(CoreContent.FIELD_KIT.get()));
		FieldKitMenu menu = assertInstanceOf(FieldKitMenu.class, player.containerMenu);
		assertInstanceOf(FieldKitScreen.class, Game.screen(player));
		// A new kit starts with 64 paper; each analysis uses one.
		assertEquals(64, menu.paperRemaining());
		IBee bee = SpeciesUtil.BEE_TYPE.get().getDefaultSpecies().createIndividual();
		// A default-species drone is placed in the specimen slot through the menu slot.
		menu.slots.get(FieldKitMenu.INDIVIDUAL_SLOT).set(bee.createStack(BeeLifeStage.DRONE));
		Game.level().tick(FieldKitMenu.ANALYSIS_TICKS);
		// The result is read back from kit slot 0 through the adapter chosen for that stack.
		IIndividual analysed = GeneticOrganismAdapters.forStack(menu.kitInventory().getItem(0)).read(menu.kitInventory().getItem(0));
		assertTrue(analysed.isAnalyzed());
		assertEquals(63, menu.paperRemaining());
		// An analysis also costs the held kit one point of durability.
		assertEquals(1, player.getMainHandItem().getDamageValue());
		// Analysing records the species in the player's saved genetic knowledge.
		assertFalse(GeneticKnowledgeSavedData.get(Game.level()).get(player.getUUID()).species().isEmpty());
	}

	@Test
	void genesisEditorCreatesTheEditedIndividual() {
		ServerPlayer player = Game.player("genesis-user");
		Game.use(player, new ItemStack(CoreContent.GENESIS.get()));
		GenesisMenu menu = assertInstanceOf(GenesisMenu.class, player.containerMenu);
		assertInstanceOf(GenesisScreen.class, Game.screen(player));
		// Selects chromosome index 1 on the server menu before the screen is rendered.
		PacketDistributor.sendToServer(new GenesisActionPayload(menu.containerId, GenesisMenu.Action.CHROMOSOME, 1, true));
		var chromosome = menu.selectedChromosome();
		GuiGraphics frame = new GuiGraphics(Minecraft.getInstance());
		Game.screen(player).render(frame, 0, 0, 0);
		// The screen lists at most five chromosome entries, so the count of drawn "chromosome."
		// keys is the smaller of five and the chromosome count; the drawn text is the failure
		// message.
		assertEquals(Math.min(5, menu.chromosomes().size()), frame.drawnText.stream().filter(text -> text.startsWith("chromosome.")).count(), frame.drawnText.toString());
		var alleles = menu.availableAlleles();
		// The last available allele is picked so the check does not pass on a default first
		// choice.
		int pick = alleles.size() - 1;
		PacketDistributor.sendToServer(new GenesisActionPayload(menu.containerId, GenesisMenu.Action.ACTIVE, pick, true));
		// CREATE puts the new individual on the menu's carried stack rather than in a slot.
		PacketDistributor.sendToServer(new GenesisActionPayload(menu.containerId, GenesisMenu.Action.CREATE, 0));
		ItemStack created = menu.getCarried();
		IIndividual individual = menu.adapter().read(created);
		assertEquals(alleles.get(pick).value(), individual.getGenome().getAllelePair(chromosome).active().value());
		// Created individuals come out already analysed.
		assertTrue(individual.isAnalyzed());
	}

	@Test
	void glassAndCylinderHoldAndServeFluids() {
		FluidStack wine = FenrerelTreesFluids.stack("alcohol", "red_wine", 1000);
		ItemStack glass = new ItemStack(CoreContent.GLASS.get());
		IFluidHandlerItem handler = glass.getCapability(Capabilities.FluidHandler.ITEM);
		// The glass takes the whole litre.
		assertEquals(1000, handler.fill(wine, IFluidHandler.FluidAction.EXECUTE));
		// getContainer gives the filled stack, which stores its fluid in the FLUID_CONTENT
		// component.
		ItemStack full = handler.getContainer();
		assertEquals(1000, full.get(FenrerelDataComponents.FLUID_CONTENT).getAmount());
		ServerPlayer player = Game.player("glass-drinker");
		player.setFoodLevel(10);
		Game.use(player, full);
		// Drinking takes 32 ticks; all of them remain right after use begins.
		assertEquals(32, player.getUseItemRemainingTicks());
		player.completeUsingItem();
		// Red wine is 10 % alcohol: 100 mB of alcohol in the litre, two ticks of nausea each.
		assertEquals(200, player.getEffect(MobEffects.CONFUSION).getDuration());
		// After drinking, the held glass holds no fluid.
		assertTrue(((FenrerelFluidContainerItem) player.getMainHandItem().getItem()).fluid(player.getMainHandItem()).isEmpty());
		// Genetics fluids go only in the cylinder.
		FluidStack bacteria = GeneticsFluids.BACTERIA.stack(1000);
		// filled returns an empty stack when the container refuses the fluid.
		assertTrue(CoreContent.GLASS.get().filled(bacteria).isEmpty());
		assertFalse(CoreContent.CYLINDER.get().filled(bacteria).isEmpty());
	}

	@Test
	void creativeTabsAndVariantItems() {
		CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id("binniecore", "main"));
		// Tests see the untranslated key, so the tab name is compared as a key.
		assertEquals("itemGroup.binniecore", tab.getDisplayName().getString());
		assertTrue(tab.getIconItem().is(CoreContent.FIELD_KIT.get()));
		List<ItemStack> items = tab.buildContents();
		// Tab order is field kit, genesis, one compartment per tier in ordinal order from index 2,
		// then glass and cylinder at 8 and 9.
		assertTrue(items.get(0).is(CoreContent.FIELD_KIT.get()));
		assertTrue(items.get(1).is(CoreContent.GENESIS.get()));
		for (CompartmentTier tier : CompartmentTier.values()) {
			assertEquals(tier, CompartmentBlockItem.tier(items.get(2 + tier.ordinal())));
		}
		assertTrue(items.get(8).is(CoreContent.GLASS.get()));
		assertTrue(items.get(9).is(CoreContent.CYLINDER.get()));
		// Five cylinder stacks come pre-filled with fluid.
		assertEquals(5, items.stream().filter(stack -> stack.is(CoreContent.CYLINDER.get()) && stack.has(FenrerelDataComponents.FLUID_CONTENT)).count());
		// More than one glass stack means the tab lists filled glasses besides the empty one.
		assertTrue(items.stream().filter(stack -> stack.is(CoreContent.GLASS.get())).count() > 1);
		// A variant item gives one stack per catalog value, in the module tab too.
		VariantItem comb = FenrerelBeesContent.HONEY_COMB.get();
		List<ItemStack> bees = BuiltInRegistries.CREATIVE_MODE_TAB.get(id("binniebees", "main")).buildContents();
		// The module tab lists the comb's values in the same order as the catalog.
		assertEquals(LegacyCatalogs.values("binniebees.honey_comb"), bees.stream().filter(stack -> stack.is(comb)).map(comb::value).toList());
		// A variant's name key is the item's description id, a dot, then the variant name.
		assertEquals(comb.getDescriptionId() + "." + comb.variants().get(1), comb.getName(comb.createStack(comb.variants().get(1))).getString());
	}

	@Test
	void sharedDataComponents() {
		// Fourteen component ids, all expected under the binniecore namespace.
		for (String component : List.of("variant", "genome", "design", "beverage", "fluid_content", "flower_generation", "flower_age", "flower_wilted",
				"flower_flowered", "genetic_allele", "genetic_sequence", "genetic_serum", "laboratory_charge", "genetic_knowledge")) {
			assertTrue(BuiltInRegistries.DATA_COMPONENT_TYPE.containsKey(id("binniecore", component)), component);
		}
		ItemStack stack = CompartmentBlockItem.createStack(CompartmentTier.GOLD);
		// A compartment stack stores its tier as a VariantData of the "binniecore.compartment"
		// catalog.
		assertEquals(new VariantData("binniecore.compartment", "gold"), stack.get(FenrerelDataComponents.VARIANT));
	}

	@Test
	void itemTooltips() {
		// Description lines appear only while shift is held; the check after the block repeats one
		// stack without shift.
		Game.withShift(() -> {
			assertTrue(tooltip(new ItemStack(CoreContent.FIELD_KIT.get())).contains("tooltip.binniecore.field_kit.description"));
			assertTrue(tooltip(CompartmentBlockItem.createStack(CompartmentTier.GOLD)).contains("tooltip.binniecore.compartment.gold.description"));
			assertTrue(tooltip(new ItemStack(item("binniegenetics", "isolator"))).contains("tooltip.binniegenetics.isolator.description"));
		});
		assertFalse(tooltip(new ItemStack(CoreContent.FIELD_KIT.get())).contains("tooltip.binniecore.field_kit.description"));
	}

	static List<String> tooltip(ItemStack stack) {
		// The empty context, a null player and the normal flag are enough to build the lines,
		// which tests read as keys.
		return stack.getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
	}

	@Test
	void ponderPerMachineGeneticsScenes() {
		for (String machine : List.of("isolator", "sequencer", "polymeriser", "inoculator", "splicer", "analyser", "genepool", "incubator", "acclimatiser", "laboratory_machine")) {
			// Each genetics machine's first storyboard uses the shared genetics_station schematic.
			PonderIndex.StoryBoardEntry entry = PonderIndex.storyBoardsFor(id("binniegenetics", machine)).getFirst();
			assertEquals(id("binniecore", "genetics_station"), entry.schematic());
			PonderScene scene = PonderIndex.buildScene(entry);
			assertEquals(machine, scene.getSceneId());
			assertEquals(7, scene.getBasePlateSize());
			// On a 7-wide base plate, x = 3 is the middle column, where each scene sets its
			// machine block.
			assertTrue(scene.steps().stream().anyMatch(step -> step.call().equals("world.setBlock") && step.args().get("pos").equals(new BlockPos(3, 1, 2))));
			// Each scene must end with markAsFinished.
			assertEquals("markAsFinished", scene.steps().getLast().call());
		}
	}

	@Test
	void ponderGeneticsWorkflowScene() {
		// The workflow storyboard is found by its schematic, since it is not tied to one machine
		// id.
		PonderIndex.StoryBoardEntry entry = PonderIndex.getStoryBoards().stream().filter(board -> board.schematic().equals(id("binniecore", "genetics_pipeline"))).findFirst().orElseThrow();
		// The workflow storyboard lists nine components.
		assertEquals(9, entry.components().size());
		PonderScene scene = PonderIndex.buildScene(entry);
		assertEquals("genetics_pipeline", scene.getSceneId());
		assertEquals(11, scene.getBasePlateSize());
		// At least one text step starts with "Process output: ".
		assertTrue(scene.steps().stream().anyMatch(step -> String.valueOf(step.args().get("text")).startsWith("Process output: ")));
		assertEquals("markAsFinished", scene.steps().getLast().call());
	}

	@Test
	void ponderAlvearyComponentsScene() {
		PonderScene scene = PonderIndex.buildScenes(id("binniebees", "alveary_frame")).getFirst();
		assertEquals("alveary_components", scene.getSceneId());
		List<PonderScene.Step> placed = scene.steps().stream().filter(step -> step.call().equals("world.setBlock")).toList();
		// Seven setBlock steps all at (4,2,3) mean the components are shown one after another in
		// one spot.
		assertEquals(7, placed.size());
		for (PonderScene.Step step : placed) {
			assertEquals(new BlockPos(4, 2, 3), step.args().get("pos"));
		}
	}

	@Test
	void ponderBotanyBreedingScene() {
		PonderScene scene = PonderIndex.buildScenes(id("binniebotany", "soil_meter")).getFirst();
		assertEquals("botany_breeding", scene.getSceneId());
		// Only steps whose "item" argument is an ItemStack count as items shown.
		List<ItemStack> shown = scene.steps().stream().filter(step -> step.args().get("item") instanceof ItemStack).map(step -> (ItemStack) step.args().get("item")).toList();
		// Each of the five botany items must appear in at least one step.
		for (String path : List.of("flower", "pollen", "seed", "soil_meter", "acid_fertiliser")) {
			assertTrue(shown.stream().anyMatch(stack -> stack.is(item("binniebotany", path))), path);
		}
	}
}
