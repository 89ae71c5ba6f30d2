/*
 * Checks the genetics features players reach outside the machines, each test driving the
 * in-process game harness Game and the Lab helpers for organisms, alleles, species and placed
 * machines. Some tests read registries and built content directly, such as fluids, the creative
 * tab, the ingredient codec and JEI. Others act as a player: using a tablet item opens a server
 * menu and a client screen, slot sets, clicks and payloads change the menu, and closing writes
 * results back to the held item or the inventory. Genetic knowledge lives in
 * GeneticKnowledgeSavedData keyed by player UUID, and each test uses its own named player.
 */
package fenrerel.genetics;

import static fenrerel.core.registry.FenrerelDataComponents.GENETIC_KNOWLEDGE;
import static fenrerel.core.registry.FenrerelDataComponents.GENETIC_SEQUENCE;
import static fenrerel.core.registry.FenrerelDataComponents.GENETIC_SERUM;
import static fenrerel.core.registry.FenrerelDataComponents.LABORATORY_CHARGE;
import static forestry.api.core.genetics.ForestrySpeciesTypes.BEE;
import static forestry.api.core.genetics.ForestrySpeciesTypes.BUTTERFLY;
import static forestry.api.core.genetics.ForestrySpeciesTypes.TREE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenrerel.Game;
import fenrerel.bees.registry.FenrerelBeesContent;
import fenrerel.botany.api.genetics.FlowerLifeStage;
import fenrerel.botany.genetics.FlowerSpeciesTypes;
import fenrerel.core.machine.MachineBlockEntity;
import fenrerel.core.machine.MachineMenu;
import fenrerel.core.machine.MachineProcessRegistry;
import fenrerel.genetics.api.GeneticOperations;
import fenrerel.genetics.api.GeneticOrganismAdapters;
import fenrerel.genetics.client.ApiaristDatabaseScreen;
import fenrerel.genetics.client.ArboristDatabaseScreen;
import fenrerel.genetics.client.GeneDatabaseScreen;
import fenrerel.genetics.client.InoculatorScreen;
import fenrerel.genetics.client.PunnettSquareScreen;
import fenrerel.genetics.client.RegistryScreen;
import fenrerel.genetics.data.GeneticAlleleData;
import fenrerel.genetics.data.GeneticKnowledgeData;
import fenrerel.genetics.data.GeneticKnowledgeEntry;
import fenrerel.genetics.data.GeneticSequenceData;
import fenrerel.genetics.data.GeneticSerumData;
import fenrerel.genetics.data.GeneticSpeciesDiscovery;
import fenrerel.genetics.data.LaboratoryChargeData;
import fenrerel.genetics.item.GeneticMaterialItem;
import fenrerel.genetics.jei.GeneticsJeiPlugin;
import fenrerel.genetics.jei.GeneticsJeiRecipe;
import fenrerel.genetics.menu.GeneticKnowledgeMenu;
import fenrerel.genetics.menu.KnowledgeUiContract;
import fenrerel.genetics.menu.PunnettSquareMenu;
import fenrerel.genetics.network.SelectDatabaseGenePayload;
import fenrerel.genetics.network.SelectPunnettChromosomePayload;
import fenrerel.genetics.registry.GeneticsContent;
import fenrerel.genetics.registry.GeneticsFluids;
import fenrerel.genetics.registry.GeneticsMachines;
import fenrerel.genetics.tracking.GeneticKnowledgeCatalog;
import fenrerel.genetics.tracking.GeneticKnowledgeSavedData;
import fenrerel.trees.item.FenrerelTreesFoodItem;
import fenrerel.trees.registry.FenrerelTreesContent;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import forestry.api.apiculture.genetics.BeeLifeStage;
import forestry.api.arboriculture.genetics.TreeLifeStage;
import forestry.api.core.genetics.IIndividual;
import forestry.api.core.genetics.alleles.BeeChromosomes;
import forestry.api.lepidopterology.genetics.ButterflyLifeStage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import mezz.jei.api.JeiHost;
import mezz.jei.api.recipe.RecipeType;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

/** One test per genetics job outside the machines: registration, items, tablets, Punnett square, knowledge, JEI. */
class GeneticsJobsTest {
	/**
	 * Calling Game.start() in the initialiser makes the registry entry resolvable when the class
	 * loads, before any test runs; the null branch applies only if start returns null.
	 */
	private static final GeneticMaterialItem MATERIAL = Game.start() == null ? null : GeneticsContent.GENETIC_MATERIAL.get();

	/** The player uses the item in the main hand, as a right click does; returns the client copy of the menu. */
	private static AbstractContainerMenu use(ServerPlayer player, Item item) {
		// Game.use performs the right click on the server; the client copy of the opened menu is
		// then read from the player's clientMenu field.
		Game.use(player, new ItemStack(item));
		return player.clientMenu;
	}

	private static List<String> lines(ItemStack stack) {
		// Each tooltip line is flattened with Game::text, which writes translatable keys with
		// their arguments, as in "tooltip.binniegenetics.reagent_charge(100)".
		return stack.getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL).stream().map(Game::text).toList();
	}

	@Test
	void modEntryRegistersNineProcessHandlersOnce() {
		assertNotNull(Game.start().mod("binniegenetics"));
		for (String id : List.of("isolator", "sequencer", "polymeriser", "inoculator", "splicer", "analyser", "genepool", "incubator", "acclimatiser")) {
			assertNotNull(MachineProcessRegistry.get(ResourceLocation.fromNamespaceAndPath("binniegenetics", id)), id);
		}
		// Registering a second time after loading must complete without throwing.
		fenrerel.genetics.machine.GeneticsMachineProcesses.register();
	}

	@Test
	void processFluidsHaveSourceFlowingBlockAndBucket() {
		Game.start();
		// RAW_DNA stands as one sample of a process fluid: its source and flowing fluids, bucket
		// item and legacy block must all be registered and point at one another.
		GeneticsFluids.ProcessFluid dna = GeneticsFluids.RAW_DNA;
		assertEquals(ResourceLocation.parse("binniegenetics:raw_dna"), BuiltInRegistries.FLUID.getKey(dna.fluid()));
		assertTrue(BuiltInRegistries.FLUID.containsKey(ResourceLocation.parse("binniegenetics:raw_dna_flowing")));
		assertEquals(dna.bucket(), BuiltInRegistries.ITEM.get(ResourceLocation.parse("binniegenetics:raw_dna_bucket")));
		assertEquals(dna.bucket(), dna.fluid().getBucket());
		assertEquals(1000, dna.type().getDensity());
		assertEquals(dna.block(), dna.fluid().defaultFluidState().createLegacyBlock().getBlock());
	}

	@Test
	void creativeTabListsExampleSerumsTheExampleSequenceAndTenMachines() {
		Game.start();
		// The tab's contents are built on demand and then sorted by which components each stack
		// carries.
		List<ItemStack> items = BuiltInRegistries.CREATIVE_MODE_TAB.get(ResourceLocation.parse("binniegenetics:main")).buildContents();
		// Serums are grouped by the species type of their first allele, which must give two per
		// system across bees, trees, butterflies and flowers.
		Map<ResourceLocation, Long> serumsPerSystem = items.stream().filter(stack -> stack.has(GENETIC_SERUM))
			.collect(Collectors.groupingBy(stack -> stack.get(GENETIC_SERUM).alleles().getFirst().speciesType(), Collectors.counting()));
		assertEquals(Map.of(BEE, 2L, TREE, 2L, BUTTERFLY, 2L, FlowerSpeciesTypes.FLOWER, 2L), serumsPerSystem);
		// Every example serum starts with 16 charges.
		assertTrue(items.stream().filter(stack -> stack.has(GENETIC_SERUM)).allMatch(stack -> stack.get(GENETIC_SERUM).charges() == 16));
		List<GeneticSequenceData> sequences = items.stream().filter(stack -> stack.has(GENETIC_SEQUENCE)).map(stack -> stack.get(GENETIC_SEQUENCE)).toList();
		assertEquals(1, sequences.size());
		// The single example sequence is at full quality 100 and not yet sequenced.
		assertEquals(100, sequences.getFirst().quality());
		assertEquals(0, sequences.getFirst().sequenced());
		// The nine process machines and the laboratory machine each need an item in the tab.
		for (String machine : List.of("isolator", "sequencer", "polymeriser", "inoculator", "splicer", "analyser", "genepool", "incubator", "acclimatiser", "laboratory_machine")) {
			assertTrue(items.stream().anyMatch(stack -> stack.is(GeneticsMachines.REGISTRY.block(machine).get().asItem())), machine);
		}
	}

	@Test
	void filledGeneticMaterialIngredientMatchesOnlyFilledStacksOfItsKind() {
		// The ingredient is decoded from JSON through the registered ingredient codec, as a recipe
		// file would supply it.
		Ingredient serum = Ingredient.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString("{\"type\":\"binniegenetics:filled_genetic_material\",\"kind\":\"serum\"}")).getOrThrow();
		// legacySerumStacks(false) yields single serums and legacySerumStacks(true) serum arrays,
		// so the serum ingredient accepts the first, refuses the array and also refuses a blank
		// serum.
		ItemStack filled = GeneticsContent.legacySerumStacks(false).getFirst();
		assertTrue(serum.test(filled));
		assertFalse(serum.test(MATERIAL.blank(GeneticMaterialItem.Kind.SERUM)));
		assertFalse(serum.test(GeneticsContent.legacySerumStacks(true).getFirst()));
	}

	@Test
	void machineScreensFollowTheLayoutAndNameEmptySlotRoles() {
		ServerPlayer player = Game.player("screen-user");
		MachineBlockEntity inoculator = Lab.place("inoculator", player);
		InoculatorScreen screen = Game.open(player, inoculator.getBlockPos());
		MachineMenu menu = screen.getMenu();
		assertEquals(266, screen.getXSize());
		assertEquals(240, screen.getYSize());
		// Slot 13 waits for an organism; slot 14 is a finished output, not an organism slot.
		for (int slot : new int[] {13, 14}) {
			GuiGraphics graphics = new GuiGraphics();
			// The mouse is put 4 pixels inside the slot's corner so the render draws that slot's
			// hover tooltip.
			screen.render(graphics, screen.getGuiLeft() + menu.getSlot(slot).x + 4, screen.getGuiTop() + menu.getSlot(slot).y + 4, 0);
			// With no translator the tooltip holds the raw key, and the list check expects it as a
			// tooltip of exactly one line.
			assertTrue(graphics.tooltips.contains(List.of(slot == 13 ? "tooltip.binniegenetics.slot.individual" : "tooltip.binniegenetics.slot.finished")), slot + ": " + graphics.tooltips);
		}
	}

	@Test
	void geneticMaterialNamesTooltipsAndModelForm() {
		ItemStack array = GeneticsContent.legacySerumStacks(true).getFirst();
		// The serum array's name is built from its system label followed by the array's own name
		// key.
		assertEquals("tooltip.binniegenetics.system.apiarist item.binniegenetics.genetic_material.serum_array", Game.text(array.getHoverName()));
		assertEquals("item.binniegenetics.genetic_material.gene", Game.text(new ItemStack(MATERIAL).getHoverName()));
		// genes counts the array's alleles, which sets how long the expanded tooltip gets.
		int genes = array.get(GENETIC_SERUM).alleles().size();
		List<String> collapsed = lines(array);
		// Collapsed, the tooltip holds five lines: the name, the charge line, two genes and a line
		// for the rest; with, say, six genes the last line reads more_genes(4).
		assertEquals(List.of("tooltip.binniegenetics.legacy_charges(16)", "tooltip.binniegenetics.more_genes(" + (genes - 2) + ")"), List.of(collapsed.get(1), collapsed.get(4)));
		assertEquals(5, collapsed.size());
		// Holding shift lists every gene, so the tooltip has the name, the charge line and one
		// line per gene.
		Game.withShift(() -> assertEquals(2 + genes, lines(array).size()));
		// The material_form item property gives the model form in the order of the list below:
		// blank gene 0, blank sequence 1, blank serum 2, filled serum 3, blank array 4, filled
		// array 5.
		ResourceLocation form = ResourceLocation.parse("binniegenetics:material_form");
		List<ItemStack> forms = List.of(MATERIAL.blank(GeneticMaterialItem.Kind.GENE), MATERIAL.blank(GeneticMaterialItem.Kind.SEQUENCE),
			MATERIAL.blank(GeneticMaterialItem.Kind.SERUM), GeneticsContent.legacySerumStacks(false).getFirst(), MATERIAL.blank(GeneticMaterialItem.Kind.SERUM_ARRAY), array);
		for (int i = 0; i < forms.size(); i++) {
			assertEquals(i, ItemProperties.getProperty(forms.get(i), form).call(forms.get(i), null, null, 0));
		}
	}

	@Test
	void reagentTooltipShowsChargeInHundredths() {
		ItemStack dye = new ItemStack(GeneticsContent.DNA_DYE.get());
		// A fresh dye shows 100 on its second tooltip line.
		assertEquals("tooltip.binniegenetics.reagent_charge(100)", lines(dye).get(1));
		dye.set(LABORATORY_CHARGE, new LaboratoryChargeData(2550));
		// The stored charge is shown in hundredths with the remainder dropped, so 2550 shows as
		// 25.
		assertEquals("tooltip.binniegenetics.reagent_charge(25)", lines(dye).get(1));
	}

	@Test
	void databaseTabletSnapshotsThePlayersKnowledge() {
		ServerPlayer player = Game.player("tablet-user");
		// The gene recorded is the species allele of a species 3 drone, put straight into this
		// player's saved knowledge.
		GeneticKnowledgeEntry gene = GeneticKnowledgeEntry.fromAllele(Lab.allele(Lab.organism(BEE, 3, BeeLifeStage.DRONE), BeeChromosomes.SPECIES));
		GeneticKnowledgeSavedData.get(Game.level()).discoverGene(player.getUUID(), gene);
		// The database menu copies the player's knowledge at the moment of use.
		GeneticKnowledgeMenu menu = (GeneticKnowledgeMenu) use(player, GeneticsContent.DATABASE.get());
		assertEquals(List.of(gene), menu.knowledge().genes());
		assertEquals(GeneticKnowledgeMenu.InterfaceType.GENE_DATABASE, menu.interfaceType());
		// The same snapshot is stored on the tablet in the hand under GENETIC_KNOWLEDGE.
		assertEquals(menu.knowledge(), player.getMainHandItem().get(GENETIC_KNOWLEDGE.get()));
		assertInstanceOf(GeneDatabaseScreen.class, Game.screen(player));
		GeneticKnowledgeMenu master = (GeneticKnowledgeMenu) use(player, GeneticsContent.MASTER_DATABASE.get());
		// The master database shows the full catalog rather than the player's own knowledge, and
		// that catalog holds more than 100 genes.
		assertEquals(GeneticKnowledgeCatalog.masterGeneDatabase(), master.knowledge());
		assertTrue(master.knowledge().genes().size() > 100);
	}

	@Test
	void analystAnalysesWithOneDyeAndKeepsTheDyeInTheTablet() {
		ServerPlayer player = Game.player("analyst-user");
		use(player, GeneticsContent.ANALYST.get());
		// Game.use leaves the server menu in containerMenu; the slot sets below act on it
		// directly.
		GeneticKnowledgeMenu menu = (GeneticKnowledgeMenu) player.containerMenu;
		menu.getSlot(GeneticKnowledgeMenu.ANALYST_DYE_SLOT).set(new ItemStack(GeneticsContent.DNA_DYE.get(), 3));
		// Placing a princess with dye present analyses it at once and uses one of the three dyes.
		menu.getSlot(GeneticKnowledgeMenu.ANALYST_INDIVIDUAL_SLOT).set(Lab.organism(BEE, 4, BeeLifeStage.PRINCESS));
		ItemStack specimen = menu.getSlot(GeneticKnowledgeMenu.ANALYST_INDIVIDUAL_SLOT).getItem().copy();
		assertTrue(GeneticOrganismAdapters.forStack(specimen).read(specimen).isAnalyzed());
		assertEquals(2, menu.getSlot(GeneticKnowledgeMenu.ANALYST_DYE_SLOT).getItem().getCount());
		// Analysing also records the princess's species for the player.
		assertTrue(GeneticKnowledgeSavedData.get(Game.level()).get(player.getUUID()).knows(new GeneticSpeciesDiscovery(BEE, Lab.species(BEE, 4).id())));
		player.closeContainer();
		// On close, the remaining two dyes are stored in the held tablet's container component and
		// the analysed princess goes back into the inventory.
		assertEquals(2, player.getMainHandItem().get(net.minecraft.core.component.DataComponents.CONTAINER).copyOne().getCount());
		assertTrue(player.getInventory().contains(specimen));
	}

	@Test
	void analystKeepsAddedDyeWhenTheTabletIsMovedOutOfTheHandBeforeClosing() {
		ServerPlayer player = Game.player("analyst-mover");
		use(player, GeneticsContent.ANALYST.get());
		GeneticKnowledgeMenu menu = (GeneticKnowledgeMenu) player.containerMenu;
		menu.getSlot(GeneticKnowledgeMenu.ANALYST_DYE_SLOT).set(new ItemStack(GeneticsContent.DNA_DYE.get(), 3));
		// Menu slots 29 to 37 hold the hotbar, so 29 plus the selected index is the slot of the
		// tablet in hand.
		int hotbar = 29 + player.getInventory().selected;
		menu.clicked(hotbar, 0, ClickType.PICKUP, player);
		// The tablet is picked up and dropped one hotbar slot to the right, wrapping from 37 to
		// 29; with selected 8 it moves from slot 37 to 29, inventory index 0, which is (8 + 1) %
		// 9.
		menu.clicked(hotbar == 37 ? 29 : hotbar + 1, 0, ClickType.PICKUP, player);
		player.closeContainer();
		ItemStack tablet = player.getInventory().getItem((player.getInventory().selected + 1) % 9);
		// Though the hand no longer holds it, the moved tablet keeps all three dyes put in while
		// it was open.
		assertEquals(3, tablet.get(net.minecraft.core.component.DataComponents.CONTAINER).copyOne().getCount());
	}

	@Test
	void geneDatabaseWritesTheClickedGeneIntoACarriedBlankSerum() {
		ServerPlayer player = Game.player("gene-bank-user");
		use(player, GeneticsContent.MASTER_DATABASE.get());
		GeneticKnowledgeMenu menu = (GeneticKnowledgeMenu) player.containerMenu;
		// A blank serum on the cursor is the target the gene database writes into.
		menu.setCarried(MATERIAL.blank(GeneticMaterialItem.Kind.SERUM));
		// The client screen is brought up before the selection payload is sent.
		Game.screen(player);
		// Index 5 picks the sixth gene of the menu's knowledge.
		PacketDistributor.sendToServer(new SelectDatabaseGenePayload(menu.containerId, 5));
		GeneticSerumData serum = menu.getCarried().get(GENETIC_SERUM);
		// The serum receives that single gene as an active sample, at quality 100 and with no
		// charges.
		assertEquals(List.of(menu.knowledge().genes().get(5).asSample(GeneticAlleleData.Origin.ACTIVE)), serum.alleles());
		assertEquals(100, serum.quality());
		assertEquals(0, serum.charges());
	}

	@Test
	void registryListsSpeciesWithTooltipsOverTheirIcons() {
		ServerPlayer player = Game.player("registry-user");
		use(player, GeneticsContent.MASTER_REGISTRY.get());
		RegistryScreen screen = Game.screen(player);
		// 27 + 8 from the left edge puts the mouse over the first column of species icons.
		int left = screen.getGuiLeft() + 27 + 8;
		GuiGraphics over = new GuiGraphics();
		// At top + 119 the mouse is over the icon row and exactly one species tooltip is drawn; at
		// top + 103, just above the row, none is.
		screen.render(over, left, screen.getGuiTop() + 105 + 14, 0);
		assertEquals(1, over.tooltips.size());
		assertTrue(over.tooltips.getFirst().getFirst().startsWith("species."), over.tooltips.toString());
		GuiGraphics above = new GuiGraphics();
		screen.render(above, left, screen.getGuiTop() + 103, 0);
		assertTrue(above.tooltips.isEmpty(), above.tooltips.toString());
		// The search takes the typed letters, an E among them, and the screen stays open.
		assertEquals("bee", Game.type(screen, 0, "bee").getValue());
		assertSame(screen, Minecraft.getInstance().screen);
	}

	@Test
	void speciesDatabaseMergesBreedingTrackerDiscoveries() {
		ServerPlayer player = Game.player("apiarist");
		var bees = GeneticOrganismAdapters.get(BEE).speciesType();
		// Registering species 6 in the bee breeding tracker, not in the saved knowledge, makes it
		// this player's only discovery.
		bees.getBreedingTracker(Game.level(), player.getGameProfile()).registerSpecies(Lab.species(BEE, 6));
		GeneticKnowledgeMenu menu = (GeneticKnowledgeMenu) use(player, FenrerelBeesContent.BEE_DATABASE.get());
		// The database merges the tracker's species into its knowledge, so exactly that one
		// species is listed.
		assertEquals(List.of(new GeneticSpeciesDiscovery(BEE, Lab.species(BEE, 6).id())), menu.knowledge().species());
		assertEquals(GeneticKnowledgeMenu.InterfaceType.SPECIES_DATABASE, menu.interfaceType());
		// The apiarist screen must render the merged knowledge without throwing.
		assertInstanceOf(ApiaristDatabaseScreen.class, Game.screen(player)).render(new GuiGraphics(), 0, 0, 0);
	}

	@Test
	void arboristDatabaseFruitModeListsTheFruitsTreesBear() {
		ServerPlayer player = Game.player("arborist");
		use(player, FenrerelTreesContent.ARBORIST_DATABASE.get());
		ArboristDatabaseScreen screen = assertInstanceOf(ArboristDatabaseScreen.class, Game.screen(player));
		// The fourth mode tab (species, branches, breeder, fruit), each 28 px tall.
		screen.mouseClicked(screen.getGuiLeft() + KnowledgeUiContract.databaseModeTabsX(TREE) + 4, screen.getGuiTop() + KnowledgeUiContract.ARBORIST_MODE_TABS_Y + 3 * 28 + 4, 0);
		GuiGraphics graphics = new GuiGraphics();
		screen.render(graphics, 0, 0, 0);
		// In fruit mode the screen draws at least one fruit item that trees bear.
		assertTrue(graphics.drawnItems.stream().anyMatch(stack -> stack.getItem() instanceof FenrerelTreesFoodItem), graphics.drawnItems.toString());
	}

	@Test
	void punnettSquarePlacesEachOutcomeUnderItsParentsAlleles() {
		ServerPlayer player = Game.player("punnett-user");
		use(player, GeneticsContent.PUNNETT_SQUARE.get());
		PunnettSquareMenu menu = (PunnettSquareMenu) player.containerMenu;
		// The first parent carries species 0 and 1 and the second species 2 and 3, so the square
		// has four different outcomes.
		menu.getSlot(0).set(hybrid(0, 1));
		menu.getSlot(1).set(hybrid(2, 3));
		PunnettSquareScreen screen = Game.screen(player);
		// Chromosome index 0 is the species chromosome; the server menu then computes the outcomes
		// for it.
		PacketDistributor.sendToServer(new SelectPunnettChromosomePayload(menu.containerId, 0));
		assertEquals(BeeChromosomes.SPECIES.id(), menu.selectedChromosomeId());
		// Each pairing of one allele from each parent is equally likely: 1/2 × 1/2 = 0.25 for all
		// four.
		assertEquals(List.of(.25, .25, .25, .25), menu.outcomes().stream().map(GeneticOperations.PunnettOutcome::probability).toList());
		GuiGraphics graphics = new GuiGraphics();
		screen.render(graphics, 0, 0, 0);
		// Columns belong to the first parent's alleles, rows to the second's: every drawing of a first-parent
		// allele shares one centre column, every drawing of a second-parent allele one row.
		var font = Minecraft.getInstance().font;
		for (int species = 0; species < 4; species++) {
			String wanted = speciesName(species);
			// The drawn name is found by comparing without regard to case against the name
			// speciesName builds.
			String name = graphics.drawnText.stream().filter(text -> text.equalsIgnoreCase(wanted)).findFirst().orElseThrow(() -> new AssertionError(wanted + " in " + graphics.drawnText));
			List<Integer> places = new ArrayList<>();
			for (int i = 0; i < graphics.drawnText.size(); i++) {
				if (graphics.drawnText.get(i).equals(name)) {
					int[] at = graphics.drawnTextAt.get(i);
					// A first-parent name is placed by the centre x of its text, a second-parent
					// name by its y.
					places.add(species < 2 ? at[0] + font.width(name) / 2 : at[1]);
				}
			}
			// Each name must appear in three drawings, and all three must share one column centre
			// or one row.
			assertEquals(3, places.size(), name);
			assertEquals(1, places.stream().distinct().count(), name + " " + places);
		}
		player.closeContainer();
		// Closing returns both parent drones to the inventory.
		assertEquals(2, player.getInventory().items.stream().filter(stack -> GeneticOrganismAdapters.supports(stack)).count());
	}

	private static String speciesName(int index) {
		// The path of the species id becomes a display name, first letter upper case and
		// underscores as spaces, so a path "a_b" gives "A b".
		String path = Lab.species(BEE, index).id().getPath();
		return Character.toUpperCase(path.charAt(0)) + path.substring(1).replace('_', ' ');
	}

	/** A drone of one species whose inactive species allele is another's. */
	private static ItemStack hybrid(int active, int inactive) {
		return GeneticOperations.replaceAllele(Lab.organism(BEE, active, BeeLifeStage.DRONE),
			Lab.allele(Lab.organism(BEE, inactive, BeeLifeStage.DRONE), BeeChromosomes.SPECIES), false, true);
	}

	@Test
	void discoveringAnIndividualRecordsBothSpeciesAndEveryAlleleOnce() {
		ServerPlayer player = Game.player("knowledge-owner");
		GeneticKnowledgeSavedData knowledge = GeneticKnowledgeSavedData.get(Game.level());
		// hybrid(7, 8) carries two species, so one individual yields two species discoveries.
		ItemStack hybrid = hybrid(7, 8);
		IIndividual individual = GeneticOrganismAdapters.forStack(hybrid).read(hybrid);
		// discoverIndividual returns true only when something new was recorded; the second call
		// finds nothing new.
		assertTrue(knowledge.discoverIndividual(player.getUUID(), individual));
		assertFalse(knowledge.discoverIndividual(player.getUUID(), individual));
		GeneticKnowledgeData known = knowledge.get(player.getUUID());
		assertEquals(2, known.species().size());
		// Thirteen chromosomes, both alleles of the species chromosome differ.
		assertEquals(14, known.genes().size());
		// Saving the data storage writes the knowledge under fenrerel_genetics_knowledge, where
		// each compound in the Players list carries the player's UUID.
		Game.level().getDataStorage().save();
		assertTrue(Game.level().getDataStorage().files().get("fenrerel_genetics_knowledge").getCompound("data").getList("Players", Tag.TAG_COMPOUND).stream()
			.anyMatch(tag -> ((net.minecraft.nbt.CompoundTag) tag).getUUID("Player").equals(player.getUUID())));
	}

	@Test
	void organismAdaptersKnowEachFamilysDnaStageAndRejectCrossSpeciesSerums() {
		// Only the life stages handled as raw DNA can be edited: a bee larva yes, a drone no, and
		// tree pollen, butterfly serum and flower pollen yes.
		assertTrue(GeneticOrganismAdapters.forStack(Lab.organism(BEE, 0, BeeLifeStage.LARVAE)).isDnaManipulable(Lab.organism(BEE, 0, BeeLifeStage.LARVAE)));
		assertFalse(GeneticOrganismAdapters.forStack(Lab.organism(BEE, 0, BeeLifeStage.DRONE)).isDnaManipulable(Lab.organism(BEE, 0, BeeLifeStage.DRONE)));
		ItemStack pollen = Lab.organism(TREE, 0, TreeLifeStage.POLLEN);
		assertTrue(GeneticOrganismAdapters.forStack(pollen).isDnaManipulable(pollen));
		ItemStack serum = Lab.organism(BUTTERFLY, 0, ButterflyLifeStage.SERUM);
		assertTrue(GeneticOrganismAdapters.forStack(serum).isDnaManipulable(serum));
		ItemStack flowerPollen = Lab.organism(FlowerSpeciesTypes.FLOWER, 0, FlowerLifeStage.POLLEN);
		assertTrue(GeneticOrganismAdapters.forStack(flowerPollen).isDnaManipulable(flowerPollen));
		GeneticSerumData beeSerum = new GeneticSerumData(List.of(Lab.allele(Lab.organism(BEE, 1, BeeLifeStage.DRONE), BeeChromosomes.SPECIES)), 100, 1);
		// A bee serum on tree pollen is a cross-species edit and is rejected with
		// IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> GeneticOperations.applySerum(pollen, beeSerum));
		// On a bee larva the same serum changes the species allele, read back here as inactive
		// species 1.
		ItemStack edited = GeneticOperations.applySerum(Lab.organism(BEE, 0, BeeLifeStage.LARVAE), beeSerum);
		assertEquals(Lab.species(BEE, 1), GeneticOrganismAdapters.forStack(edited).read(edited).getInactiveSpecies());
	}

	@Test
	void jeiShowsTenCategoriesThirtyOneExamplesAndTheLarvaLoss() {
		Game.start();
		Map<String, RecipeType<GeneticsJeiRecipe>> types = GeneticsJeiPlugin.recipeTypes();
		// JEI categories are counted by the binniegenetics namespace of their recipe type uid.
		assertEquals(10, JeiHost.categories().stream().filter(entry -> entry.category().getRecipeType().getUid().getNamespace().equals("binniegenetics")).count());
		// The 31 examples are the sum over all recipe types the plugin reports.
		assertEquals(31, types.values().stream().mapToInt(type -> JeiHost.recipes(type).size()).sum());
		assertTrue(JeiHost.catalysts(types.get("isolator")).getFirst().is(GeneticsMachines.REGISTRY.block("isolator").get().asItem()));
		// The incubator example for bee larvae is found by the suffix of its recipe id.
		GeneticsJeiRecipe larvae = JeiHost.recipes(types.get("incubator")).stream().filter(recipe -> recipe.id().getPath().endsWith("/bee_larvae")).findFirst().orElseThrow();
		// The translator turns only the loss key into text, formatting the value into %s so a full
		// loss reads "loss 100%"; every other key stays untranslated.
		TranslatableContents.setTranslator(key -> key.equals("jei.binniegenetics.loss") ? "loss %s%%" : null);
		try {
			GuiGraphics graphics = new GuiGraphics();
			JeiHost.category(types.get("incubator")).draw(larvae, () -> List.copyOf(JeiHost.layout(types.get("incubator"), larvae)), graphics, 0, 0);
			assertTrue(graphics.drawnText.contains("loss 100%"), graphics.drawnText.toString());
		} finally {
			// Resetting the translator in finally keeps later tests on raw keys even when the
			// assertion fails.
			TranslatableContents.setTranslator(key -> null);
		}
	}
}
