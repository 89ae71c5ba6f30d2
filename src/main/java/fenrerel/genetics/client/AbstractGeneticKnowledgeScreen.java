/*
 * A client-side container screen base that draws and handles input for four views of a player's
 * genetic knowledge: a specimen analyst, a species registry, a gene bank and a per-family species
 * database. Subclasses supply the hooks for search-box setup, background, content, tooltip and
 * click, and from them call the matching protected frame, content, tooltip and click helpers here.
 * Every view reads the menu's knowledge (discovered species and genes), its mode and the carried
 * stack, and rebuilds its lists from the Forestry genetic manager on each call instead of caching
 * them. Selection, page and scroll state live in fields, and normalizeSelection re-clamps them
 * after init, after search edits and after tab switches. Only a gene-cell click talks to the
 * server, through a SelectDatabaseGenePayload; every other input changes local view state.
 */
package fenrerel.genetics.client;

import fenrerel.botany.api.genetics.IFlowerSpecies;
import fenrerel.botany.genetics.FlowerSpeciesTypes;
import fenrerel.botany.genetics.LegacyFlowerCatalog;
import fenrerel.core.registry.FenrerelDataComponents;
import fenrerel.genetics.api.GeneticOrganismAdapters;
import fenrerel.genetics.data.GeneticAlleleData;
import fenrerel.genetics.data.GeneticKnowledgeEntry;
import fenrerel.genetics.data.GeneticSerumData;
import fenrerel.genetics.data.GeneticSpeciesDiscovery;
import fenrerel.genetics.item.GeneticMaterialItem;
import fenrerel.genetics.menu.GeneticKnowledgeMenu;
import fenrerel.genetics.menu.KnowledgeUiContract;
import fenrerel.genetics.network.SelectDatabaseGenePayload;
import fenrerel.genetics.registry.GeneticsContent;
import fenrerel.genetics.tracking.GeneticKnowledgeCatalog;
import fenrerel.trees.forestry.LegacyTreeCatalog;
import fenrerel.trees.jei.FenrerelTreesJeiPlugin;
import fenrerel.trees.machine.FenrerelTreesMachineProcesses;
import fenrerel.trees.registry.FenrerelTreeWoodContent;
import fenrerel.trees.wood.FenrerelTreeWoodType;

import forestry.api.IForestryApi;
import forestry.api.arboriculture.ITreeSpecies;
import forestry.api.core.IClimateSensitive;
import forestry.api.core.IProduct;
import forestry.api.core.IProductProducer;
import forestry.api.core.ISpecialtyProducer;
import forestry.api.core.genetics.ForestrySpeciesTypes;
import forestry.api.core.genetics.IGenome;
import forestry.api.core.genetics.IIndividual;
import forestry.api.core.genetics.IMutation;
import forestry.api.core.genetics.ISpecies;
import forestry.api.core.genetics.ISpeciesType;
import forestry.api.core.genetics.alleles.AllelePair;
import forestry.api.core.genetics.alleles.IChromosome;
import forestry.core.platform.util.GeneticsUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.Holder;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.network.PacketDistributor;

import org.lwjgl.glfw.GLFW;

/**
 * Rendering runs in a fixed order: renderBg draws the window and then the subclass background;
 * renderLabels draws the title and then the subclass content in panel-local coordinates; render
 * finishes with the overlay and the tooltips. Hit tests in the tooltip and click code repeat the
 * geometry of the drawing code with literal offsets, so a layout change has to be made in both
 * places.
 */
public abstract class AbstractGeneticKnowledgeScreen extends AbstractContainerScreen<GeneticKnowledgeMenu> {
	private static final ResourceLocation ANALYST_TEXTURE = ResourceLocation.fromNamespaceAndPath("binniecore", "textures/gui/guianalyst.png");
	private static final ResourceLocation GENE_DNA = ResourceLocation.fromNamespaceAndPath("binniegenetics", "textures/gui/gene_dna.png");
	/**
	 * Loaded once when the class initialises and read by treeLogForSpecies to map a species id
	 * path to the wood it yields.
	 */
	private static final LegacyTreeCatalog LEGACY_TREE_CATALOG = LegacyTreeCatalog.load();
	/**
	 * Tab fill colours by family tab index; familyColor clamps the index, so any family past the
	 * fourth reuses the last colour.
	 */
	private static final int[] FAMILY_COLORS = {0xffd69b, 0x6fae55, 0x8c70b8, 0xc85b90};

	/**
	 * Picks the panel size in the constructor, the title style in renderLabels, and which scroll
	 * and page rules mouseScrolled and keyPressed apply.
	 */
	protected enum ScreenKind { ANALYST, REGISTRY, GENE_DATABASE, SPECIES_DATABASE }

	/**
	 * Fixed for the screen's life; each render, tooltip and click path branches on it.
	 */
	private final ScreenKind screenKind;
	/**
	 * When set, databaseFamily returns this species type and ignores the menu's filter; it also
	 * fixes the panel width of a species-database screen.
	 */
	@Nullable
	private final ResourceLocation fixedSpeciesType;
	/**
	 * Null until a subclass calls createSearch inside configureSearchBox; every reader checks for
	 * null and treats a missing box as an empty query.
	 */
	@Nullable
	protected EditBox search;
	/**
	 * Index into screenFamilyOrder for the registry and gene-bank family tabs; normalizeSelection
	 * clamps it into range.
	 */
	private int familyIndex;
	/**
	 * Index into the filtered and sorted visibleSpecies list, so the same number points at a
	 * different species after the search text changes.
	 */
	private int selectedSpeciesIndex;
	/**
	 * Index into currentAnalystPages for the left page; the registry keeps it at 0 so the DATABASE
	 * page stays pinned on the left.
	 */
	private int leftPageIndex;
	/**
	 * Starts at 1 so the right page differs from the left one; rightPage clamps it into 1..size-1
	 * whenever two or more pages exist.
	 */
	private int rightPageIndex = 1;
	/**
	 * Pixel offsets of the left and right analyst pages, reset to 0 whenever the visible pages
	 * change.
	 */
	private int leftScroll;
	private int rightScroll;
	/**
	 * Counted in species, not pixels: one wheel notch moves it by a whole row of six icons.
	 */
	private int registrySpeciesScroll;
	/**
	 * Pixel offset of the gene grid, moved 12 px per wheel notch and clamped to the grid's content
	 * height minus the viewport.
	 */
	private int geneScroll;
	/**
	 * Pixel offset of the species-database list; the visible first row is this divided by the row
	 * height.
	 */
	private int arboristScroll;
	/**
	 * The list mode of the species database; normalizeSelection resets it to the first available
	 * mode when the family does not offer it.
	 */
	private KnowledgeUiContract.ArboristMode arboristMode = KnowledgeUiContract.ArboristMode.SPECIES;
	/**
	 * Index into currentDatabaseInfoPages for the current mode; readers clamp it because the page
	 * list differs between modes.
	 */
	private int arboristInfoPage;
	/**
	 * Index into databaseEntries, which is filtered and name-sorted, so it is re-clamped whenever
	 * the search or the mode changes.
	 */
	private int arboristSelection;
	/**
	 * Gene-bank info tab: 0 shows the project heading, 1 the statistics heading, 2 the ranking
	 * percentage.
	 */
	private int geneInfoTab;
	/**
	 * Feedback line shown under the gene-bank info until the wall-clock time in
	 * transientMessageUntil passes; set only after a gene is sent to the server.
	 */
	@Nullable
	private Component transientMessage;
	private long transientMessageUntil;

	/**
	 * Stores the kind and optional fixed species type, then sizes the panel for that kind.
	 */
	protected AbstractGeneticKnowledgeScreen(
			final GeneticKnowledgeMenu menu,
			final Inventory playerInventory,
			final Component title,
			final ScreenKind screenKind,
			@Nullable final ResourceLocation fixedSpeciesType) {
		super(menu, playerInventory, title);
		this.screenKind = screenKind;
		// Must be assigned before the switch, because the SPECIES_DATABASE width comes from
		// databaseFamily, which reads this field first.
		this.fixedSpeciesType = fixedSpeciesType;
		switch (screenKind) {
			case ANALYST, REGISTRY -> {
				imageWidth = KnowledgeUiContract.ANALYST_WIDTH;
				imageHeight = KnowledgeUiContract.ANALYST_HEIGHT;
			}
			case GENE_DATABASE -> {
				imageWidth = KnowledgeUiContract.GENE_DATABASE_WIDTH;
				imageHeight = KnowledgeUiContract.GENE_DATABASE_HEIGHT;
			}
			case SPECIES_DATABASE -> {
				// The width depends on the family through KnowledgeUiContract, so a fixed species
				// type or the menu's species filter changes the panel width.
				imageWidth = KnowledgeUiContract.databaseWidth(this.databaseFamily());
				imageHeight = KnowledgeUiContract.ARBORIST_HEIGHT;
			}
		}
		// Moves the inherited player-inventory label far below the panel so it is never drawn
		// inside it; these screens draw their own slot chrome.
		inventoryLabelY = 10000;
	}

	protected final ScreenKind screenKind() {
		return screenKind;
	}

	protected abstract void configureSearchBox();

	protected abstract void renderScreenBackground(GuiGraphics graphics, int mouseX, int mouseY);

	protected abstract void renderScreenContent(GuiGraphics graphics, int mouseX, int mouseY);

	protected abstract void renderScreenTooltip(GuiGraphics graphics, int mouseX, int mouseY);

	protected abstract boolean handleScreenClick(double x, double y, int button);

	protected void renderScreenOverlay(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
	}

	/**
	 * Re-runs on every resize, so the search box is dropped and rebuilt and the selection is
	 * re-clamped against the new widget state.
	 */
	@Override
	protected void init() {
		// The parent computes leftPos and topPos here, which the subclass may need when it places
		// the search box.
		super.init();
		// Cleared first so that a subclass that does not call createSearch leaves no box from an
		// earlier init behind.
		search = null;
		this.configureSearchBox();
		// Runs after the search box exists because visibleSpecies and databaseEntries read its
		// text.
		this.normalizeSelection();
	}

	/**
	 * Adds an unbordered 64-character search box in the panel's dark text colour and wires its
	 * responder to the scroll and selection state.
	 */
	protected final void createSearch(final int x, final int y, final int width, final int height, final Component narration) {
		search = addRenderableWidget(new EditBox(font, x, y, width, height, narration));
		search.setMaxLength(64);
		search.setBordered(false);
		search.setTextShadow(false);
		search.setTextColor(0x303030);
		search.setTextColorUneditable(0x707070);
		search.setHint(narration.copy().withStyle(ChatFormatting.DARK_GRAY));
		// Any edit narrows or widens the filtered lists, so all three list scrolls go back to the
		// top and normalizeSelection pulls indices that would point past the new end back into
		// range.
		search.setResponder(value -> {
			registrySpeciesScroll = 0;
			geneScroll = 0;
			arboristScroll = 0;
			this.normalizeSelection();
		});
	}

	@Override
	protected final void renderBg(final GuiGraphics graphics, final float partialTick, final int mouseX, final int mouseY) {
		// The shared window frame is drawn before the subclass background so the subclass can
		// paint over it.
		LegacyGeneticsGui.window(graphics, leftPos, topPos, imageWidth, imageHeight);
		this.renderScreenBackground(graphics, mouseX, mouseY);
	}

	/**
	 * Draws the row of tabs at local y 28 and the panel behind the two pages. The registry starts
	 * with one 20 px family tab every 22 px from x 16; the analyst instead shows the specimen and
	 * dye slots and starts its page tabs at x 64 (16 plus 48), the same start that
	 * renderAnalystTabTooltip and handleAnalystClick assume.
	 */
	protected final void renderAnalystFrame(final GuiGraphics graphics, final int mouseX, final int mouseY) {
		final boolean registry = screenKind == ScreenKind.REGISTRY;
		int x = 16;
		if (registry) {
			for (int i = 0; i < this.screenFamilyOrder().size(); i++) {
				this.drawSystemTab(graphics, x + i * 22, 28, i, i == familyIndex);
			}
			x += this.screenFamilyOrder().size() * 22;
		} else {
			LegacyGeneticsGui.slot(graphics, leftPos + 15, topPos + 28);
			LegacyGeneticsGui.slot(graphics, leftPos + 37, topPos + 28);
			final ItemStack specimen = menu.analystSlots().getItem(GeneticKnowledgeMenu.ANALYST_INDIVIDUAL_SLOT);
			final ItemStack dye = menu.analystSlots().getItem(GeneticKnowledgeMenu.ANALYST_DYE_SLOT);
			// A validator hint is shown in each empty input slot so the player can see what the
			// slot accepts.
			if (specimen.isEmpty()) {
				LegacyGeneticsGui.validator(graphics, "individual", leftPos + 16, topPos + 29);
			}
			if (dye.isEmpty()) {
				LegacyGeneticsGui.validator(graphics, "dye", leftPos + 38, topPos + 29);
			}
			x += 48;
		}
		final java.util.List<KnowledgeUiContract.AnalystPage> pages = this.currentAnalystPages();
		// The space between x and the right margin of 16 is shared equally among the page tabs.
		// For example, 240 px and 7 pages gives 34 px tabs, and the last tab takes the remainder,
		// 240 - 6 * 34 = 36 px. No pages means no tabs.
		final int tabWidth = pages.isEmpty() ? 0 : Math.max(1, (imageWidth - 16 - x) / pages.size());
		for (int i = 0; i < pages.size(); i++) {
			final int tabX = x + i * tabWidth;
			final int width = i == pages.size() - 1 ? imageWidth - 16 - tabX : tabWidth;
			// Both visible pages are highlighted, so the pair shown on screen matches the two lit
			// tabs.
			final boolean selected = i == leftPageIndex || i == rightPageIndex;
			this.drawColoredTab(graphics, tabX, 28, width, 20, this.pageColor(pages.get(i)), selected);
			this.renderMutedTabIcon(graphics, this.analystPageIcon(pages.get(i)), tabX + (width - 14) / 2, 31, 14, selected);
		}
		final int panelX = leftPos + KnowledgeUiContract.ANALYST_PANEL_X;
		final int panelY = topPos + KnowledgeUiContract.ANALYST_PANEL_Y;
		// The panel fill is a translucent grey with the alpha written into the colour constant.
		graphics.fill(panelX, panelY, panelX + KnowledgeUiContract.ANALYST_PANEL_WIDTH, panelY + KnowledgeUiContract.ANALYST_PANEL_HEIGHT, 0x45444444);
		LegacyGeneticsGui.outline(graphics, panelX, panelY, KnowledgeUiContract.ANALYST_PANEL_WIDTH, KnowledgeUiContract.ANALYST_PANEL_HEIGHT);
		this.drawPageBorder(graphics, KnowledgeUiContract.ANALYST_LEFT_PAGE_X, KnowledgeUiContract.ANALYST_PAGE_Y, leftPage(pages));
		this.drawPageBorder(graphics, KnowledgeUiContract.ANALYST_RIGHT_PAGE_X, KnowledgeUiContract.ANALYST_PAGE_Y, rightPage(pages));
	}

	/**
	 * Tints the page area with its page colour at low alpha, outlines it, and adds a scrollbar. A
	 * null page, such as the missing right page when fewer than two pages exist, draws nothing.
	 */
	private void drawPageBorder(final GuiGraphics graphics, final int x, final int y, @Nullable final KnowledgeUiContract.AnalystPage page) {
		if (page == null) {
			return;
		}
		final int color = this.pageColor(page);
		graphics.fill(leftPos + x + 1, topPos + y + 1, leftPos + x + KnowledgeUiContract.ANALYST_PAGE_WIDTH - 1, topPos + y + KnowledgeUiContract.ANALYST_PAGE_HEIGHT - 1, 0x18000000 | color);
		LegacyGeneticsGui.tabOutline(graphics, leftPos + x, topPos + y, KnowledgeUiContract.ANALYST_PAGE_WIDTH, KnowledgeUiContract.ANALYST_PAGE_HEIGHT);
		// The scroll value comes from whichever side this page is on, found by comparing it with
		// the current left page; the track is 146 px tall, starting 5 px below the page top.
		this.drawThinScrollbar(graphics, x + KnowledgeUiContract.ANALYST_PAGE_WIDTH - 4, y + 5, 146, page == this.leftPage(this.currentAnalystPages()) ? leftScroll : rightScroll, this.analystPageContentHeight(page), color);
	}

	/**
	 * Draws the gene bank's slot grid, gene box, scroll area, search field, info box, the three
	 * info tabs and the vertical family tabs.
	 */
	protected final void renderGeneDatabaseFrame(final GuiGraphics graphics, final int mouseX, final int mouseY) {
		this.drawGeneBankInventoryChrome(graphics);
		LegacyGeneticsGui.blackPanel(graphics, leftPos + KnowledgeUiContract.GENE_DATABASE_BOX_X, topPos + KnowledgeUiContract.GENE_DATABASE_BOX_Y, KnowledgeUiContract.GENE_DATABASE_BOX_WIDTH, KnowledgeUiContract.GENE_DATABASE_BOX_HEIGHT);
		LegacyGeneticsGui.grayPanel(graphics, leftPos + KnowledgeUiContract.GENE_DATABASE_SCROLL_X, topPos + 32, KnowledgeUiContract.GENE_DATABASE_SCROLL_WIDTH, 120);
		LegacyGeneticsGui.searchField(graphics, leftPos + KnowledgeUiContract.GENE_DATABASE_SEARCH_X - 1, topPos + KnowledgeUiContract.GENE_DATABASE_SEARCH_Y - 1, 82, 14);
		LegacyGeneticsGui.blackPanel(graphics, leftPos + KnowledgeUiContract.GENE_DATABASE_INFO_X, topPos + KnowledgeUiContract.GENE_DATABASE_INFO_Y, KnowledgeUiContract.GENE_DATABASE_INFO_WIDTH, KnowledgeUiContract.GENE_DATABASE_INFO_HEIGHT);
		for (int i = 0; i < 3; i++) {
			final int tabHeight = 16;
			// Three info tabs, 16 px tall, stacked down from the tab origin; the selected one uses
			// the stronger alpha.
			this.drawLeftTab(graphics, KnowledgeUiContract.GENE_DATABASE_INFO_TABS_X, KnowledgeUiContract.GENE_DATABASE_INFO_TABS_Y + i * tabHeight, KnowledgeUiContract.GENE_DATABASE_INFO_TABS_WIDTH, tabHeight, i == geneInfoTab, 0x444444);
			this.renderMutedTabIcon(graphics, this.geneDatabaseTabIcon(i), 142, 160 + i * tabHeight + (tabHeight - 12) / 2, 12, i == geneInfoTab);
		}
		// The system column height is shared by integer division, so any leftover pixels stay
		// empty at the bottom. Division by zero cannot happen while the family order is non-empty,
		// which normalizeSelection also needs.
		final int systemHeight = KnowledgeUiContract.GENE_DATABASE_SYSTEM_HEIGHT / this.screenFamilyOrder().size();
		for (int i = 0; i < this.screenFamilyOrder().size(); i++) {
			this.drawVerticalSystemTab(graphics, KnowledgeUiContract.GENE_DATABASE_SYSTEM_X, KnowledgeUiContract.GENE_DATABASE_SYSTEM_Y + i * systemHeight, KnowledgeUiContract.GENE_DATABASE_SYSTEM_WIDTH, systemHeight, i, i == familyIndex, false);
		}
		// The content height is raised to at least the grid viewport height before it is passed
		// on, so a short grid is drawn with no thumb.
		this.drawThinScrollbar(graphics, 289, 36, 112, geneScroll, Math.max(GeneBankGridLayout.VIEWPORT_HEIGHT, this.geneContentHeight()), this.familyColor(familyIndex));
	}

	/**
	 * Draws the info and list panels, the search field, the vertical mode tabs, the info-page tabs
	 * and the list scrollbar of the species database. The list width and the mode-tab x both
	 * depend on databaseFamily.
	 */
	protected final void renderArboristFrame(final GuiGraphics graphics, final int mouseX, final int mouseY) {
		final int selectionWidth = this.databaseSelectionWidth();
		LegacyGeneticsGui.blackPanel(graphics, leftPos + KnowledgeUiContract.ARBORIST_INFO_X, topPos + KnowledgeUiContract.ARBORIST_INFO_Y, KnowledgeUiContract.ARBORIST_INFO_WIDTH, KnowledgeUiContract.ARBORIST_INFO_HEIGHT);
		LegacyGeneticsGui.blackPanel(graphics, leftPos + KnowledgeUiContract.ARBORIST_LIST_X, topPos + KnowledgeUiContract.ARBORIST_LIST_Y, selectionWidth, KnowledgeUiContract.ARBORIST_LIST_HEIGHT);
		LegacyGeneticsGui.searchField(graphics, leftPos + KnowledgeUiContract.ARBORIST_SEARCH_X, topPos + KnowledgeUiContract.ARBORIST_SEARCH_Y, selectionWidth, KnowledgeUiContract.ARBORIST_SEARCH_HEIGHT);
		final java.util.List<KnowledgeUiContract.ArboristMode> modes = this.availableDatabaseModes();
		// Mode tabs share the tab column height but never exceed 28 px each. For example, a 140 px
		// column with 7 modes gives 20 px tabs, while 2 modes stay at 28. The max(1, ...) guard
		// keeps an empty mode list from dividing by zero.
		final int modeHeight = Math.min(28, KnowledgeUiContract.ARBORIST_MODE_TABS_HEIGHT / Math.max(1, modes.size()));
		final int modeX = KnowledgeUiContract.databaseModeTabsX(this.databaseFamily());
		for (int i = 0; i < modes.size(); i++) {
			final KnowledgeUiContract.ArboristMode mode = modes.get(i);
			this.drawVerticalModeTab(graphics, modeX, 24 + i * modeHeight, KnowledgeUiContract.ARBORIST_MODE_TABS_WIDTH, modeHeight - 1, mode, mode == arboristMode);
			this.renderMutedTabIcon(graphics, this.databaseModeIcon(mode), modeX + 4, 24 + i * modeHeight + (modeHeight - 14) / 2, 14, mode == arboristMode);
		}
		final java.util.List<String> infoPages = this.currentDatabaseInfoPages();
		final int infoHeight = Math.min(28, KnowledgeUiContract.ARBORIST_INFO_TABS_HEIGHT / Math.max(1, infoPages.size()));
		for (int i = 0; i < infoPages.size(); i++) {
			final boolean selected = i == arboristInfoPage;
			// Unselected info tabs use a fixed muted green, and the selected tab uses the family
			// accent colour.
			final int color = selected ? this.databaseAccentColor() : 0x668866;
			graphics.fill(leftPos + KnowledgeUiContract.ARBORIST_INFO_TABS_X, topPos + KnowledgeUiContract.ARBORIST_INFO_TABS_Y + i * infoHeight, leftPos + KnowledgeUiContract.ARBORIST_INFO_TABS_X + KnowledgeUiContract.ARBORIST_INFO_TABS_WIDTH, topPos + KnowledgeUiContract.ARBORIST_INFO_TABS_Y + (i + 1) * infoHeight - 1, 0x66000000 | color);
			this.renderMutedTabIcon(graphics, this.databasePageIcon(infoPages.get(i)), 10, 24 + i * infoHeight + (infoHeight - 12) / 2, 12, selected);
			if (selected) {
				LegacyGeneticsGui.tabOutline(graphics, leftPos + KnowledgeUiContract.ARBORIST_INFO_TABS_X, topPos + KnowledgeUiContract.ARBORIST_INFO_TABS_Y + i * infoHeight, KnowledgeUiContract.ARBORIST_INFO_TABS_WIDTH, infoHeight - 1);
			}
		}
		// The content height is the entry count times the row height plus 6, with a floor of 160;
		// for example 30 species rows of 14 px give 426 px.
		this.drawThinScrollbar(graphics, 176 + selectionWidth - 5, 28, 152, arboristScroll, Math.max(160, this.databaseEntries().size() * this.databaseEntryRowHeight() + 6), this.databaseAccentColor());
	}

	/**
	 * One 18 px slot per cell of the gene bank's own inventory grid, with the row and column
	 * counts taken from KnowledgeUiContract.
	 */
	private void drawGeneBankInventoryChrome(final GuiGraphics graphics) {
		for (int row = 0; row < KnowledgeUiContract.GENE_DATABASE_INVENTORY_ROWS; row++) {
			for (int column = 0; column < KnowledgeUiContract.GENE_DATABASE_INVENTORY_COLUMNS; column++) {
				LegacyGeneticsGui.slot(graphics, leftPos + KnowledgeUiContract.GENE_DATABASE_INVENTORY_X + column * 18, topPos + KnowledgeUiContract.GENE_DATABASE_INVENTORY_Y + row * 18);
			}
		}
	}

	/**
	 * Draws the 3 by 9 main inventory and then the hotbar row 58 px below the top, which leaves a
	 * 4 px gap after the three 18 px rows.
	 */
	protected final void drawPlayerInventoryChrome(final GuiGraphics graphics, final int x, final int y) {
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 9; col++) {
				LegacyGeneticsGui.slot(graphics, leftPos + x + col * 18, topPos + y + row * 18);
			}
		}
		for (int col = 0; col < 9; col++) {
			LegacyGeneticsGui.slot(graphics, leftPos + x + col * 18, topPos + y + 58);
		}
	}

	/**
	 * A 20 by 20 horizontal family tab, coloured by family index, with the family's default item 2
	 * px in from the corner when one can be created.
	 */
	private void drawSystemTab(final GuiGraphics graphics, final int x, final int y, final int family, final boolean selected) {
		final int color = this.familyColor(family);
		this.drawColoredTab(graphics, x, y, 20, 20, color, selected);
		final ItemStack icon = this.familyIcon(family);
		if (!icon.isEmpty()) {
			graphics.renderItem(icon, leftPos + x + 2, topPos + y + 2);
		}
	}

	/**
	 * The family colour has no alpha bits of its own, so OR-ing in 0xA0 or 0x50 alpha makes the
	 * selected tab the more opaque one.
	 */
	private void drawVerticalSystemTab(final GuiGraphics graphics, final int x, final int y, final int w, final int h, final int family, final boolean selected, final boolean right) {
		final int color = this.familyColor(family);
		graphics.fill(leftPos + x + 1, topPos + y + 1, leftPos + x + w - 1, topPos + y + h - 1, (selected ? 0xA0000000 : 0x50000000) | color);
		LegacyGeneticsGui.tabOutline(graphics, leftPos + x, topPos + y, w, h);
		final ItemStack icon = this.familyIcon(family);
		if (!icon.isEmpty()) {
			graphics.renderItem(icon, leftPos + x + 4, topPos + y + 5);
		}
	}

	/**
	 * Mode tabs all share the family accent colour; only the fill alpha marks the selected mode.
	 */
	private void drawVerticalModeTab(final GuiGraphics graphics, final int x, final int y, final int w, final int h, final KnowledgeUiContract.ArboristMode mode, final boolean selected) {
		final int color = this.databaseAccentColor();
		graphics.fill(leftPos + x + 1, topPos + y + 1, leftPos + x + w - 1, topPos + y + h - 1, (selected ? 0xA0000000 : 0x50000000) | color);
		LegacyGeneticsGui.tabOutline(graphics, leftPos + x, topPos + y, w, h);
	}

	/**
	 * The fill runs to the full width on the right edge (w instead of w - 1) so the tab joins the
	 * panel next to it.
	 */
	private void drawLeftTab(final GuiGraphics graphics, final int x, final int y, final int w, final int h, final boolean selected, final int color) {
		graphics.fill(leftPos + x + 1, topPos + y + 1, leftPos + x + w, topPos + y + h - 1, (selected ? 0xA0000000 : 0x50000000) | color);
		LegacyGeneticsGui.tabOutline(graphics, leftPos + x, topPos + y, w, h);
	}

	private void drawColoredTab(final GuiGraphics graphics, final int x, final int y, final int width, final int height, final int color, final boolean selected) {
		graphics.fill(leftPos + x + 1, topPos + y + 1, leftPos + x + width - 1, topPos + y + height - 1, (selected ? 0xB0000000 : 0x50000000) | color);
		LegacyGeneticsGui.tabOutline(graphics, leftPos + x, topPos + y, width, height);
	}

	/**
	 * Draws an item icon scaled to the requested size and then veils it, lightly when selected and
	 * with a heavier grey when not, so the selected tab's icon stands out.
	 */
	private void renderMutedTabIcon(final GuiGraphics graphics, final ItemStack icon, final int x, final int y, final int size, final boolean selected) {
		if (icon.isEmpty()) {
			return;
		}
		final int absoluteX = leftPos + x;
		final int absoluteY = topPos + y;
		// Item icons are 16 px, so a size of 14 gives a scale of 0.875 and a size of 12 gives
		// 0.75.
		final float scale = size / 16.0F;
		graphics.pose().pushPose();
		// The z offset of 100 lifts the icon above the tab fill that was drawn before it.
		graphics.pose().translate(absoluteX, absoluteY, 100.0F);
		graphics.pose().scale(scale, scale, 1.0F);
		graphics.renderItem(icon, 0, 0);
		graphics.pose().popPose();
		final int darken = selected ? 0x28000000 : 0x68585858;
		// The veil is drawn after popPose, in unscaled coordinates, so it covers exactly size by
		// size pixels at the icon's origin.
		graphics.fill(absoluteX, absoluteY, absoluteX + size, absoluteY + size, darken);
	}

	/**
	 * A switch expression over the enum with no default, so a new AnalystPage constant fails to
	 * compile until it has an icon here and a colour in pageColor.
	 */
	private ItemStack analystPageIcon(final KnowledgeUiContract.AnalystPage page) {
		return switch (page) {
			case DATABASE -> stack(GeneticsContent.REGISTRY.get());
			case DESCRIPTION -> stack(Items.WRITABLE_BOOK);
			case ACTIVE_GENOME -> stack(GeneticsContent.DNA_DYE.get());
			case INACTIVE_GENOME -> stack(Items.GRAY_DYE);
			case KARYOGRAM -> stack(GeneticsContent.PUNNETT_SQUARE.get());
			case CLIMATE -> stack(Items.COMPASS);
			case PRODUCTS -> stack(Items.CHEST);
			case BIOLOGY -> stack(Items.WHEAT_SEEDS);
			case BEHAVIOUR -> stack(Items.CLOCK);
			case FRUIT -> stack(Items.APPLE);
			case WOOD -> stack(Items.OAK_LOG);
			case GROWTH -> stack(Items.OAK_SAPLING);
			case SPECIMEN -> this.familyIcon(familyIndex);
			case SOIL -> stack(Items.DIRT);
			case APPEARANCE -> stack(Items.MAGENTA_DYE);
			case MUTATIONS -> stack(Items.FERMENTED_SPIDER_EYE);
		};
	}

	private ItemStack databaseModeIcon(final KnowledgeUiContract.ArboristMode mode) {
		return switch (mode) {
			case SPECIES -> this.familyIcon(familyIndex);
			case BRANCHES -> stack(Items.OAK_SAPLING);
			case BREEDER -> stack(GeneticsContent.PUNNETT_SQUARE.get());
			case FRUIT -> stack(Items.APPLE);
			case WOOD -> stack(Items.OAK_LOG);
			case PLANKS -> stack(Items.OAK_PLANKS);
			case COLOR -> stack(Items.MAGENTA_DYE);
		};
	}

	/**
	 * Keys are the page strings from KnowledgeUiContract.databaseInfoPages; any key without a case
	 * falls back to paper.
	 */
	private ItemStack databasePageIcon(final String page) {
		return switch (page) {
			case "overview" -> stack(Items.PAPER);
			case "classification" -> stack(Items.BOOK);
			case "genome" -> stack(GeneticsContent.DNA_DYE.get());
			case "products" -> stack(Items.CHEST);
			case "climate" -> stack(Items.COMPASS);
			case "resultant" -> stack(Items.LIME_DYE);
			case "further" -> stack(Items.CYAN_DYE);
			case "species", "specimen" -> this.familyIcon(familyIndex);
			case "breeder" -> stack(GeneticsContent.PUNNETT_SQUARE.get());
			case "natural" -> stack(Items.OAK_SAPLING);
			case "potential" -> stack(Items.GLOWSTONE_DUST);
			default -> stack(Items.PAPER);
		};
	}

	/**
	 * Matches the three headings chosen in renderGeneDatabaseContent: 0 is the project tab, 1
	 * stats, 2 ranking.
	 */
	private ItemStack geneDatabaseTabIcon(final int tab) {
		return switch (tab) {
			case 1 -> stack(Items.COMPARATOR);
			case 2 -> stack(Items.GOLD_NUGGET);
			default -> stack(Items.PAPER);
		};
	}

	private static ItemStack stack(final Item item) {
		return new ItemStack(item);
	}

	/**
	 * Draws a 3 px track and a thumb sized in proportion to the viewport. For example, a 146 px
	 * track over 292 px of content gives a 73 px thumb, and a scroll of 73 out of a maximum of 146
	 * puts the thumb 36 px down. Content that fits draws nothing.
	 */
	private void drawThinScrollbar(final GuiGraphics graphics, final int x, final int y, final int height, final int scroll, final int contentHeight, final int color) {
		if (contentHeight <= height) {
			return;
		}
		graphics.fill(leftPos + x, topPos + y, leftPos + x + 3, topPos + y + height, 0x44000000 | color);
		// The thumb never gets shorter than 8 px, so it stays clickable-looking on very long
		// content.
		final int thumb = Math.max(8, height * height / contentHeight);
		final int maxScroll = Math.max(1, contentHeight - height);
		// The scroll is clamped before use, so a page offset larger than the real maximum still
		// keeps the thumb inside the track.
		final int thumbY = y + (height - thumb) * Mth.clamp(scroll, 0, maxScroll) / maxScroll;
		graphics.fill(leftPos + x, topPos + thumbY, leftPos + x + 3, topPos + thumbY + thumb, 0xff000000 | color);
	}

	@Override
	protected void renderLabels(final GuiGraphics graphics, final int mouseX, final int mouseY) {
		if (screenKind == ScreenKind.GENE_DATABASE) {
			this.drawCenteredNoShadow(graphics, Component.translatable("screen.binniegenetics.database.gene_bank"), imageWidth / 2, 10, 0x303030);
		} else {
			graphics.drawString(font, title, 48, 9, 0x303030, false);
		}
		this.renderScreenContent(graphics, mouseX, mouseY);
	}

	/**
	 * Draws both analyst pages, or the instructions when the analyst has no analysed specimen.
	 * hasAnalystInput tells apart a supported item that still needs DNA dye from an empty or
	 * unsupported slot.
	 */
	protected final void renderAnalystContent(final GuiGraphics graphics, final int mouseX, final int mouseY) {
		final java.util.List<KnowledgeUiContract.AnalystPage> pages = this.currentAnalystPages();
		if (screenKind == ScreenKind.ANALYST && !this.hasAnalystSpecimen()) {
			this.drawCenteredNoShadow(graphics, Component.translatable("screen.binniegenetics.analyst.title"), imageWidth / 2, 65, 0x444444);
			final Component instructions = this.hasAnalystInput()
					? Component.translatable("screen.binniegenetics.analyst.requires_dna_dye")
					: Component.translatable("screen.binniegenetics.analyst.instructions");
			graphics.drawWordWrap(font, instructions, 36, 84, imageWidth - 72, 0x444444);
			return;
		}
		final ResolvedIndividual resolved = this.currentResolvedIndividual();
		// The registry keeps going with no resolved individual so its DATABASE page can still list
		// species when nothing is selected.
		if (resolved == null && screenKind != ScreenKind.REGISTRY) {
			return;
		}
		final KnowledgeUiContract.AnalystPage left = this.leftPage(pages);
		final KnowledgeUiContract.AnalystPage right = this.rightPage(pages);
		if (left != null) {
			this.renderAnalystPage(graphics, left, resolved, KnowledgeUiContract.ANALYST_LEFT_PAGE_X, KnowledgeUiContract.ANALYST_PAGE_Y, leftScroll, mouseX, mouseY);
		}
		if (right != null) {
			this.renderAnalystPage(graphics, right, resolved, KnowledgeUiContract.ANALYST_RIGHT_PAGE_X, KnowledgeUiContract.ANALYST_PAGE_Y, rightScroll, mouseX, mouseY);
		}
	}

	/**
	 * Panel-local bottom edge for the page scissor; subclasses can override it to keep page text
	 * clear of whatever they draw below.
	 */
	protected int analystPageClipBottom() {
		return 211;
	}

	/**
	 * Draws one page inside a scissor box: a heading in the page colour, then a body 16 px below
	 * it, all moved up by the page's scroll.
	 */
	private void renderAnalystPage(final GuiGraphics graphics, final KnowledgeUiContract.AnalystPage page, @Nullable final ResolvedIndividual resolved, final int x, final int y, final int scroll, final int mouseX, final int mouseY) {
		final int contentX = x + 5;
		final int contentY = y + 5 - scroll;
		final int width = 124;
		// The page clips at whichever is higher, its own bottom or analystPageClipBottom; if that
		// leaves no room below the top padding, nothing is drawn.
		final int pageBottom = Math.min(y + KnowledgeUiContract.ANALYST_PAGE_HEIGHT - 2, this.analystPageClipBottom());
		if (pageBottom <= y + 2) {
			return;
		}
		// Scissor rectangles ignore the pose translation, so the page box is given in absolute
		// screen coordinates.
		graphics.enableScissor(leftPos + x + 2, topPos + y + 2, leftPos + x + KnowledgeUiContract.ANALYST_PAGE_WIDTH - 2, topPos + pageBottom);
		// The heading key comes from the lower-cased enum name, for example ACTIVE_GENOME gives
		// "screen.binniegenetics.analyst.page.active_genome"; the tab tooltips build the same key.
		final Component heading = Component.translatable("screen.binniegenetics.analyst.page." + page.name().toLowerCase(Locale.ROOT));
		this.drawCenteredNoShadow(graphics, heading.copy().withStyle(ChatFormatting.UNDERLINE), x + 67, contentY, this.pageColor(page));
		final int bodyY = contentY + 16;
		if (page == KnowledgeUiContract.AnalystPage.DATABASE) {
			this.renderRegistrySpeciesPage(graphics, contentX, bodyY, width, mouseX, mouseY);
		} else if (resolved == null) {
			this.drawCenteredWrapped(graphics, Component.translatable("screen.binniegenetics.knowledge.empty"), contentX + 10, bodyY + 30, width - 20, 0x666666);
		} else {
			switch (page) {
				case DESCRIPTION -> this.renderDescriptionPage(graphics, resolved, contentX, bodyY, width);
				case ACTIVE_GENOME -> this.renderGenomePage(graphics, resolved.genome(), true, contentX, bodyY, width);
				case INACTIVE_GENOME -> this.renderGenomePage(graphics, resolved.genome(), false, contentX, bodyY, width);
				case KARYOGRAM -> this.renderKaryogramPage(graphics, resolved.genome(), contentX, bodyY, width, mouseX, mouseY);
				case CLIMATE -> this.renderClimatePage(graphics, resolved.species(), contentX, bodyY, width);
				case PRODUCTS, FRUIT -> this.renderProductsPage(graphics, resolved.species(), contentX, bodyY, width, page == KnowledgeUiContract.AnalystPage.FRUIT);
				case BIOLOGY -> this.renderBiologyPage(graphics, resolved, contentX, bodyY, width);
				case BEHAVIOUR, GROWTH, SPECIMEN, SOIL, APPEARANCE -> this.renderSpecialPage(graphics, page, resolved, contentX, bodyY, width);
				case WOOD -> this.renderWoodPage(graphics, resolved.species(), contentX, bodyY, width);
				case MUTATIONS -> this.renderMutationPage(graphics, resolved.species(), contentX, bodyY, width);
				// DATABASE is drawn by the branch above; the empty case only keeps the switch
				// exhaustive.
				case DATABASE -> {
				}
			}
		}
		graphics.disableScissor();
	}

	/**
	 * Lays visibleSpecies out as a grid of 18 px cells, (124 - 6) / 18 = 6 columns by 5 rows,
	 * starting at registrySpeciesScroll. For example, with a scroll of 6, index 13 is the 8th
	 * visible cell, at column 1 of row 1. renderRegistryTooltip and handleAnalystClick repeat this
	 * grid from a fixed origin of (27, 105).
	 */
	private void renderRegistrySpeciesPage(final GuiGraphics graphics, final int x, final int y, final int width, final int mouseX, final int mouseY) {
		final java.util.List<ResolvedSpecies> species = this.visibleSpecies();
		final int listY = y + 24;
		LegacyGeneticsGui.tabOutline(graphics, x - 2, listY - 2, width + 4, 104);
		final int columns = Math.max(1, (width - 6) / 18);
		for (int index = registrySpeciesScroll; index < species.size(); index++) {
			final int visible = index - registrySpeciesScroll;
			final int col = visible % columns;
			final int row = visible / columns;
			if (row >= 5) {
				break;
			}
			final int itemX = x + 3 + col * 18;
			final int itemY = listY + 3 + row * 18;
			final ResolvedSpecies entry = species.get(index);
			// The selected species gets a tinted, outlined cell; other cells only get a white glow
			// while hovered.
			if (index == selectedSpeciesIndex) {
				graphics.fill(itemX - 1, itemY - 1, itemX + 17, itemY + 17, 0x88777777 | this.familyColor(familyIndex));
				LegacyGeneticsGui.tabOutline(graphics, itemX - 2, itemY - 2, 20, 20);
			} else if (this.inside(mouseX - leftPos, mouseY - topPos, itemX, itemY, 16, 16)) {
				graphics.fill(itemX - 1, itemY - 1, itemX + 17, itemY + 17, 0x55ffffff);
			}
			graphics.renderItem(entry.icon(), itemX, itemY);
		}
		if (species.isEmpty()) {
			this.drawCenteredWrapped(graphics, Component.translatable("screen.binniegenetics.knowledge.empty"), x + 14, listY + 28, width - 28, 0x777777);
		}
	}

	/**
	 * Stacks icon, common name, italic binomial, discoverer, complexity and description downward;
	 * the wrapped lines move y by the height that drawCenteredWrapped returns.
	 */
	private void renderDescriptionPage(final GuiGraphics graphics, final ResolvedIndividual resolved, final int x, int y, final int width) {
		final ISpecies<?> species = resolved.species();
		graphics.renderItem(resolved.icon(), x + width / 2 - 8, y);
		y += 20;
		this.drawCenteredNoShadow(graphics, this.truncate(species.getDisplayName(), width), x + width / 2, y, this.pageColor(KnowledgeUiContract.AnalystPage.DESCRIPTION));
		y += 11;
		final Component scientificName = Component.literal(species.getGenusName() + " " + species.getSpeciesName()).withStyle(ChatFormatting.ITALIC);
		this.drawCenteredNoShadow(graphics, this.truncate(scientificName, width), x + width / 2, y, 0x444444);
		y += 18;
		final Component authority = Component.translatable("screen.binniegenetics.analyst.discovered_by", species.getAuthority());
		y += this.drawCenteredWrapped(graphics, authority, x + 4, y, width - 8, 0x444444) + 3;
		final Component complexity = Component.translatable("screen.binniegenetics.analyst.complexity", species.getComplexity());
		y += this.drawCenteredWrapped(graphics, complexity, x + 4, y, width - 8, 0x444444) + 7;
		graphics.drawWordWrap(font, this.speciesDescription(species).copy().withStyle(ChatFormatting.ITALIC), x + 4, y, width - 8, 0x444444);
	}

	/**
	 * Lists every chromosome of the genome as a right-aligned name and a left-aligned allele
	 * around a centre colon, at 0.78 scale, taking the active or the inactive allele.
	 * analystPageContentHeight repeats this measurement with a half width of 57 to find the scroll
	 * range, so both must change together.
	 */
	private void renderGenomePage(final GuiGraphics graphics, final IGenome genome, final boolean active, final int x, final int y, final int width) {
		final int center = x + width / 2;
		final float scale = 0.78F;
		final int halfWidth = width / 2 - 5;
		int lineY = y;
		for (final IChromosome<?> chromosome : genome.getKaryotype().getChromosomes()) {
			final AllelePair<?> pair = genome.getAllelePair(chromosome);
			final Object value = active ? pair.active().value() : pair.inactive().value();
			final Component chromosomeName = GeneticsUtil.getChromosomeName(chromosome);
			final Component alleleName = this.alleleName(chromosome, value);
			// The wrap width is given in unscaled font units: with the page width 124, halfWidth
			// is 57 and the text wraps at round(57 / 0.78) = 73.
			final var chromosomeLines = font.split(chromosomeName, Math.max(1, Math.round(halfWidth / scale)));
			final var alleleLines = font.split(alleleName, Math.max(1, Math.round(halfWidth / scale)));
			// With the standard 9 px font line, 9 * 0.78 rounds to 7, which is also the floor.
			final int lineHeight = Math.max(7, Math.round(font.lineHeight * scale));
			final int rowLines = Math.max(chromosomeLines.size(), alleleLines.size());
			for (int line = 0; line < chromosomeLines.size(); line++) {
				final FormattedCharSequence text = chromosomeLines.get(line);
				final int textWidth = Math.round(font.width(text) * scale);
				this.drawScaledString(graphics, text, center - textWidth - 3, lineY + line * lineHeight, scale, 0x006699);
			}
			// The colon is placed halfway down the taller of the two columns, so it stays between
			// multi-line name and allele text.
			this.drawScaledString(graphics, Component.literal(":"), center - 1, lineY + Math.max(0, rowLines - 1) * lineHeight / 2, scale, 0x006699);
			for (int line = 0; line < alleleLines.size(); line++) {
				this.drawScaledString(graphics, alleleLines.get(line), center + 4, lineY + line * lineHeight, scale, 0x006699);
			}
			// Each chromosome row advances by its taller column plus a 3 px gap.
			lineY += rowLines * lineHeight + 3;
		}
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	private Component alleleName(final IChromosome chromosome, final Object value) {
		try {
			final Component translated = GeneticsUtil.getName(chromosome, value);
			return isRawTranslationKey(translated) ? alleleFallback(chromosome, value) : translated;
		} catch (final RuntimeException exception) {
			return alleleFallback(chromosome, value);
		}
	}

	/**
	 * Draws one 16 by 22 karyogram icon per chromosome, 22 px apart across and 28 px down. With
	 * the width 124 there are (124 + 4 - 16) / 22 = 5 columns, and the row starts at x + (124 -
	 * 86) / 2 = x + 19. renderKaryogramTooltip uses the same grid.
	 */
	private void renderKaryogramPage(final GuiGraphics graphics, final IGenome genome, final int x, final int y, final int width, final int mouseX, final int mouseY) {
		final List<IChromosome<?>> chromosomes = genome.getKaryotype().getChromosomes();
		final int columns = Math.max(1, (width + 4 - 16) / 22);
		final int usedColumns = Math.min(columns, chromosomes.size());
		final int startX = x + (width - (usedColumns * 18 - 4)) / 2;
		for (int index = 0; index < chromosomes.size(); index++) {
			final int col = index % columns;
			final int row = index / columns;
			final IChromosome<?> chromosome = chromosomes.get(index);
			final AllelePair<?> pair = genome.getAllelePair(chromosome);
			// A chromosome is homozygous when its active and inactive values are equal;
			// Objects.equals treats two null values as equal.
			final boolean homozygous = Objects.equals(pair.active().value(), pair.inactive().value());
			final int iconX = startX + col * 22;
			final int iconY = y + row * 28;
			// The texture column picks the icon: u 0 for homozygous, u 16 for heterozygous.
			graphics.blit(ANALYST_TEXTURE, iconX, iconY, homozygous ? 0.0F : 16.0F, 0.0F, 16, 22, 256, 256);
		}
	}

	/**
	 * Climate-sensitive Forestry species show temperature and humidity, flower species show
	 * temperature and moisture, and any other species shows a not-applicable note.
	 */
	private void renderClimatePage(final GuiGraphics graphics, final ISpecies<?> species, final int x, final int y, final int width) {
		if (species instanceof final IClimateSensitive climate) {
			this.centeredPair(graphics, x, y, width, Component.translatable("screen.binniegenetics.analyst.temperature"), Component.literal(prettyWords(climate.getTemperature().getSerializedName())));
			// Humidity is formatted from its enum constant name, while temperature and the flower
			// values use their serialized names.
			this.centeredPair(graphics, x, y + 24, width, Component.translatable("screen.binniegenetics.analyst.humidity"), Component.literal(prettyWords(climate.getHumidity().name())));
		} else if (species instanceof final IFlowerSpecies flower) {
			this.centeredPair(graphics, x, y, width, Component.translatable("screen.binniegenetics.analyst.temperature"), Component.literal(prettyWords(flower.temperature().getSerializedName())));
			this.centeredPair(graphics, x, y + 24, width, Component.translatable("screen.binniegenetics.analyst.moisture"), Component.literal(prettyWords(flower.moisture().getSerializedName())));
		} else {
			this.drawCenteredNoShadow(graphics, Component.translatable("screen.binniegenetics.knowledge.not_applicable"), x + width / 2, y + 20, 0x777777);
		}
	}

	/**
	 * Lists up to six product stacks with their chance. For example, a chance of 0.25 prints
	 * "25.0%".
	 */
	private void renderProductsPage(final GuiGraphics graphics, final ISpecies<?> species, final int x, final int y, final int width, final boolean fruitOnly) {
		final ArrayList<IProduct> products = new ArrayList<>();
		if (species instanceof final IProductProducer producer) {
			products.addAll(producer.getProducts());
		}
		// The fruit page leaves out specialty products and shows only the regular ones.
		if (!fruitOnly && species instanceof final ISpecialtyProducer producer) {
			products.addAll(producer.getSpecialties());
		}
		int index = 0;
		for (final IProduct product : products) {
			final ItemStack stack = product.createStack();
			// Empty product stacks are skipped without taking a row, so the six-row cap counts
			// only drawn items.
			if (stack.isEmpty()) {
				continue;
			}
			final int rowY = y + index * 20;
			graphics.renderItem(stack, x + 4, rowY);
			graphics.drawString(font, this.truncate(stack.getHoverName(), width - 30), x + 24, rowY + 1, 0x444444, false);
			graphics.drawString(font, Component.literal(String.format(Locale.ROOT, "%.1f%%", product.chance() * 100.0F)), x + 24, rowY + 11, 0x777777, false);
			if (++index >= 6) {
				break;
			}
		}
		if (index == 0) {
			this.drawCenteredNoShadow(graphics, Component.translatable("screen.binniegenetics.analyst.no_products"), x + width / 2, y + 20, 0x777777);
		}
	}

	private void renderWoodPage(final GuiGraphics graphics, final ISpecies<?> species, final int x, final int y, final int width) {
		if (species instanceof final ITreeSpecies tree) {
			final ItemStack leaves = tree.getDecorativeLeaves();
			graphics.renderItem(leaves, x + width / 2 - 8, y);
			this.drawCenteredNoShadow(graphics, leaves.getHoverName(), x + width / 2, y + 20, 0x444444);
			// Girth and height modifier are read from the species' default genome, not from the
			// analysed individual's genome.
			this.drawCenteredNoShadow(graphics, Component.translatable("screen.binniegenetics.analyst.girth", tree.getGirth(tree.getDefaultGenome())), x + width / 2, y + 34, 0x555555);
			this.drawCenteredNoShadow(graphics, Component.translatable("screen.binniegenetics.analyst.height", tree.getHeightModifier(tree.getDefaultGenome())), x + width / 2, y + 47, 0x555555);
		} else {
			this.drawCenteredNoShadow(graphics, Component.translatable("screen.binniegenetics.knowledge.not_applicable"), x + width / 2, y + 20, 0x777777);
		}
	}

	/**
	 * Shows dominance, secrecy and the family name of the species as three label-and-value pairs,
	 * 24 px apart.
	 */
	private void renderBiologyPage(final GuiGraphics graphics, final ResolvedIndividual resolved, final int x, final int y, final int width) {
		final ISpecies<?> species = resolved.species();
		this.centeredPair(graphics, x, y, width, Component.translatable("screen.binniegenetics.analyst.dominance"), Component.translatable(species.isDominant() ? "screen.binniegenetics.analyst.dominant" : "screen.binniegenetics.analyst.recessive"));
		this.centeredPair(graphics, x, y + 24, width, Component.translatable("screen.binniegenetics.analyst.secret"), Component.translatable(species.isSecret() ? "gui.yes" : "gui.no"));
		this.centeredPair(graphics, x, y + 48, width, Component.translatable("screen.binniegenetics.analyst.family"), safeDisplay(resolved.type().getDisplayName()));
	}

	/**
	 * Handles the pages that need a particular species kind: growth needs a tree and soil and
	 * appearance need a flower, so for any other species those pages draw only their heading.
	 */
	private void renderSpecialPage(final GuiGraphics graphics, final KnowledgeUiContract.AnalystPage page, final ResolvedIndividual resolved, final int x, final int y, final int width) {
		final ISpecies<?> species = resolved.species();
		switch (page) {
			case BEHAVIOUR ->
					graphics.drawWordWrap(font, Component.translatable("screen.binniegenetics.analyst.behaviour.description", species.getDisplayName()), x + 4, y, width - 8, 0x444444);
			case GROWTH -> {
				if (species instanceof final ITreeSpecies tree) {
					this.centeredPair(graphics, x, y, width, Component.translatable("screen.binniegenetics.analyst.girth"), Component.literal(Integer.toString(tree.getGirth(tree.getDefaultGenome()))));
					this.centeredPair(graphics, x, y + 24, width, Component.translatable("screen.binniegenetics.analyst.height"), Component.literal(String.format(Locale.ROOT, "%.2f", tree.getHeightModifier(tree.getDefaultGenome()))));
					this.centeredPair(graphics, x, y + 48, width, Component.translatable("screen.binniegenetics.analyst.rarity"), Component.literal(String.format(Locale.ROOT, "%.2f", tree.getRarity())));
				}
			}
			case SPECIMEN -> {
				graphics.renderItem(resolved.icon(), x + width / 2 - 8, y + 4);
				this.drawCenteredNoShadow(graphics, resolved.icon().getHoverName(), x + width / 2, y + 26, 0x444444);
			}
			case SOIL -> {
				if (species instanceof final IFlowerSpecies flower) {
					this.centeredPair(graphics, x, y, width, Component.translatable("screen.binniegenetics.analyst.moisture"), Component.literal(prettyWords(flower.moisture().getSerializedName())));
					this.centeredPair(graphics, x, y + 24, width, Component.translatable("screen.binniegenetics.analyst.acidity"), Component.literal(prettyWords(flower.acidity().getSerializedName())));
				}
			}
			case APPEARANCE -> {
				if (species instanceof final IFlowerSpecies flower) {
					this.centeredPair(graphics, x, y, width, Component.translatable("screen.binniegenetics.analyst.flower_type"), Component.literal(prettyId(flower.flowerType())));
					this.centeredPair(graphics, x, y + 24, width, Component.translatable("screen.binniegenetics.analyst.sections"), Component.literal(Integer.toString(flower.sections())));
				}
			}
			// Reached only if the method is called with a page that renderAnalystPage routes
			// elsewhere.
			default -> this.drawCenteredNoShadow(graphics, Component.translatable("screen.binniegenetics.knowledge.not_applicable"), x + width / 2, y + 20, 0x777777);
		}
	}

	/**
	 * Splits the visible mutations into those that produce this species and those where this
	 * species is one of the parents, and draws each group under its own heading, one after the
	 * other.
	 */
	private void renderMutationPage(final GuiGraphics graphics, final ISpecies<?> species, final int x, final int y, final int width) {
		final java.util.List<IMutation<?>> mutations = this.visibleMutations(species);
		final java.util.List<IMutation<?>> resultant = mutations.stream().filter(mutation -> mutation.getResult().id().equals(species.id())).toList();
		final java.util.List<IMutation<?>> further = mutations.stream().filter(mutation -> mutation.isPartner(species)).toList();
		int nextY = y;
		if (!resultant.isEmpty()) {
			this.drawCenteredNoShadow(graphics, Component.translatable("screen.binniegenetics.analyst.mutations.resultant"), x + width / 2, nextY, 0x335520);
			nextY = this.renderMutationGroup(graphics, resultant, species, true, x, nextY + 11, width);
		}
		if (!further.isEmpty()) {
			// The 7 px gap separates the two groups only when both are shown.
			if (!resultant.isEmpty()) {
				nextY += 7;
			}
			this.drawCenteredNoShadow(graphics, Component.translatable("screen.binniegenetics.analyst.mutations.further"), x + width / 2, nextY, 0x335520);
			this.renderMutationGroup(graphics, further, species, false, x, nextY + 11, width);
		}
		if (resultant.isEmpty() && further.isEmpty()) {
			this.drawCenteredWrapped(graphics, Component.translatable("screen.binniegenetics.analyst.no_mutations"), x + 5, y + 20, width - 10, 0x777777);
		}
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	private int renderMutationGroup(final GuiGraphics graphics, final java.util.List<IMutation<?>> mutations, final ISpecies<?> species, final boolean resultant, final int x, final int y, final int width) {
		final int gap = 8;
		final int groupWidth = 88 + gap;
		final int startX = x + (width - groupWidth) / 2;
		for (int index = 0; index < mutations.size(); index++) {
			final IMutation mutation = mutations.get(index);
			final int cellX = startX + index % 2 * (44 + gap);
			final int cellY = y + index / 2 * 18;
			final ISpecies<?> left = resultant ? mutation.getFirstParent() : mutation.getPartner(species);
			final ISpecies<?> right = resultant ? mutation.getSecondParent() : mutation.getResult();
			// The index passed to getTypeForMutation picks the life stage: 0 and 1 for the two
			// parents, 2 for the result.
			graphics.renderItem(left.createStack(mutation.getType().getTypeForMutation(resultant ? 0 : 1)), cellX, cellY);
			// The separator takes the chance colour, so the odds of each mutation can be read at a
			// glance.
			graphics.drawString(font, resultant ? "+" : "→", cellX + (resultant ? 19 : 17), cellY + 5, mutationChanceColor(mutation.getChance()), false);
			graphics.renderItem(right.createStack(mutation.getType().getTypeForMutation(resultant ? 1 : 2)), cellX + 28, cellY);
		}
		return y + (mutations.size() + 1) / 2 * 18;
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	private java.util.List<IMutation<?>> visibleMutations(final ISpecies<?> species) {
		final List<IMutation<?>> all = new ArrayList<>(species.getType().getMutations().getAllMutations());
		return all.stream()
				.filter(mutation -> mutation.isPartner(species) || mutation.getResult().id().equals(species.id()))
				.filter(mutation -> menu.mode().exposesCompleteMutationCatalog(menu.interfaceType())
						|| !mutation.isSecret()
						&& this.knowsSpecies(mutation.getFirstParent())
						&& this.knowsSpecies(mutation.getSecondParent())
						&& this.knowsSpecies(mutation.getResult()))
				.toList();
	}

	/**
	 * Colour bands by chance: 0.20 and up is dark green, 0.15 green, 0.10 yellow, 0.05 orange,
	 * anything lower but positive is red, and zero or less is dark red. For example, 0.12 gives
	 * 0xAAAA00.
	 */
	private static int mutationChanceColor(final float chance) {
		if (chance >= 0.20F) {
			return 0x006600;
		}
		if (chance >= 0.15F) {
			return 0x229922;
		}
		if (chance >= 0.10F) {
			return 0xAAAA00;
		}
		if (chance >= 0.05F) {
			return 0xCC8800;
		}
		return chance > 0.0F ? 0xCC2222 : 0x660000;
	}

	/**
	 * Draws an underlined grey label with its value 11 px below, both centred in the width.
	 */
	private void centeredPair(final GuiGraphics graphics, final int x, final int y, final int width, final Component label, final Component value) {
		this.drawCenteredNoShadow(graphics, label.copy().withStyle(ChatFormatting.UNDERLINE), x + width / 2, y, 0x555555);
		this.drawCenteredNoShadow(graphics, value, x + width / 2, y + 11, 0x333333);
	}

	/**
	 * Draws the info box heading and count, then the gene cells of the current family in a
	 * clipped, scrolled grid. Percentages use integer division, so 37 of 120 genes show as 30; an
	 * empty master database shows 0 instead of dividing by zero.
	 */
	protected final void renderGeneDatabaseContent(final GuiGraphics graphics, final int mouseX, final int mouseY) {
		final int known = menu.knowledge().genes().size();
		final int total = GeneticKnowledgeCatalog.masterGeneDatabase().genes().size();
		graphics.enableScissor(leftPos + KnowledgeUiContract.GENE_DATABASE_INFO_X + 2, topPos + KnowledgeUiContract.GENE_DATABASE_INFO_Y + 2, leftPos + KnowledgeUiContract.GENE_DATABASE_INFO_X + KnowledgeUiContract.GENE_DATABASE_INFO_WIDTH - 2, topPos + KnowledgeUiContract.GENE_DATABASE_INFO_Y + KnowledgeUiContract.GENE_DATABASE_INFO_HEIGHT - 2);
		final Component heading = switch (geneInfoTab) {
			case 1 -> Component.translatable("screen.binniegenetics.database.stats");
			case 2 -> Component.translatable("screen.binniegenetics.database.ranking");
			default -> Component.translatable("screen.binniegenetics.database.project");
		};
		this.drawCenteredNoShadow(graphics, heading, 226, 167, 0xffffff);
		final Component detail = geneInfoTab == 2
				? Component.translatable("screen.binniegenetics.database.ranking_value", total == 0 ? 0 : known * 100 / total)
				: Component.translatable("screen.binniegenetics.database.sequenced", known, total);
		this.drawCenteredNoShadow(graphics, detail, 226, 184, 0xb0b0b0);
		// Compared with the wall clock on each frame, so the message disappears on its own 2.5 s
		// after a gene is assigned.
		if (transientMessage != null && System.currentTimeMillis() < transientMessageUntil) {
			this.drawCenteredNoShadow(graphics, transientMessage, 226, 197, 0x88ff88);
		}
		graphics.disableScissor();
		final List<GeneCell> cells = this.geneCells();
		// Hit-testing needs panel-local mouse coordinates and the current scroll, the same inputs
		// renderGeneTooltip and handleGeneClick give GeneBankGridLayout.hitTest.
		final int hoveredOrdinal = GeneBankGridLayout.hitTest(cells.stream().map(GeneCell::layout).toList(), mouseX - leftPos, mouseY - topPos, geneScroll);
		final int clipX = 166;
		final int clipY = 34;
		graphics.enableScissor(leftPos + clipX, topPos + clipY, leftPos + KnowledgeUiContract.GENE_DATABASE_BOX_X + KnowledgeUiContract.GENE_DATABASE_BOX_WIDTH - 2, topPos + KnowledgeUiContract.GENE_DATABASE_BOX_Y + KnowledgeUiContract.GENE_DATABASE_BOX_HEIGHT - 2);
		for (final GeneCell cell : cells) {
			final GeneBankGridLayout.Cell layout = cell.layout();
			final int y = layout.y() - geneScroll;
			// Chromosome headings are drawn even for cells outside the row window below; the
			// scissor box clips any part that falls outside the panel.
			if (layout.firstInChromosome()) {
				graphics.drawString(font, this.chromosomeDisplay(cell.gene()), GeneBankGridLayout.CONTENT_X, layout.headingY() - geneScroll, 0xffffff, false);
			}
			// Cells outside local rows 16 to 151 are skipped.
			if (y < 16 || y >= 152) {
				continue;
			}
			// The white hover frame appears only when the carried item could take this gene, so
			// the highlight matches what a click would do.
			if (layout.ordinal() == hoveredOrdinal && this.canApplyGene(cell.gene())) {
				graphics.fill(layout.x(), y, layout.x() + GeneBankGridLayout.CELL_SIZE, y + GeneBankGridLayout.CELL_SIZE, 0xffffffff);
				graphics.fill(layout.x() + 1, y + 1, layout.x() + 15, y + 15, 0xff444444);
			}
			graphics.blit(GENE_DNA, layout.x(), y, 0.0F, 0.0F, 16, 16, 16, 16);
		}
		graphics.disableScissor();
	}

	/**
	 * Draws the visible slice of the database list, then the info panel for the selected entry,
	 * each inside its own scissor. The first row index is scroll / rowHeight and the negative
	 * remainder moves it up: a scroll of 30 with 14 px rows starts at entry 2 drawn at y 25.
	 */
	protected final void renderArboristContent(final GuiGraphics graphics, final int mouseX, final int mouseY) {
		final java.util.List<ArboristEntry> entries = this.databaseEntries();
		final int selectionWidth = this.databaseSelectionWidth();
		final int rowHeight = this.databaseEntryRowHeight();
		final int start = arboristScroll / rowHeight;
		final int yOffset = -(arboristScroll % rowHeight);
		graphics.enableScissor(leftPos + KnowledgeUiContract.ARBORIST_LIST_X + 2, topPos + KnowledgeUiContract.ARBORIST_LIST_Y + 2, leftPos + KnowledgeUiContract.ARBORIST_LIST_X + selectionWidth - 2, topPos + KnowledgeUiContract.ARBORIST_LIST_Y + KnowledgeUiContract.ARBORIST_LIST_HEIGHT - 2);
		for (int index = start; index < entries.size(); index++) {
			final int y = 27 + yOffset + (index - start) * rowHeight;
			// Rows at or past local y 184 are never drawn, which ends the loop after the visible
			// slice.
			if (y >= 184) {
				break;
			}
			final ArboristEntry entry = entries.get(index);
			if (index == arboristSelection) {
				graphics.fill(178, y - 1, 176 + selectionWidth - 3, y + rowHeight - 2, 0x66467b31);
			}
			if (!entry.icon().isEmpty()) {
				graphics.renderItem(entry.icon(), 180, y + (rowHeight - 18) / 2 - 1);
			} else if (arboristMode == KnowledgeUiContract.ArboristMode.COLOR) {
				final int color = this.flowerRgb(entry.key());
				graphics.fill(181, y, 193, y + 10, 0xff000000 | color);
				LegacyGeneticsGui.outline(graphics, 180, y - 1, 14, 12);
			}
			graphics.drawString(font, this.truncate(entry.name(), selectionWidth - 28), 199, y + (rowHeight - font.lineHeight) / 2, 0xeeeeee, false);
		}
		graphics.disableScissor();
		graphics.enableScissor(leftPos + KnowledgeUiContract.ARBORIST_INFO_X + 2, topPos + KnowledgeUiContract.ARBORIST_INFO_Y + 2, leftPos + KnowledgeUiContract.ARBORIST_INFO_X + KnowledgeUiContract.ARBORIST_INFO_WIDTH - 2, topPos + KnowledgeUiContract.ARBORIST_INFO_Y + KnowledgeUiContract.ARBORIST_INFO_HEIGHT - 2);
		this.renderArboristInfo(graphics, this.selectedArboristEntry(entries), mouseX - leftPos, mouseY - topPos);
		graphics.disableScissor();
	}

	/**
	 * Draws the info panel for one entry: a page heading, an icon and name unless the mode draws
	 * its own, and then the mode's page body. Requires a non-empty page list, since Math.clamp
	 * throws when its maximum is below its minimum.
	 */
	private void renderArboristInfo(final GuiGraphics graphics, @Nullable final ArboristEntry entry, final int mouseX, final int mouseY) {
		final int x = 32;
		int y = 32;
		final int width = 128;
		final java.util.List<String> pages = this.currentDatabaseInfoPages();
		final String page = pages.get(Math.clamp(arboristInfoPage, 0, pages.size() - 1));
		// On their overview page the branch and plank modes draw their own heading, so the generic
		// page heading is skipped.
		final boolean pageOwnsHeading = arboristMode == KnowledgeUiContract.ArboristMode.BRANCHES && "overview".equals(page)
				|| arboristMode == KnowledgeUiContract.ArboristMode.PLANKS && "overview".equals(page);
		if (!pageOwnsHeading) {
			final Component heading = Component.translatable("screen.binnietrees.arborist.page." + page).withStyle(ChatFormatting.UNDERLINE);
			this.drawCenteredNoShadow(graphics, heading, x + width / 2, y, this.databaseAccentColor());
			y += 15;
		}
		if (entry == null) {
			this.drawCenteredWrapped(graphics, Component.translatable("screen.binniegenetics.knowledge.empty"), x + 10, y + 24, width - 20, 0xaaaaaa);
			return;
		}
		// These modes draw the entry's icon and name themselves, or show a related-species box
		// where the generic icon would go.
		final boolean sourceOwnsHeading = arboristMode == KnowledgeUiContract.ArboristMode.BRANCHES
				|| arboristMode == KnowledgeUiContract.ArboristMode.FRUIT
				|| arboristMode == KnowledgeUiContract.ArboristMode.WOOD
				|| arboristMode == KnowledgeUiContract.ArboristMode.PLANKS;
		// The 20 px icon step and 13 px name step, on top of the 15 px page heading, set where the
		// mode body begins.
		if (!sourceOwnsHeading && !entry.icon().isEmpty()) {
			graphics.renderItem(entry.icon(), x + width / 2 - 8, y);
			y += 20;
		} else if (!sourceOwnsHeading && arboristMode == KnowledgeUiContract.ArboristMode.COLOR) {
			final int color = this.flowerRgb(entry.key());
			graphics.fill(x + width / 2 - 8, y, x + width / 2 + 8, y + 16, 0xff000000 | color);
			LegacyGeneticsGui.outline(graphics, x + width / 2 - 9, y - 1, 18, 18);
			y += 20;
		}
		if (!sourceOwnsHeading) {
			this.drawCenteredNoShadow(graphics, this.truncate(entry.name(), width), x + width / 2, y, 0xffffff);
			y += 13;
		}
		switch (arboristMode) {
			case SPECIES -> this.renderDatabaseSpeciesInfo(graphics, entry.species(), page, x, y, width);
			case BRANCHES -> this.renderArboristBranchInfo(graphics, entry, page, x, y, width, mouseX, mouseY);
			case BREEDER -> this.renderBreederInfo(graphics, x, y, width);
			case FRUIT, WOOD, PLANKS -> this.renderArboristItemInfo(graphics, entry, page, x, y, width, mouseX, mouseY);
			case COLOR -> this.renderFlowerColorInfo(graphics, entry, page, x, y, width);
		}
	}

	/**
	 * Draws one species page by its string key; a page name with no case draws nothing after the
	 * heading.
	 */
	private void renderDatabaseSpeciesInfo(final GuiGraphics graphics, @Nullable final ISpecies<?> species, final String page, final int x, final int y, final int width) {
		if (species == null) {
			return;
		}
		switch (page) {
			case "overview" -> {
				final Component scientificName = Component.literal(species.getGenusName() + " " + species.getSpeciesName()).withStyle(ChatFormatting.ITALIC);
				this.drawCenteredNoShadow(graphics, this.truncate(scientificName, width), x + width / 2, y, 0xdddddd);
				int textY = y + 13;
				final Component authority = Component.translatable("screen.binniegenetics.analyst.discovered_by", species.getAuthority());
				textY += this.drawCenteredWrapped(graphics, authority, x, textY, width, 0xbbbbbb) + 7;
				graphics.drawWordWrap(font, this.speciesDescription(species), x, textY, width, 0xdddddd);
			}
			case "genome" -> this.renderGenomePage(graphics, species.getDefaultGenome(), true, x, y, width);
			case "classification" -> {
				graphics.drawString(font, Component.translatable("screen.binnietrees.arborist.genus", species.getGenusName()), x, y, 0xdddddd, false);
				graphics.drawString(font, Component.translatable("screen.binnietrees.arborist.species", species.getSpeciesName()), x, y + 13, 0xdddddd, false);
				graphics.drawString(font, Component.translatable("screen.binniegenetics.analyst.complexity", species.getComplexity()), x, y + 26, 0xdddddd, false);
			}
			case "products" -> this.renderProductsPage(graphics, species, x, y, width, false);
			case "climate" -> this.renderClimatePage(graphics, species, x, y, width);
			case "specimen" -> {
				final ItemStack specimen = species.createStack(species.getType().getDefaultStage());
				graphics.renderItem(specimen, x + width / 2 - 8, y + 4);
				this.drawCenteredNoShadow(graphics, specimen.getHoverName(), x + width / 2, y + 26, 0xdddddd);
			}
			case "resultant" -> this.renderMutationListForSpecies(graphics, species, true, x, y, width);
			case "further" -> this.renderMutationListForSpecies(graphics, species, false, x, y, width);
			default -> {
			}
		}
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	private void renderMutationListForSpecies(final GuiGraphics graphics, final ISpecies<?> species, final boolean into, final int x, final int y, final int width) {
		final ISpeciesType rawType = species.getType();
		final ISpecies rawSpecies = species;
		final List<IMutation> mutations = into
				? new ArrayList<>(rawType.getMutations().getMutationsInto(rawSpecies))
				: new ArrayList<>(rawType.getMutations().getMutationsFrom(rawSpecies));
		if (!menu.mode().master()) {
			mutations.removeIf(mutation -> mutation.isSecret()
					|| !this.knowsSpecies(mutation.getFirstParent())
					|| !this.knowsSpecies(mutation.getSecondParent())
					|| !this.knowsSpecies(mutation.getResult()));
		}
		for (int i = 0; i < Math.min(7, mutations.size()); i++) {
			final IMutation mutation = mutations.get(i);
			final Component line = into
					? Component.literal(mutation.getFirstParent().getDisplayName().getString() + " + " + mutation.getSecondParent().getDisplayName().getString())
					: mutation.getResult().getDisplayName();
			graphics.drawString(font, this.truncate(line, width), x, y + i * 12, 0xdddddd, false);
		}
		if (mutations.isEmpty()) {
			this.drawCenteredWrapped(graphics, Component.translatable("screen.binniegenetics.analyst.no_mutations"), x, y + 20, width, 0xaaaaaa);
		}
	}

	/**
	 * A species is known only when a discovery matches both its species type id and its own id, so
	 * equal ids under two types never match each other.
	 */
	private boolean knowsSpecies(final ISpecies<?> species) {
		return menu.knowledge().species().stream()
				.anyMatch(discovery -> discovery.speciesType().equals(species.getType().id())
						&& discovery.species().equals(species.id()));
	}

	/**
	 * The branch key is the genus name. The overview shows the genus, its key in italics and the
	 * discoverer of the first member in name order; every other page lists the branch's known
	 * members.
	 */
	private void renderArboristBranchInfo(final GuiGraphics graphics, final ArboristEntry entry, final String page, final int x, final int y, final int width, final int mouseX, final int mouseY) {
		if ("overview".equals(page)) {
			final List<ResolvedSpecies> members = this.branchMembers(entry);
			this.drawCenteredNoShadow(graphics, entry.name().copy().withStyle(ChatFormatting.UNDERLINE), x + width / 2, y, 0xffffff);
			this.drawCenteredNoShadow(graphics, Component.literal(entry.key()).withStyle(ChatFormatting.ITALIC), x + width / 2, y + 24, 0xdddddd);
			if (!members.isEmpty()) {
				final Component authority = Component.translatable("screen.binniegenetics.analyst.discovered_by", members.getFirst().species().getAuthority());
				this.drawCenteredWrapped(graphics, authority, x, y + 36, width, 0xbbbbbb);
			}
			this.drawCenteredWrapped(graphics, Component.translatable("screen.binniegenetics.knowledge.no_description").withStyle(ChatFormatting.ITALIC), x, y + 76, width, 0xaaaaaa);
		} else {
			this.renderSpeciesRelationBox(graphics, this.branchMembers(entry), x, y, width, mouseX, mouseY);
		}
	}

	/**
	 * Shows discovered against total species of the family and a progress bar. For example, a
	 * width of 128 leaves a 120 px bar, and 15 of 60 species fill 30 px of it. An unknown type
	 * counts as 0 total and shows an empty bar.
	 */
	private void renderBreederInfo(final GuiGraphics graphics, final int x, final int y, final int width) {
		final int known = databaseSpecies().size();
		final ISpeciesType<?, ?> type = IForestryApi.INSTANCE.getGeneticManager().getSpeciesTypeSafe(this.databaseFamily());
		final int total = type == null ? 0 : type.getSpeciesCount();
		final Component discovery = Component.translatable("screen.binnietrees.arborist.breeder.progress", known, total);
		final int discoveryHeight = this.drawCenteredWrapped(graphics, discovery, x + 4, y + 6, width - 8, 0xdddddd);
		final int barY = y + 10 + discoveryHeight;
		final int bar = total == 0 ? 0 : (width - 8) * known / total;
		graphics.fill(x + 4, barY, x + width - 4, barY + 8, 0xff222222);
		graphics.fill(x + 4, barY, x + 4 + bar, barY + 8, 0xff5e9b45);
	}

	/**
	 * The overview shows plank uses; other pages list the known species whose products, logs or
	 * planks match this entry.
	 */
	private void renderArboristItemInfo(final GuiGraphics graphics, final ArboristEntry entry, final String page, final int x, final int y, final int width, final int mouseX, final int mouseY) {
		if ("overview".equals(page)) {
			this.renderPlankOverview(graphics, entry, x, y, width);
		} else {
			final java.util.List<ResolvedSpecies> related = this.relatedSpecies(entry);
			this.renderSpeciesRelationBox(graphics, related, x, y, width, mouseX, mouseY);
			if (related.isEmpty()) {
				this.drawCenteredWrapped(graphics, Component.translatable("screen.binnietrees.arborist.no_natural_species"), x, y + 20, width, 0xaaaaaa);
			}
		}
	}

	/**
	 * Lists up to seven species as 20 px rows, each with icon and name, highlighting the hovered
	 * row. The tooltip and click code assume the box starts at local (32, 47): the info origin 32
	 * plus the 15 px page heading, which holds because these modes skip the icon and name lines.
	 */
	private void renderSpeciesRelationBox(final GuiGraphics graphics, final java.util.List<ResolvedSpecies> species, final int x, final int y, final int width, final int mouseX, final int mouseY) {
		final int rows = Math.min(7, species.size());
		if (rows == 0) {
			return;
		}
		graphics.fill(x, y, x + width, y + rows * 20 + 2, 0xff555555);
		LegacyGeneticsGui.outline(graphics, x, y, width, rows * 20 + 2);
		for (int i = 0; i < rows; i++) {
			final ResolvedSpecies value = species.get(i);
			final int rowY = y + 1 + i * 20;
			if (this.inside(mouseX, mouseY, x + 1, rowY, width - 2, 20)) {
				graphics.fill(x + 1, rowY, x + width - 1, rowY + 20, 0x665e9b45);
			}
			graphics.renderItem(value.icon(), x + 3, rowY + 2);
			graphics.drawString(font, this.truncate(value.species().getDisplayName(), width - 25), x + 23, rowY + 6, 0xeeeeee, false);
		}
	}

	/**
	 * The derived items are laid out by plankUseX and plankUseY, the same positions the tooltip
	 * and JEI click code test.
	 */
	private void renderPlankOverview(final GuiGraphics graphics, final ArboristEntry entry, final int x, final int y, final int width) {
		this.drawCenteredNoShadow(graphics, this.truncate(entry.name(), width), x + width / 2, y, 0xffffff);
		graphics.renderItem(entry.icon(), x + width / 2 - 8, y + 14);
		graphics.drawString(font, Component.translatable("screen.binnietrees.arborist.planks.use"), x + 4, y + 39, 0xdddddd, false);
		final java.util.List<ItemStack> uses = this.plankUses(entry.icon());
		for (int i = 0; i < uses.size(); i++) {
			graphics.renderItem(uses.get(i), plankUseX(x, i), plankUseY(y, i));
		}
	}

	/**
	 * Collects the items that the given planks turn into: the eight fixed derivatives of the
	 * matching Fenrerel wood set, then every crafting-recipe output on the client level that
	 * accepts these planks and is a stair, slab, fence, gate, door, trapdoor, pressure plate or
	 * button. The map is keyed by item, so each item appears once and the first stack found wins.
	 */
	private java.util.List<ItemStack> plankUses(final ItemStack planks) {
		final LinkedHashMap<Item, ItemStack> uses = new LinkedHashMap<>();
		for (final FenrerelTreeWoodType type : FenrerelTreeWoodType.values()) {
			final FenrerelTreeWoodContent.WoodSet set = FenrerelTreeWoodContent.get(type);
			if (!planks.is(set.planksItem().get())) {
				continue;
			}
			java.util.List.<BlockItem>of(
					set.stairsItem().get(),
					set.slabItem().get(),
					set.fenceItem().get(),
					set.fenceGateItem().get(),
					set.doorItem().get(),
					set.trapdoorItem().get(),
					set.pressurePlateItem().get(),
					set.buttonItem().get()).forEach(item -> uses.put(item, new ItemStack(item)));
			// Only one wood set can own a given planks item, so the search stops at the first
			// match.
			break;
		}
		// No client level means no recipe manager, so only the wood-set derivatives are listed.
		if (Minecraft.getInstance().level != null) {
			final var level = Minecraft.getInstance().level;
			for (final RecipeHolder<CraftingRecipe> holder : level.getRecipeManager().getAllRecipesFor(RecipeType.CRAFTING)) {
				final CraftingRecipe recipe = holder.value();
				if (recipe.getIngredients().stream().noneMatch(ingredient -> ingredient.test(planks))) {
					continue;
				}
				final ItemStack output = recipe.getResultItem(level.registryAccess());
				if (!isPlankDerivative(output)) {
					continue;
				}
				// The output is copied at count 1 so the icon shows no stack size.
				uses.putIfAbsent(output.getItem(), output.copyWithCount(1));
			}
		}
		final java.util.ArrayList<ItemStack> result = new java.util.ArrayList<>(uses.values());
		// Sorted by block category in plankUseOrder order, then by display name ignoring case.
		result.sort(java.util.Comparator
				.comparingInt(AbstractGeneticKnowledgeScreen::plankUseOrder)
				.thenComparing(stack -> safeDisplay(stack.getHoverName()).getString(), String.CASE_INSENSITIVE_ORDER));
		return java.util.List.copyOf(result);
	}

	/**
	 * True only for block items whose block is one of the eight derivative classes that
	 * plankUseOrder ranks.
	 */
	private static boolean isPlankDerivative(final ItemStack stack) {
		if (!(stack.getItem() instanceof final BlockItem blockItem)) {
			return false;
		}
		return blockItem.getBlock() instanceof StairBlock
				|| blockItem.getBlock() instanceof SlabBlock
				|| blockItem.getBlock() instanceof FenceBlock
				|| blockItem.getBlock() instanceof FenceGateBlock
				|| blockItem.getBlock() instanceof DoorBlock
				|| blockItem.getBlock() instanceof TrapDoorBlock
				|| blockItem.getBlock() instanceof PressurePlateBlock
				|| blockItem.getBlock() instanceof ButtonBlock;
	}

	/**
	 * Rank 0 to 7 in the order stairs, slab, fence, gate, door, trapdoor, pressure plate, button;
	 * anything else gets 99 and sorts last.
	 */
	private static int plankUseOrder(final ItemStack stack) {
		if (!(stack.getItem() instanceof final BlockItem blockItem)) {
			return 99;
		}
		if (blockItem.getBlock() instanceof StairBlock) {
			return 0;
		}
		if (blockItem.getBlock() instanceof SlabBlock) {
			return 1;
		}
		if (blockItem.getBlock() instanceof FenceBlock) {
			return 2;
		}
		if (blockItem.getBlock() instanceof FenceGateBlock) {
			return 3;
		}
		if (blockItem.getBlock() instanceof DoorBlock) {
			return 4;
		}
		if (blockItem.getBlock() instanceof TrapDoorBlock) {
			return 5;
		}
		if (blockItem.getBlock() instanceof PressurePlateBlock) {
			return 6;
		}
		if (blockItem.getBlock() instanceof ButtonBlock) {
			return 7;
		}
		return 99;
	}

	/**
	 * Four 22 px columns: index 5 sits at x + 8 + 22, one column across.
	 */
	private static int plankUseX(final int x, final int index) {
		return x + 8 + index % 4 * 22;
	}

	/**
	 * Rows of four start 52 px below y; index 5 sits in the second row at y + 74.
	 */
	private static int plankUseY(final int y, final int index) {
		return y + 52 + index / 4 * 22;
	}

	/**
	 * Wood and plank rows are 20 px and all others 14 px; every scroll, draw and hit calculation
	 * of the list uses this value.
	 */
	private int databaseEntryRowHeight() {
		return arboristMode == KnowledgeUiContract.ArboristMode.WOOD
				|| arboristMode == KnowledgeUiContract.ArboristMode.PLANKS ? 20 : 14;
	}

	/**
	 * Known species whose genus equals the branch key, in the name order of databaseSpecies.
	 */
	private java.util.List<ResolvedSpecies> branchMembers(final ArboristEntry entry) {
		return this.databaseSpecies().stream()
				.filter(value -> value.species().getGenusName().equals(entry.key()))
				.toList();
	}

	/**
	 * Only known species from databaseSpecies are tested, even though the fruit, wood and plank
	 * entries are built from all species of the family.
	 */
	private java.util.List<ResolvedSpecies> relatedSpecies(final ArboristEntry entry) {
		return this.databaseSpecies().stream()
				.filter(species -> relates(entry, species.species()))
				.toList();
	}

	@Override
	public void render(final GuiGraphics graphics, final int mouseX, final int mouseY, final float partialTick) {
		super.render(graphics, mouseX, mouseY, partialTick);
		this.renderScreenOverlay(graphics, mouseX, mouseY, partialTick);
		// The parent's slot-item tooltip runs before the knowledge tooltip.
		this.renderTooltip(graphics, mouseX, mouseY);
		this.renderKnowledgeTooltip(graphics, mouseX, mouseY);
	}

	private void renderKnowledgeTooltip(final GuiGraphics graphics, final int mouseX, final int mouseY) {
		this.renderScreenTooltip(graphics, mouseX, mouseY);
	}

	/**
	 * Shows the name of the page tab under the mouse, using the same start x and width split as
	 * renderAnalystFrame.
	 */
	protected final void renderAnalystTabTooltip(final GuiGraphics graphics, final int mouseX, final int mouseY) {
		final java.util.List<KnowledgeUiContract.AnalystPage> pages = this.currentAnalystPages();
		final int x = screenKind == ScreenKind.REGISTRY ? 16 + this.screenFamilyOrder().size() * 22 : 64;
		if (pages.isEmpty()) {
			return;
		}
		final int tabWidth = Math.max(1, (imageWidth - 16 - x) / pages.size());
		for (int i = 0; i < pages.size(); i++) {
			final int tabX = x + i * tabWidth;
			final int width = i == pages.size() - 1 ? imageWidth - 16 - tabX : tabWidth;
			if (this.inside(mouseX - leftPos, mouseY - topPos, tabX, 28, width, 20)) {
				graphics.renderTooltip(font, Component.translatable("screen.binniegenetics.analyst.page." + pages.get(i).name().toLowerCase(Locale.ROOT)), mouseX, mouseY);
				return;
			}
		}
	}

	/**
	 * Only one page tooltip is shown: the left page is checked first and stops the search when it
	 * draws one.
	 */
	protected final void renderAnalystContentTooltip(final GuiGraphics graphics, final int mouseX, final int mouseY) {
		final ResolvedIndividual resolved = this.currentResolvedIndividual();
		if (resolved == null) {
			return;
		}
		final java.util.List<KnowledgeUiContract.AnalystPage> pages = this.currentAnalystPages();
		if (this.renderAnalystPageTooltip(graphics, this.leftPage(pages), resolved, KnowledgeUiContract.ANALYST_LEFT_PAGE_X, leftScroll, mouseX, mouseY)) {
			return;
		}
		this.renderAnalystPageTooltip(graphics, this.rightPage(pages), resolved, KnowledgeUiContract.ANALYST_RIGHT_PAGE_X, rightScroll, mouseX, mouseY);
	}

	/**
	 * Only the karyogram and mutation pages have hover details. The mouse must be inside the
	 * page's 130 by 152 body starting at local y 59.
	 */
	private boolean renderAnalystPageTooltip(final GuiGraphics graphics, @Nullable final KnowledgeUiContract.AnalystPage page, final ResolvedIndividual resolved, final int pageX, final int scroll, final int mouseX, final int mouseY) {
		if (page != KnowledgeUiContract.AnalystPage.KARYOGRAM && page != KnowledgeUiContract.AnalystPage.MUTATIONS) {
			return false;
		}
		final double localX = mouseX - leftPos;
		final double localY = mouseY - topPos;
		if (!this.inside(localX, localY, pageX + 2, 59, 130, 152)) {
			return false;
		}
		final int contentX = pageX + 5;
		// 78 must equal the page top plus the 21 px (5 padding and 16 heading) that
		// renderAnalystPage adds before the body, less the scroll.
		final int contentY = 78 - scroll;
		final int width = 124;
		if (page == KnowledgeUiContract.AnalystPage.KARYOGRAM) {
			return this.renderKaryogramTooltip(graphics, resolved.genome(), contentX, contentY, width, localX, localY, mouseX, mouseY);
		}
		return this.renderMutationTooltip(graphics, resolved.species(), contentX, contentY, width, localX, localY, mouseX, mouseY);
	}

	/**
	 * Repeats the karyogram grid of renderKaryogramPage to find the hovered icon, then lists its
	 * chromosome name and either the shared allele or the active and inactive alleles.
	 */
	private boolean renderKaryogramTooltip(final GuiGraphics graphics, final IGenome genome, final int x, final int y, final int width, final double localX, final double localY, final int mouseX, final int mouseY) {
		final List<IChromosome<?>> chromosomes = genome.getKaryotype().getChromosomes();
		final int columns = Math.max(1, (width + 4 - 16) / 22);
		final int usedColumns = Math.min(columns, chromosomes.size());
		final int startX = x + (width - (usedColumns * 18 - 4)) / 2;
		for (int index = 0; index < chromosomes.size(); index++) {
			final int iconX = startX + index % columns * 22;
			final int iconY = y + index / columns * 28;
			if (!this.inside(localX, localY, iconX, iconY, 16, 22)) {
				continue;
			}
			final IChromosome<?> chromosome = chromosomes.get(index);
			final AllelePair<?> pair = genome.getAllelePair(chromosome);
			final ArrayList<Component> tooltip = new ArrayList<>();
			tooltip.add(GeneticsUtil.getChromosomeName(chromosome));
			if (Objects.equals(pair.active().value(), pair.inactive().value())) {
				tooltip.add(this.alleleName(chromosome, pair.active().value()).copy().withStyle(ChatFormatting.GRAY));
			} else {
				tooltip.add(Component.translatable("screen.binniegenetics.analyst.karyogram.active", this.alleleName(chromosome, pair.active().value())).withStyle(ChatFormatting.GREEN));
				tooltip.add(Component.translatable("screen.binniegenetics.analyst.karyogram.inactive", this.alleleName(chromosome, pair.inactive().value())).withStyle(ChatFormatting.DARK_GRAY));
			}
			graphics.renderComponentTooltip(font, tooltip, mouseX, mouseY);
			return true;
		}
		return false;
	}

	/**
	 * Rebuilds the two mutation groups of renderMutationPage and finds the hovered cell. The
	 * tooltip shows the result (for a further mutation only), the two parents, the chance, and any
	 * special conditions that are text components.
	 */
	private boolean renderMutationTooltip(final GuiGraphics graphics, final ISpecies<?> species, final int x, final int y, final int width, final double localX, final double localY, final int mouseX, final int mouseY) {
		final java.util.List<IMutation<?>> mutations = this.visibleMutations(species);
		final java.util.List<IMutation<?>> resultant = mutations.stream().filter(mutation -> mutation.getResult().id().equals(species.id())).toList();
		final java.util.List<IMutation<?>> further = mutations.stream().filter(mutation -> mutation.isPartner(species)).toList();
		// The resultant cells begin 11 px down, under their heading, when that group exists.
		int cellY = y + (resultant.isEmpty() ? 0 : 11);
		MutationHit hit = mutationHit(resultant, true, x, cellY, width, localX, localY);
		if (hit == null && !further.isEmpty()) {
			// The further group starts after the resultant rows plus 18 px (the 7 px gap and the
			// 11 px heading), or 11 px down when there is no resultant group. With 3 resultant
			// mutations that is y + 11 + 36 + 18 = y + 65, which matches the drawn layout.
			cellY += resultant.isEmpty() ? 11 : (resultant.size() + 1) / 2 * 18 + 18;
			hit = mutationHit(further, false, x, cellY, width, localX, localY);
		}
		if (hit == null) {
			return false;
		}
		final IMutation<?> mutation = hit.mutation();
		final ArrayList<Component> tooltip = new ArrayList<>();
		if (!hit.resultant()) {
			tooltip.add(mutation.getResult().getDisplayName());
		}
		final ISpecies<?> first = hit.resultant() ? mutation.getFirstParent() : species;
		final ISpecies<?> second = hit.resultant() ? mutation.getSecondParent() : mutation.getPartner(species);
		tooltip.add(first.getDisplayName().copy().append(" + ").append(second.getDisplayName()));
		tooltip.add(Component.translatable("screen.binniegenetics.analyst.mutations.chance", String.format(Locale.ROOT, "%.1f%%", mutation.getChance() * 100.0F)).withStyle(ChatFormatting.GRAY));
		// Conditions are plain objects; only those that are text components are shown, with any
		// raw key text turned into readable words.
		for (final Object conditionObject : mutation.getSpecialConditions()) {
			if (conditionObject instanceof final Component condition) {
				tooltip.add(safeDisplay(condition).copy().withStyle(ChatFormatting.DARK_GRAY));
			}
		}
		graphics.renderComponentTooltip(font, tooltip, mouseX, mouseY);
		return true;
	}

	@Nullable
	private MutationHit mutationHit(final java.util.List<IMutation<?>> mutations, final boolean resultant, final int x, final int y, final int width, final double mouseX, final double mouseY) {
		final int startX = x + (width - 96) / 2;
		for (int index = 0; index < mutations.size(); index++) {
			final int cellX = startX + index % 2 * 52;
			final int cellY = y + index / 2 * 18;
			if (this.inside(mouseX, mouseY, cellX, cellY, 44, 16)) {
				return new MutationHit(mutations.get(index), resultant);
			}
		}
		return null;
	}

	/**
	 * Tooltips for the registry are tried in order: page tabs, then family tabs at 22 px steps
	 * from x 16, then the species grid. The first match draws and returns, but the page-tab helper
	 * does not stop the later checks.
	 */
	protected final void renderRegistryTooltip(final GuiGraphics graphics, final int mouseX, final int mouseY) {
		this.renderAnalystTabTooltip(graphics, mouseX, mouseY);
		for (int i = 0; i < this.screenFamilyOrder().size(); i++) {
			if (this.inside(mouseX - leftPos, mouseY - topPos, 16 + i * 22, 28, 20, 20)) {
				graphics.renderTooltip(font, safeDisplay(this.familyType(i).getDisplayName()), mouseX, mouseY);
				return;
			}
		}
		final java.util.List<ResolvedSpecies> species = this.visibleSpecies();
		final int width = 124;
		final int columns = Math.max(1, (width - 6) / 18);
		final int listX = 27;
		final int listY = 105;
		for (int index = registrySpeciesScroll; index < species.size(); index++) {
			final int visible = index - registrySpeciesScroll;
			final int col = visible % columns;
			final int row = visible / columns;
			if (row >= 5) {
				break;
			}
			if (this.inside(mouseX - leftPos, mouseY - topPos, listX + col * 18, listY + row * 18, 16, 16)) {
				graphics.renderTooltip(font, species.get(index).species().getDisplayName(), mouseX, mouseY);
				return;
			}
		}
	}

	/**
	 * Tries the family column, then the info tabs, then the gene cells. A family tooltip shows the
	 * known and total gene counts for that family; a cell shows its chromosome and allele and,
	 * when the carried item can take it, the assign hint and any allele of the same chromosome on
	 * the serum that it would replace.
	 */
	protected final void renderGeneTooltip(final GuiGraphics graphics, final int mouseX, final int mouseY) {
		final double localX = mouseX - leftPos;
		final double localY = mouseY - topPos;
		final int systemHeight = KnowledgeUiContract.GENE_DATABASE_SYSTEM_HEIGHT / this.screenFamilyOrder().size();
		for (int i = 0; i < this.screenFamilyOrder().size(); i++) {
			if (!this.inside(localX, localY, KnowledgeUiContract.GENE_DATABASE_SYSTEM_X, KnowledgeUiContract.GENE_DATABASE_SYSTEM_Y + i * systemHeight, KnowledgeUiContract.GENE_DATABASE_SYSTEM_WIDTH, systemHeight)) {
				continue;
			}
			final ResourceLocation family = this.screenFamilyOrder().get(i);
			final int known = familyGeneCount(menu.knowledge().genes(), family);
			final int total = this.completeFamilyGeneCount(family);
			graphics.renderComponentTooltip(font, List.of(safeDisplay(this.familyType(i).getDisplayName()), Component.translatable("screen.binniegenetics.database.gene_count", known, total)), mouseX, mouseY);
			return;
		}
		final int geneTabHeight = 16;
		for (int i = 0; i < 3; i++) {
			if (this.inside(localX, localY, KnowledgeUiContract.GENE_DATABASE_INFO_TABS_X, KnowledgeUiContract.GENE_DATABASE_INFO_TABS_Y + i * geneTabHeight, KnowledgeUiContract.GENE_DATABASE_INFO_TABS_WIDTH, geneTabHeight)) {
				graphics.renderTooltip(font, Component.translatable("screen.binniegenetics.database.tab." + KnowledgeUiContract.geneDatabaseInfoTabs().get(i)), mouseX, mouseY);
				return;
			}
		}
		final List<GeneCell> cells = this.geneCells();
		final int ordinal = GeneBankGridLayout.hitTest(cells.stream().map(GeneCell::layout).toList(), localX, localY, geneScroll);
		// hitTest yields a negative ordinal when the mouse is over no cell; the upper bound is
		// checked too before indexing.
		if (ordinal >= 0 && ordinal < cells.size()) {
			final GeneCell cell = cells.get(ordinal);
			final ArrayList<Component> tooltip = new ArrayList<>();
			tooltip.add(this.chromosomeDisplay(cell.gene()).copy().append(": ").append(this.geneDisplay(cell.gene())));
			if (this.canApplyGene(cell.gene())) {
				tooltip.add(Component.translatable("screen.binniegenetics.database.assign").withStyle(ChatFormatting.GRAY));
				final GeneticKnowledgeEntry replaced = this.replacedGene(cell.gene());
				if (replaced != null) {
					tooltip.add(Component.translatable("screen.binniegenetics.database.replace", this.chromosomeDisplay(replaced), this.geneDisplay(replaced)).withStyle(ChatFormatting.YELLOW));
				}
			}
			graphics.renderComponentTooltip(font, tooltip, mouseX, mouseY);
		}
	}

	/**
	 * Tries in order: list rows, plank-use icons on the plank overview, mode tabs, info tabs and
	 * finally related-species rows; the first match draws its tooltip and returns.
	 */
	protected final void renderArboristTooltip(final GuiGraphics graphics, final int mouseX, final int mouseY) {
		final double localX = mouseX - leftPos;
		final double localY = mouseY - topPos;
		final java.util.List<ArboristEntry> entries = this.databaseEntries();
		final int selectionWidth = this.databaseSelectionWidth();
		final int rowHeight = this.databaseEntryRowHeight();
		final int start = arboristScroll / rowHeight;
		final int yOffset = -(arboristScroll % rowHeight);
		for (int index = start; index < entries.size(); index++) {
			final int y = 27 + yOffset + (index - start) * rowHeight;
			if (y >= 184) {
				break;
			}
			if (this.inside(mouseX - leftPos, mouseY - topPos, 178, y - 1, selectionWidth - 5, rowHeight - 1)) {
				graphics.renderTooltip(font, entries.get(index).name(), mouseX, mouseY);
				return;
			}
		}
		final ArboristEntry selected = this.selectedArboristEntry(entries);
		// Page 0 is the overview for planks, the only page that shows use icons.
		if (arboristMode == KnowledgeUiContract.ArboristMode.PLANKS && arboristInfoPage == 0 && selected != null) {
			final java.util.List<ItemStack> uses = this.plankUses(selected.icon());
			final int infoX = 32;
			final int infoY = 32;
			for (int i = 0; i < uses.size(); i++) {
				if (!this.inside(localX, localY, plankUseX(infoX, i), plankUseY(infoY, i), 16, 16)) {
					continue;
				}
				final ArrayList<Component> tooltip = new ArrayList<>();
				tooltip.add(safeDisplay(uses.get(i).getHoverName()));
				// The recipe hint appears only when the jei mod is loaded, matching the click
				// handler that opens recipes.
				if (ModList.get().isLoaded("jei")) {
					tooltip.add(Component.translatable("gui.binniecore.jei.show_recipes").withStyle(ChatFormatting.DARK_GRAY));
				}
				graphics.renderComponentTooltip(font, tooltip, mouseX, mouseY);
				return;
			}
		}
		final java.util.List<KnowledgeUiContract.ArboristMode> modes = this.availableDatabaseModes();
		final int modeHeight = Math.min(28, KnowledgeUiContract.ARBORIST_MODE_TABS_HEIGHT / Math.max(1, modes.size()));
		final int modeX = KnowledgeUiContract.databaseModeTabsX(this.databaseFamily());
		for (int i = 0; i < modes.size(); i++) {
			if (this.inside(mouseX - leftPos, mouseY - topPos, modeX, 24 + i * modeHeight, KnowledgeUiContract.ARBORIST_MODE_TABS_WIDTH, modeHeight - 1)) {
				graphics.renderTooltip(font, Component.translatable("screen.binnietrees.arborist.mode." + modes.get(i).name().toLowerCase(Locale.ROOT)), mouseX, mouseY);
				return;
			}
		}
		final java.util.List<String> infoPages = this.currentDatabaseInfoPages();
		final int infoHeight = Math.min(28, KnowledgeUiContract.ARBORIST_INFO_TABS_HEIGHT / Math.max(1, infoPages.size()));
		for (int i = 0; i < infoPages.size(); i++) {
			if (!this.inside(localX, localY, KnowledgeUiContract.ARBORIST_INFO_TABS_X, KnowledgeUiContract.ARBORIST_INFO_TABS_Y + i * infoHeight, KnowledgeUiContract.ARBORIST_INFO_TABS_WIDTH, infoHeight - 1)) {
				continue;
			}
			final String page = infoPages.get(i);
			final ArrayList<Component> tooltip = new ArrayList<>();
			tooltip.add(Component.translatable(this.databasePageTranslationKey(page)));
			// Help text is shown only while shift is held, and only when its key has a
			// translation; a missing translation comes back as the key itself, so it is compared
			// with the key.
			if (Screen.hasShiftDown()) {
				final String helpKey = this.databasePageTranslationKey(page) + ".help";
				final Component help = Component.translatable(helpKey);
				if (!help.getString().equals(helpKey)) {
					tooltip.add(help.copy().withStyle(ChatFormatting.GRAY));
				}
			} else {
				tooltip.add(Component.translatable("screen.binniegenetics.database.hold_shift").withStyle(ChatFormatting.DARK_GRAY));
			}
			graphics.renderComponentTooltip(font, tooltip, mouseX, mouseY);
			return;
		}
		final java.util.List<ResolvedSpecies> relations = this.visibleInformationSpecies();
		final int relationY = 47;
		// Uses the row geometry of renderSpeciesRelationBox from (32, 47), with the list from
		// visibleInformationSpecies so the rows match the box on screen.
		for (int i = 0; i < Math.min(7, relations.size()); i++) {
			if (this.inside(localX, localY, 32, relationY + 1 + i * 20, 128, 20)) {
				final ISpecies<?> species = relations.get(i).species();
				graphics.renderComponentTooltip(font, List.of(species.getDisplayName(), Component.literal(species.getGenusName() + " " + species.getSpeciesName()).withStyle(ChatFormatting.GRAY)), mouseX, mouseY);
				return;
			}
		}
	}

	@Override
	public boolean mouseClicked(final double mouseX, final double mouseY, final int button) {
		final double x = mouseX - leftPos;
		final double y = mouseY - topPos;
		if (this.handleScreenClick(x, y, button)) {
			return true;
		}
		return super.mouseClicked(mouseX, mouseY, button);
	}

	/**
	 * Handles left clicks on the registry family tabs, on the page tabs and on the registry
	 * species grid, in that order; other buttons are not handled here.
	 */
	protected final boolean handleAnalystClick(final double x, final double y, final int button) {
		if (button != GLFW.GLFW_MOUSE_BUTTON_LEFT) {
			return false;
		}
		final boolean registry = screenKind == ScreenKind.REGISTRY;
		if (registry) {
			for (int i = 0; i < this.screenFamilyOrder().size(); i++) {
				if (this.inside(x, y, 16 + i * 22, 28, 20, 20)) {
					// Changing family resets species, scroll and page pair. Clearing the search
					// also runs the responder, and normalizeSelection is then called again for the
					// new family.
					familyIndex = i;
					selectedSpeciesIndex = 0;
					registrySpeciesScroll = 0;
					leftPageIndex = 0;
					rightPageIndex = 1;
					if (search != null) {
						search.setValue("");
					}
					this.normalizeSelection();
					return true;
				}
			}
		}
		final java.util.List<KnowledgeUiContract.AnalystPage> pages = this.currentAnalystPages();
		final int tabXStart = registry ? 16 + this.screenFamilyOrder().size() * 22 : 64;
		// The tab strip spans local y 28 to 47 and x from the tab start to 16 px before the right
		// edge.
		if (!pages.isEmpty() && y >= 28 && y < 48 && x >= tabXStart && x < imageWidth - 16) {
			final int tabWidth = Math.max(1, (imageWidth - 16 - tabXStart) / pages.size());
			// The clamp sends clicks on the wider last tab's extra pixels to the last page instead
			// of past the end.
			int clicked = Math.clamp((int) ((x - tabXStart) / tabWidth), 0, pages.size() - 1);
			// In the registry, DATABASE stays on the left, and a click on tab 0 leaves the right
			// page as it is.
			if (registry) {
				if (clicked != 0) {
					rightPageIndex = clicked;
				}
				leftPageIndex = 0;
			} else {
				// In the analyst, the clicked tab becomes the right page and its left neighbour
				// the left page; tab 0 is treated as tab 1. For example, clicking index 2 shows
				// pages 1 and 2.
				if (clicked == 0) {
					clicked = 1;
				}
				rightPageIndex = Math.min(clicked, pages.size() - 1);
				leftPageIndex = Math.max(0, rightPageIndex - 1);
			}
			rightScroll = 0;
			leftScroll = 0;
			return true;
		}
		// The grid area is 118 by 90 px, five 18 px rows, from the fixed origin shared with
		// renderRegistryTooltip.
		if (registry && this.inside(x, y, 27, 105, 118, 90)) {
			final java.util.List<ResolvedSpecies> species = this.visibleSpecies();
			final int columns = Math.max(1, 6);
			final int col = (int) ((x - 27) / 18);
			final int row = (int) ((y - 105) / 18);
			final int index = registrySpeciesScroll + row * columns + col;
			if (index >= 0 && index < species.size()) {
				selectedSpeciesIndex = index;
				// Makes sure the right page is a species page and not the pinned DATABASE page.
				rightPageIndex = Math.max(1, rightPageIndex);
				rightScroll = 0;
				return true;
			}
		}
		return false;
	}

	/**
	 * Handles left clicks on the info tabs, the family column and the gene cells.
	 */
	protected final boolean handleGeneClick(final double x, final double y, final int button) {
		if (button != GLFW.GLFW_MOUSE_BUTTON_LEFT) {
			return false;
		}
		final int geneTabHeight = 16;
		for (int i = 0; i < 3; i++) {
			if (this.inside(x, y, KnowledgeUiContract.GENE_DATABASE_INFO_TABS_X, KnowledgeUiContract.GENE_DATABASE_INFO_TABS_Y + i * geneTabHeight, KnowledgeUiContract.GENE_DATABASE_INFO_TABS_WIDTH, geneTabHeight)) {
				geneInfoTab = i;
				return true;
			}
		}
		for (int i = 0; i < this.screenFamilyOrder().size(); i++) {
			// The family tab hit box here uses fixed 24 by 30 cells from (140, 32).
			if (this.inside(x, y, 140, 32 + i * 30, 24, 30)) {
				familyIndex = i;
				geneScroll = 0;
				if (search != null) {
					search.setValue("");
				}
				return true;
			}
		}
		final List<GeneCell> cells = this.geneCells();
		final int ordinal = GeneBankGridLayout.hitTest(cells.stream().map(GeneCell::layout).toList(), x, y, geneScroll);
		if (ordinal >= 0 && ordinal < cells.size()) {
			final GeneCell cell = cells.get(ordinal);
			// A cell that cannot take the gene still consumes the click, so the press does not
			// fall through to the slots behind it.
			if (!this.canApplyGene(cell.gene())) {
				return true;
			}
			// The payload carries the gene's index in the menu's full knowledge list, not its
			// position in the filtered grid.
			PacketDistributor.sendToServer(new SelectDatabaseGenePayload(menu.containerId, cell.index()));
			transientMessage = Component.translatable("screen.binniegenetics.database.assigned", this.geneDisplay(cell.gene()));
			transientMessageUntil = System.currentTimeMillis() + 2500L;
			return true;
		}
		return false;
	}

	/**
	 * Handles left clicks on mode tabs, info tabs, related-species rows, list rows and plank-use
	 * icons, in that order.
	 */
	protected final boolean handleArboristClick(final double x, final double y, final int button) {
		if (button != GLFW.GLFW_MOUSE_BUTTON_LEFT) {
			return false;
		}
		final java.util.List<KnowledgeUiContract.ArboristMode> modes = this.availableDatabaseModes();
		final int modeHeight = Math.min(28, KnowledgeUiContract.ARBORIST_MODE_TABS_HEIGHT / Math.max(1, modes.size()));
		final int modeX = KnowledgeUiContract.databaseModeTabsX(this.databaseFamily());
		for (int i = 0; i < modes.size(); i++) {
			if (this.inside(x, y, modeX, 24 + i * modeHeight, KnowledgeUiContract.ARBORIST_MODE_TABS_WIDTH, modeHeight - 1)) {
				// A new mode resets page, selection and scroll and clears the search, because the
				// old indices belong to a different list.
				arboristMode = modes.get(i);
				arboristInfoPage = 0;
				arboristSelection = 0;
				arboristScroll = 0;
				if (search != null) {
					search.setValue("");
				}
				this.normalizeSelection();
				return true;
			}
		}
		final java.util.List<String> infoPages = this.currentDatabaseInfoPages();
		final int infoHeight = Math.min(28, KnowledgeUiContract.ARBORIST_INFO_TABS_HEIGHT / Math.max(1, infoPages.size()));
		for (int i = 0; i < infoPages.size(); i++) {
			if (this.inside(x, y, KnowledgeUiContract.ARBORIST_INFO_TABS_X, KnowledgeUiContract.ARBORIST_INFO_TABS_Y + i * infoHeight, KnowledgeUiContract.ARBORIST_INFO_TABS_WIDTH, infoHeight - 1)) {
				arboristInfoPage = i;
				return true;
			}
		}
		final java.util.List<ResolvedSpecies> relations = this.visibleInformationSpecies();
		final int relationY = 47;
		// The row hit box has the same height as the drawn box: up to seven 20 px rows plus 2 px.
		if (this.inside(x, y, 32, relationY, 128, Math.min(7, relations.size()) * 20 + 2)) {
			final int row = ((int) y - relationY - 1) / 20;
			if (row >= 0 && row < Math.min(7, relations.size())) {
				final ResourceLocation selected = relations.get(row).species().id();
				// Jumping to a species switches to species mode first, so that databaseEntries
				// below returns species entries whose keys are species ids.
				arboristMode = KnowledgeUiContract.ArboristMode.SPECIES;
				arboristInfoPage = 0;
				arboristScroll = 0;
				if (search != null) {
					search.setValue("");
				}
				// If no species entry matches, for example because the species is not known, the
				// selection stays wherever normalizeSelection clamped it.
				final java.util.List<ArboristEntry> speciesEntries = this.databaseEntries();
				for (int i = 0; i < speciesEntries.size(); i++) {
					if (speciesEntries.get(i).key().equals(selected.toString())) {
						arboristSelection = i;
						break;
					}
				}
				return true;
			}
		}
		if (this.inside(x, y, KnowledgeUiContract.ARBORIST_LIST_X, KnowledgeUiContract.ARBORIST_LIST_Y, this.databaseSelectionWidth(), KnowledgeUiContract.ARBORIST_LIST_HEIGHT)) {
			// This inverts the list layout: rows begin at local y 27 less the scroll. For example,
			// a scroll of 30 with 14 px rows and a click at y 50 gives (30 + 50 - 27) / 14 = 3.
			final int index = (arboristScroll + (int) y - 24 - 3) / this.databaseEntryRowHeight();
			if (index >= 0 && index < this.databaseEntries().size()) {
				arboristSelection = index;
				return true;
			}
		}
		// Opening a recipe needs the jei mod; the handler's result is returned as the click
		// result.
		if (arboristMode == KnowledgeUiContract.ArboristMode.PLANKS && arboristInfoPage == 0 && ModList.get().isLoaded("jei")) {
			final ArboristEntry selected = this.selectedArboristEntry(this.databaseEntries());
			if (selected != null) {
				final int infoX = 32;
				final int infoY = 32;
				final java.util.List<ItemStack> uses = this.plankUses(selected.icon());
				for (int i = 0; i < uses.size(); i++) {
					if (this.inside(x, y, plankUseX(infoX, i), plankUseY(infoY, i), 16, 16)) {
						return FenrerelTreesJeiPlugin.showCraftingRecipe(uses.get(i));
					}
				}
			}
		}
		return false;
	}

	@Override
	public boolean mouseScrolled(final double mouseX, final double mouseY, final double scrollX, final double scrollY) {
		final double x = mouseX - leftPos;
		final double y = mouseY - topPos;
		final int delta = (int) Math.signum(-scrollY) * 18;
		if (screenKind == ScreenKind.GENE_DATABASE && this.inside(x, y, KnowledgeUiContract.GENE_DATABASE_BOX_X, KnowledgeUiContract.GENE_DATABASE_BOX_Y, 134, KnowledgeUiContract.GENE_DATABASE_BOX_HEIGHT)) {
			final int geneDelta = (int) Math.signum(-scrollY) * 12;
			// The gene grid moves 12 px per notch and stops when the grid's bottom reaches the
			// viewport.
			geneScroll = Math.clamp(geneScroll + geneDelta, 0, Math.max(0, this.geneContentHeight() - GeneBankGridLayout.VIEWPORT_HEIGHT));
			return true;
		}
		if (screenKind == ScreenKind.SPECIES_DATABASE && this.inside(x, y, KnowledgeUiContract.ARBORIST_LIST_X, KnowledgeUiContract.ARBORIST_LIST_Y, this.databaseSelectionWidth(), KnowledgeUiContract.ARBORIST_LIST_HEIGHT)) {
			// The list stops when its bottom reaches the visible height: for example, 20 rows of
			// 14 px give a maximum of 280 - 154 = 126.
			arboristScroll = Math.clamp(arboristScroll + delta, 0, Math.max(0, this.databaseEntries().size() * this.databaseEntryRowHeight() - 160 + 6));
			return true;
		}
		if (this.inside(x, y, KnowledgeUiContract.ANALYST_LEFT_PAGE_X, KnowledgeUiContract.ANALYST_PAGE_Y, KnowledgeUiContract.ANALYST_PAGE_WIDTH, KnowledgeUiContract.ANALYST_PAGE_HEIGHT)) {
			if (screenKind == ScreenKind.REGISTRY && this.leftPage(this.currentAnalystPages()) == KnowledgeUiContract.AnalystPage.DATABASE) {
				final int columns = Math.max(1, 6);
				// Registry scrolling moves by whole rows of six and stops when the last 30 visible
				// cells reach the end: 45 species give a maximum of 15.
				registrySpeciesScroll = Math.clamp(registrySpeciesScroll + (int) Math.signum(-scrollY) * columns, 0, Math.max(0, this.visibleSpecies().size() - columns * 5));
			} else {
				final KnowledgeUiContract.AnalystPage page = this.leftPage(this.currentAnalystPages());
				// Genome pages are clamped to their measured height; other pages are only kept
				// from going below zero.
				leftScroll = genomePage(page) ? Math.clamp(leftScroll + delta, 0, this.analystPageMaxScroll(page)) : Math.max(0, leftScroll + delta);
			}
			return true;
		}
		if (this.inside(x, y, KnowledgeUiContract.ANALYST_RIGHT_PAGE_X, KnowledgeUiContract.ANALYST_PAGE_Y, KnowledgeUiContract.ANALYST_PAGE_WIDTH, KnowledgeUiContract.ANALYST_PAGE_HEIGHT)) {
			final KnowledgeUiContract.AnalystPage page = this.rightPage(this.currentAnalystPages());
			rightScroll = genomePage(page) ? Math.clamp(rightScroll + delta, 0, this.analystPageMaxScroll(page)) : Math.max(0, rightScroll + delta);
			return true;
		}
		return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
	}

	@Override
	public boolean keyPressed(final int keyCode, final int scanCode, final int modifiers) {
		// A focused search box gets every key but Escape, so the arrow keys move the text cursor
		// instead of turning pages and typing the inventory key does not close the screen.
		if (search != null && search.isFocused() && keyCode != GLFW.GLFW_KEY_ESCAPE) {
			search.keyPressed(keyCode, scanCode, modifiers);
			return true;
		}
		// The arrow keys turn pages only on analyst and registry screens; other screens pass them
		// on.
		if (screenKind == ScreenKind.ANALYST || screenKind == ScreenKind.REGISTRY) {
			if (keyCode == GLFW.GLFW_KEY_RIGHT) {
				this.shiftPages(true);
				return true;
			}
			if (keyCode == GLFW.GLFW_KEY_LEFT) {
				this.shiftPages(false);
				return true;
			}
		}
		return super.keyPressed(keyCode, scanCode, modifiers);
	}

	/**
	 * Moves the visible page pair by one. The registry keeps page 0 on the left and moves the
	 * right page through 1..n-1. The analyst moves both pages together, so with five pages, left 1
	 * and right 2 become 2 and 3. At either end nothing changes, and the scrolls reset only after
	 * a move.
	 */
	private void shiftPages(final boolean right) {
		final java.util.List<KnowledgeUiContract.AnalystPage> pages = this.currentAnalystPages();
		if (pages.size() < 2) {
			return;
		}
		final boolean locked = screenKind == ScreenKind.REGISTRY;
		if (right) {
			if (rightPageIndex + 1 >= pages.size()) {
				return;
			}
			rightPageIndex++;
			leftPageIndex = locked ? 0 : rightPageIndex - 1;
		} else {
			if (locked) {
				if (rightPageIndex <= 1) {
					return;
				}
				rightPageIndex--;
				leftPageIndex = 0;
			} else {
				if (leftPageIndex <= 0) {
					return;
				}
				leftPageIndex--;
				rightPageIndex = leftPageIndex + 1;
			}
		}
		rightScroll = 0;
		leftScroll = 0;
	}

	/**
	 * The registry takes its pages from the selected family and the analyst from the analysed
	 * specimen's type; with no specimen the analyst has no pages, which hides the tabs and both
	 * pages.
	 */
	private java.util.List<KnowledgeUiContract.AnalystPage> currentAnalystPages() {
		final boolean registry = screenKind == ScreenKind.REGISTRY;
		final ResourceLocation type = registry ? this.currentFamily() : this.currentAnalystType();
		if (type == null) {
			return registry ? java.util.List.of(KnowledgeUiContract.AnalystPage.DATABASE) : java.util.List.of();
		}
		return KnowledgeUiContract.analystPages(type, registry);
	}

	@Nullable
	private ResourceLocation currentAnalystType() {
		final ResolvedIndividual resolved = this.resolveAnalysedSpecimen();
		return resolved == null ? null : resolved.type().id();
	}

	/**
	 * True as soon as an adapter supports the item, before it is analysed.
	 */
	protected final boolean hasAnalystInput() {
		return GeneticOrganismAdapters.supports(menu.analystSlots().getItem(GeneticKnowledgeMenu.ANALYST_INDIVIDUAL_SLOT));
	}

	protected final boolean hasAnalystSpecimen() {
		return this.resolveAnalysedSpecimen() != null;
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	@Nullable
	private ResolvedIndividual resolveAnalysedSpecimen() {
		final ItemStack stack = menu.analystSlots().getItem(GeneticKnowledgeMenu.ANALYST_INDIVIDUAL_SLOT);
		if (!GeneticOrganismAdapters.supports(stack)) {
			return null;
		}
		try {
			final IIndividual individual = GeneticOrganismAdapters.forStack(stack).read(stack);
			if (!individual.isAnalyzed()) {
				return null;
			}
			return new ResolvedIndividual(individual.getType(), individual.getSpecies(), individual.getGenome(), stack.copyWithCount(1));
		} catch (final RuntimeException ignored) {
			return null;
		}
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	@Nullable
	private ResolvedIndividual currentResolvedIndividual() {
		if (screenKind == ScreenKind.ANALYST) {
			return this.resolveAnalysedSpecimen();
		}
		final ResolvedSpecies selected = this.selectedRegistrySpecies();
		if (selected == null) {
			return null;
		}
		final IIndividual individual = selected.species().createIndividual();
		return new ResolvedIndividual(selected.type(), selected.species(), individual.getGenome(), selected.icon());
	}

	@Nullable
	private KnowledgeUiContract.AnalystPage leftPage(final java.util.List<KnowledgeUiContract.AnalystPage> pages) {
		return pages.isEmpty() ? null : pages.get(Math.clamp(leftPageIndex, 0, pages.size() - 1));
	}

	@Nullable
	private KnowledgeUiContract.AnalystPage rightPage(final java.util.List<KnowledgeUiContract.AnalystPage> pages) {
		// With two or more pages the right index is clamped to at least 1, so the right page is
		// never page 0.
		return pages.size() < 2 ? null : pages.get(Math.clamp(rightPageIndex, 1, pages.size() - 1));
	}

	/**
	 * The gene bank has its own family order; every other kind shares the standard one.
	 */
	private java.util.List<ResourceLocation> screenFamilyOrder() {
		return screenKind == ScreenKind.GENE_DATABASE ? KnowledgeUiContract.geneBankFamilyOrder() : KnowledgeUiContract.familyOrder();
	}

	private ResourceLocation currentFamily() {
		return this.screenFamilyOrder().get(Math.clamp(familyIndex, 0, this.screenFamilyOrder().size() - 1));
	}

	/**
	 * The family id is clamped into range before the lookup; familyIcon catches runtime exceptions
	 * from this lookup and from stack creation and shows no icon instead.
	 */
	@SuppressWarnings({"rawtypes"})
	private ISpeciesType familyType(final int index) {
		final ResourceLocation id = this.screenFamilyOrder().get(Math.clamp(index, 0, this.screenFamilyOrder().size() - 1));
		return IForestryApi.INSTANCE.getGeneticManager().getSpeciesType(id);
	}

	private ItemStack familyIcon(final int index) {
		try {
			return this.familyType(index).createDefaultStack();
		} catch (final RuntimeException exception) {
			return ItemStack.EMPTY;
		}
	}

	private int familyColor(final int index) {
		return FAMILY_COLORS[Math.clamp(index, 0, FAMILY_COLORS.length - 1)];
	}

	/**
	 * The colour a page uses for its heading, tab and border tint; the DATABASE page follows the
	 * selected family.
	 */
	private int pageColor(final KnowledgeUiContract.AnalystPage page) {
		return switch (page) {
			case DATABASE -> this.familyColor(familyIndex);
			case DESCRIPTION -> 0x333333;
			case ACTIVE_GENOME, INACTIVE_GENOME -> 0x006699;
			case KARYOGRAM -> 0x9933FF;
			case CLIMATE -> 0x6699CC;
			case PRODUCTS, FRUIT -> 0xCC9900;
			case BIOLOGY -> 0x339933;
			case BEHAVIOUR, GROWTH, SPECIMEN -> 0x996633;
			case WOOD -> 0x704214;
			case SOIL -> 0x76552B;
			case APPEARANCE -> 0xCC3377;
			case MUTATIONS -> 0xCC3333;
		};
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	private java.util.List<ResolvedSpecies> visibleSpecies() {
		final String filter = search == null ? "" : search.getValue().toLowerCase(Locale.ROOT);
		final ResourceLocation family = this.currentFamily();
		final ISpeciesType type = IForestryApi.INSTANCE.getGeneticManager().getSpeciesTypeSafe(family);
		if (type == null) {
			return List.of();
		}
		final ArrayList<ResolvedSpecies> result = new ArrayList<>();
		if (menu.mode().exposesCompleteSpeciesCatalog(menu.interfaceType())) {
			final java.util.Collection<ISpecies<?>> allSpecies = type.getAllSpecies();
			for (final ISpecies<?> species : allSpecies) {
				if (!matchesSpeciesSearch(species, filter)) {
					continue;
				}
				result.add(new ResolvedSpecies(type, species, species.createStack(type.getDefaultStage())));
			}
		} else {
			for (final GeneticSpeciesDiscovery discovery : menu.knowledge().species()) {
				if (!discovery.speciesType().equals(family)) {
					continue;
				}
				final ISpecies<?> species = type.getSpeciesSafe(discovery.species());
				if (species != null && matchesSpeciesSearch(species, filter)) {
					result.add(new ResolvedSpecies(type, species, species.createStack(type.getDefaultStage())));
				}
			}
		}
		result.sort(Comparator.comparing(value -> value.species().getDisplayName().getString(), String.CASE_INSENSITIVE_ORDER));
		return List.copyOf(result);
	}

	/**
	 * The query is matched case-insensitively against the display name and the full id, so part of
	 * a namespace also matches.
	 */
	private static boolean matchesSpeciesSearch(final ISpecies<?> species, final String filter) {
		return filter.isEmpty()
				|| species.getDisplayName().getString().toLowerCase(Locale.ROOT).contains(filter)
				|| species.id().toString().toLowerCase(Locale.ROOT).contains(filter);
	}

	@Nullable
	private ResolvedSpecies selectedRegistrySpecies() {
		final java.util.List<ResolvedSpecies> species = this.visibleSpecies();
		return species.isEmpty() ? null : species.get(Math.clamp(selectedSpeciesIndex, 0, species.size() - 1));
	}

	/**
	 * Collects the known genes of the current family and, when filtered is true, keeps only those
	 * whose chromosome name, allele name or raw value contain the search text. Genes are sorted by
	 * chromosome position and then by allele name; genes whose chromosome is not in the order sort
	 * last via Integer.MAX_VALUE.
	 */
	private java.util.List<GeneticKnowledgeEntry> visibleFamilyGenes(final boolean filtered) {
		final ResourceLocation family = this.currentFamily();
		final String query = filtered && search != null ? search.getValue().toLowerCase(Locale.ROOT) : "";
		final ArrayList<GeneticKnowledgeEntry> result = new ArrayList<>();
		for (final GeneticKnowledgeEntry gene : menu.knowledge().genes()) {
			if (!gene.speciesType().equals(family)) {
				continue;
			}
			if (!query.isEmpty()) {
				final String haystack = this.chromosomeDisplay(gene).getString() + ' '
						+ this.geneDisplay(gene).getString() + ' '
						+ gene.value();
				if (!haystack.toLowerCase(Locale.ROOT).contains(query)) {
					continue;
				}
			}
			result.add(gene);
		}
		final Map<ResourceLocation, Integer> chromosomeOrder = this.chromosomeOrder(family);
		result.sort(Comparator
				.comparingInt((GeneticKnowledgeEntry gene) -> chromosomeOrder.getOrDefault(gene.chromosome(), Integer.MAX_VALUE))
				.thenComparing(gene -> geneDisplay(gene).getString(), String.CASE_INSENSITIVE_ORDER));
		return java.util.List.copyOf(result);
	}

	@SuppressWarnings({"rawtypes"})
	private Map<ResourceLocation, Integer> chromosomeOrder(final ResourceLocation family) {
		final LinkedHashMap<ResourceLocation, Integer> result = new LinkedHashMap<>();
		try {
			final java.util.List<IChromosome<?>> chromosomes = GeneticOrganismAdapters.get(family).chromosomes();
			for (int i = 0; i < chromosomes.size(); i++) {
				result.put(chromosomes.get(i).id(), i);
			}
		} catch (final RuntimeException ignored) {
			// Without a chromosome order, genes sort by name only.
		}
		return result;
	}

	/**
	 * Pairs each filtered gene with its grid cell. The index is found with indexOf in the menu's
	 * full gene list, so an entry equal to an earlier one gets that earlier index.
	 */
	private List<GeneCell> geneCells() {
		final java.util.List<GeneticKnowledgeEntry> genes = this.visibleFamilyGenes(true);
		final java.util.List<GeneBankGridLayout.Cell> layout = GeneBankGridLayout.layout(
				genes.stream().map(GeneticKnowledgeEntry::chromosome).toList());
		final ArrayList<GeneCell> cells = new ArrayList<>(genes.size());
		for (int ordinal = 0; ordinal < genes.size(); ordinal++) {
			final GeneticKnowledgeEntry gene = genes.get(ordinal);
			final int index = menu.knowledge().genes().indexOf(gene);
			cells.add(new GeneCell(index, gene, layout.get(ordinal)));
		}
		return java.util.List.copyOf(cells);
	}

	private int geneContentHeight() {
		return GeneBankGridLayout.contentHeight(this.geneCells().stream().map(GeneCell::layout).toList());
	}

	/**
	 * Counts the entries of a gene list that belong to the given species type.
	 */
	private static int familyGeneCount(final java.util.List<GeneticKnowledgeEntry> genes, final ResourceLocation family) {
		return (int) genes.stream().filter(gene -> gene.speciesType().equals(family)).count();
	}

	private int completeFamilyGeneCount(final ResourceLocation family) {
		return familyGeneCount(GeneticKnowledgeCatalog.masterGeneDatabase().genes(), family);
	}

	@SuppressWarnings({"rawtypes"})
	private Component chromosomeDisplay(final GeneticKnowledgeEntry gene) {
		try {
			final IChromosome<?> chromosome = GeneticOrganismAdapters.get(gene.speciesType())
					.speciesType()
					.getKaryotype()
					.getChromosome(gene.chromosome());
			if (chromosome != null) {
				final Component translated = GeneticsUtil.getChromosomeName(chromosome);
				return isRawTranslationKey(translated) ? Component.literal(prettyId(chromosome.id())) : translated;
			}
		} catch (final RuntimeException ignored) {
			// Fall back to the stored chromosome id.
		}
		return Component.literal(prettyId(gene.chromosome()));
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	private Component geneDisplay(final GeneticKnowledgeEntry gene) {
		try {
			final IChromosome chromosome = GeneticOrganismAdapters.get(gene.speciesType())
					.speciesType()
					.getKaryotype()
					.getChromosome(gene.chromosome());
			if (chromosome != null) {
				final Object value = gene.value().javaValue();
				final Component translated = GeneticsUtil.getName(chromosome, value);
				return isRawTranslationKey(translated) ? alleleFallback(chromosome, value) : translated;
			}
		} catch (final RuntimeException ignored) {
			// Fall back to the stored allele value.
		}
		return alleleFallback(gene.chromosome(), gene.value().javaValue());
	}

	/**
	 * True only when the cursor carries exactly one serum or serum array whose charge count is
	 * zero or that has no serum data. A serum array that already holds alleles also needs its
	 * first allele to have the gene's species type. For example, a carried stack of two serums
	 * gives false.
	 */
	private boolean canApplyGene(final GeneticKnowledgeEntry gene) {
		final ItemStack carried = menu.getCarried();
		if (carried.isEmpty() || carried.getCount() != 1 || !(carried.getItem() instanceof final GeneticMaterialItem material)) {
			return false;
		}
		final GeneticMaterialItem.Kind kind;
		try {
			kind = material.kind(carried);
		} catch (final RuntimeException exception) {
			return false;
		}
		if (kind != GeneticMaterialItem.Kind.SERUM && kind != GeneticMaterialItem.Kind.SERUM_ARRAY) {
			return false;
		}
		final GeneticSerumData serum = carried.get(FenrerelDataComponents.GENETIC_SERUM);
		if (serum != null && serum.charges() != 0) {
			return false;
		}
		return kind != GeneticMaterialItem.Kind.SERUM_ARRAY
				|| serum == null
				|| serum.alleles().isEmpty()
				|| serum.alleles().getFirst().speciesType().equals(gene.speciesType());
	}

	@Nullable
	private GeneticKnowledgeEntry replacedGene(final GeneticKnowledgeEntry selected) {
		final GeneticSerumData serum = menu.getCarried().get(FenrerelDataComponents.GENETIC_SERUM);
		if (serum == null) {
			return null;
		}
		for (final GeneticAlleleData allele : serum.alleles()) {
			if (allele.chromosome().equals(selected.chromosome())) {
				return GeneticKnowledgeEntry.fromAllele(allele);
			}
		}
		return null;
	}

	/**
	 * The fixed type wins, then the menu's species filter, and trees are used when neither is set.
	 */
	protected final ResourceLocation databaseFamily() {
		if (fixedSpeciesType != null) {
			return fixedSpeciesType;
		}
		final ResourceLocation filter = menu.speciesTypeFilter();
		return filter == null ? ForestrySpeciesTypes.TREE : filter;
	}

	private boolean arboristInterface() {
		return menu.interfaceType() == GeneticKnowledgeMenu.InterfaceType.ARBORIST_DATABASE;
	}

	private int databaseSelectionWidth() {
		return KnowledgeUiContract.databaseSelectionWidth(this.databaseFamily());
	}

	private java.util.List<KnowledgeUiContract.ArboristMode> availableDatabaseModes() {
		return KnowledgeUiContract.databaseModes(this.databaseFamily(), this.arboristInterface());
	}

	private java.util.List<String> currentDatabaseInfoPages() {
		return KnowledgeUiContract.databaseInfoPages(this.databaseFamily(), arboristMode, this.arboristInterface());
	}

	/**
	 * RGB accent for the species database: fixed colours for bees, butterflies and flowers, and
	 * green for every other family.
	 */
	private int databaseAccentColor() {
		final ResourceLocation family = this.databaseFamily();
		if (ForestrySpeciesTypes.BEE.equals(family)) {
			return 0xffd69b;
		}
		if (ForestrySpeciesTypes.BUTTERFLY.equals(family)) {
			return 0xA993C6;
		}
		if (FlowerSpeciesTypes.FLOWER.equals(family)) {
			return 0xD69AB9;
		}
		return 0x92B789;
	}

	private String databasePageTranslationKey(final String page) {
		return "screen.binnietrees.arborist.page." + page;
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	private java.util.List<ResolvedSpecies> databaseSpecies() {
		final ISpeciesType type = IForestryApi.INSTANCE.getGeneticManager().getSpeciesTypeSafe(this.databaseFamily());
		if (type == null) {
			return List.of();
		}
		final ArrayList<ResolvedSpecies> result = new ArrayList<>();
		if (menu.mode().master()) {
			final java.util.Collection<ISpecies> allSpecies = type.getAllSpecies();
			for (final ISpecies species : allSpecies) {
				result.add(new ResolvedSpecies(type, species, species.createStack(type.getDefaultStage())));
			}
		} else {
			for (final GeneticSpeciesDiscovery discovery : menu.knowledge().species()) {
				if (!discovery.speciesType().equals(this.databaseFamily())) {
					continue;
				}
				final ISpecies<?> species = type.getSpeciesSafe(discovery.species());
				if (species != null) {
					result.add(new ResolvedSpecies(type, species, species.createStack(type.getDefaultStage())));
				}
			}
		}
		result.sort(Comparator.comparing(value -> value.species().getDisplayName().getString(), String.CASE_INSENSITIVE_ORDER));
		return java.util.List.copyOf(result);
	}

	/**
	 * Builds the list entries for the current mode, filters them by the trimmed search text
	 * against name and key, and sorts them by name ignoring case. The key is a species id, a genus
	 * name, an item registry id, a colour id, or "progress" for the single breeder entry.
	 */
	private java.util.List<ArboristEntry> databaseEntries() {
		final String query = search == null ? "" : search.getValue().trim().toLowerCase(Locale.ROOT);
		final ArrayList<ArboristEntry> result = new ArrayList<>();
		switch (arboristMode) {
			case SPECIES -> {
				for (final ResolvedSpecies species : this.databaseSpecies()) {
					result.add(new ArboristEntry(species.species().id().toString(), species.species().getDisplayName(), species.icon(), species.species()));
				}
			}
			case BRANCHES -> {
				final LinkedHashMap<String, ResolvedSpecies> branches = new LinkedHashMap<>();
				for (final ResolvedSpecies species : this.databaseSpecies()) {
					// putIfAbsent keeps the first species per genus in name order, so that
					// species' icon stands for its branch.
					branches.putIfAbsent(species.species().getGenusName(), species);
				}
				for (final Map.Entry<String, ResolvedSpecies> branch : branches.entrySet()) {
					result.add(new ArboristEntry(branch.getKey(), Component.literal(prettyWords(branch.getKey())), branch.getValue().icon(), null));
				}
			}
			case BREEDER ->
					result.add(new ArboristEntry("progress", Component.translatable("screen.binnietrees.arborist.breeder"), ItemStack.EMPTY, null));
			case FRUIT -> {
				final LinkedHashMap<String, ItemStack> items = new LinkedHashMap<>();
				// Fruit, wood and plank entries come from all species of the family, whether known
				// or not.
				for (final ResolvedSpecies species : this.allDatabaseSpecies()) {
					if (!(species.species() instanceof final IProductProducer producer)) {
						continue;
					}
					for (final IProduct product : producer.getProducts()) {
						final ItemStack stack = product.createStack();
						if (!stack.isEmpty()) {
							items.putIfAbsent(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString(), stack);
						}
					}
				}
				for (final Map.Entry<String, ItemStack> item : items.entrySet()) {
					result.add(new ArboristEntry(item.getKey(), item.getValue().getHoverName(), item.getValue(), null));
				}
			}
			case WOOD -> {
				final LinkedHashMap<Item, ItemStack> logs = new LinkedHashMap<>();
				for (final ResolvedSpecies species : this.allDatabaseSpecies()) {
					final ItemStack stack = this.treeLogForSpecies(species.species());
					if (!stack.isEmpty()) {
						logs.putIfAbsent(stack.getItem(), stack);
					}
				}
				for (final ItemStack stack : logs.values()) {
					result.add(new ArboristEntry(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString(), safeDisplay(stack.getHoverName()), stack, null));
				}
			}
			case PLANKS -> {
				final LinkedHashMap<Item, ItemStack> planks = new LinkedHashMap<>();
				for (final ResolvedSpecies species : this.allDatabaseSpecies()) {
					// Each species' log goes through the lumbermill output; an empty log or no
					// output adds no entry.
					final ItemStack stack = FenrerelTreesMachineProcesses.lumbermillOutput(this.treeLogForSpecies(species.species()));
					if (!stack.isEmpty()) {
						planks.putIfAbsent(stack.getItem(), stack.copyWithCount(1));
					}
				}
				for (final ItemStack stack : planks.values()) {
					result.add(new ArboristEntry(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString(), safeDisplay(stack.getHoverName()), stack, null));
				}
			}
			case COLOR -> {
				for (final LegacyFlowerCatalog.ColorDef color : LegacyFlowerCatalog.INSTANCE.colors()) {
					result.add(new ArboristEntry(color.id().toString(), Component.literal(prettyId(color.id())), ItemStack.EMPTY, null));
				}
			}
		}
		if (!query.isEmpty()) {
			result.removeIf(entry -> !entry.name().getString().toLowerCase(Locale.ROOT).contains(query)
					&& !entry.key().toLowerCase(Locale.ROOT).contains(query));
		}
		result.sort(Comparator.comparing(entry -> entry.name().getString(), String.CASE_INSENSITIVE_ORDER));
		return java.util.List.copyOf(result);
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	private java.util.List<ResolvedSpecies> allDatabaseSpecies() {
		final ISpeciesType type = IForestryApi.INSTANCE.getGeneticManager().getSpeciesTypeSafe(this.databaseFamily());
		if (type == null) {
			return List.of();
		}
		final ArrayList<ResolvedSpecies> result = new ArrayList<>();
		final java.util.Collection<ISpecies> allSpecies = type.getAllSpecies();
		for (final ISpecies species : allSpecies) {
			result.add(new ResolvedSpecies(type, species, species.createStack(type.getDefaultStage())));
		}
		result.sort(Comparator.comparing(value -> value.species().getDisplayName().getString(), String.CASE_INSENSITIVE_ORDER));
		return java.util.List.copyOf(result);
	}

	@Nullable
	private LegacyFlowerCatalog.ColorDef flowerColorDef(final String key) {
		final ResourceLocation id;
		try {
			id = ResourceLocation.parse(key);
		} catch (final RuntimeException exception) {
			return null;
		}
		return LegacyFlowerCatalog.INSTANCE.colors().stream()
				.filter(color -> color.id().equals(id))
				.findFirst()
				.orElse(null);
	}

	/**
	 * White is used when the key names no catalog colour.
	 */
	private int flowerRgb(final String key) {
		final LegacyFlowerCatalog.ColorDef color = this.flowerColorDef(key);
		return color == null ? 0xffffff : color.rgb();
	}

	/**
	 * Shows the colour swatch and name, then up to seven colour mixes, 12 px apart. The
	 * "resultant" page lists the parent pairs that make this colour; every other page lists what
	 * this colour mixes into, with the mix chance followed by a percent sign.
	 */
	private void renderFlowerColorInfo(final GuiGraphics graphics, final ArboristEntry entry, final String page, final int x, final int y, final int width) {
		final LegacyFlowerCatalog.ColorDef selected = this.flowerColorDef(entry.key());
		if (selected == null) {
			return;
		}
		graphics.fill(x + width / 2 - 12, y, x + width / 2 + 12, y + 24, 0xff000000 | selected.rgb());
		this.drawCenteredNoShadow(graphics, entry.name(), x + width / 2, y + 30, 0xdddddd);
		final java.util.List<LegacyFlowerCatalog.ColorMixDef> mixes = LegacyFlowerCatalog.INSTANCE.colorMixes().stream()
				.filter(mix -> "resultant".equals(page)
						? mix.result().equals(selected.id())
						: mix.first().equals(selected.id()) || mix.second().equals(selected.id()))
				.toList();
		final int lineY = y + 47;
		for (int i = 0; i < Math.min(7, mixes.size()); i++) {
			final LegacyFlowerCatalog.ColorMixDef mix = mixes.get(i);
			final Component line = "resultant".equals(page)
					? Component.literal(prettyId(mix.first()) + " + " + prettyId(mix.second()))
					: Component.literal(prettyId(mix.result()) + " (" + mix.chance() + "%)");
			graphics.drawString(font, this.truncate(line, width), x, lineY + i * 12, 0xdddddd, false);
		}
		if (mixes.isEmpty()) {
			this.drawCenteredWrapped(graphics, Component.translatable("screen.binniegenetics.analyst.no_mutations"), x, y + 65, width, 0xaaaaaa);
		}
	}

	private void drawCenteredNoShadow(final GuiGraphics graphics, final Component text, final int centerX, final int y, final int color) {
		this.drawCenteredNoShadow(graphics, text.getVisualOrderText(), centerX, y, color);
	}

	/**
	 * The push and pop keep the scale to this one string and leave the pose as it was for the next
	 * draw.
	 */
	private void drawScaledString(final GuiGraphics graphics, final Component text, final int x, final int y, final float scale, final int color) {
		graphics.pose().pushPose();
		graphics.pose().translate(x, y, 0.0F);
		graphics.pose().scale(scale, scale, 1.0F);
		graphics.drawString(font, text, 0, 0, color, false);
		graphics.pose().popPose();
	}

	private void drawScaledString(final GuiGraphics graphics, final FormattedCharSequence text, final int x, final int y, final float scale, final int color) {
		graphics.pose().pushPose();
		graphics.pose().translate(x, y, 0.0F);
		graphics.pose().scale(scale, scale, 1.0F);
		graphics.drawString(font, text, 0, 0, color, false);
		graphics.pose().popPose();
	}

	/**
	 * Measures a genome page the way renderGenomePage lays it out, starting from 26 px for heading
	 * and padding, never less than 146. Other pages report a fixed 160. For example, ten
	 * single-line chromosomes give 26 + 10 * (7 + 3) = 126, which becomes 146.
	 */
	private int analystPageContentHeight(@Nullable final KnowledgeUiContract.AnalystPage page) {
		if (page != KnowledgeUiContract.AnalystPage.ACTIVE_GENOME && page != KnowledgeUiContract.AnalystPage.INACTIVE_GENOME) {
			return 160;
		}
		final ResolvedIndividual resolved = this.currentResolvedIndividual();
		if (resolved == null) {
			return 146;
		}
		final boolean active = page == KnowledgeUiContract.AnalystPage.ACTIVE_GENOME;
		final float scale = 0.78F;
		final int halfWidth = 57;
		final int lineHeight = Math.max(7, Math.round(font.lineHeight * scale));
		int height = 26;
		for (final IChromosome<?> chromosome : resolved.genome().getKaryotype().getChromosomes()) {
			final AllelePair<?> pair = resolved.genome().getAllelePair(chromosome);
			final Object value = active ? pair.active().value() : pair.inactive().value();
			final int labelLines = font.split(GeneticsUtil.getChromosomeName(chromosome), Math.max(1, Math.round(halfWidth / scale))).size();
			final int valueLines = font.split(this.alleleName(chromosome, value), Math.max(1, Math.round(halfWidth / scale))).size();
			height += Math.max(labelLines, valueLines) * lineHeight + 3;
		}
		return Math.max(146, height);
	}

	/**
	 * The page shows about 148 px (156 - 8), so content of 300 px can scroll by 152.
	 */
	private int analystPageMaxScroll(@Nullable final KnowledgeUiContract.AnalystPage page) {
		return Math.max(0, this.analystPageContentHeight(page) - 156 + 8);
	}

	private static boolean genomePage(@Nullable final KnowledgeUiContract.AnalystPage page) {
		return page == KnowledgeUiContract.AnalystPage.ACTIVE_GENOME || page == KnowledgeUiContract.AnalystPage.INACTIVE_GENOME;
	}

	/**
	 * When a component's text looks like a raw key, with no spaces and a dot or colon in it, only
	 * its last segment is shown, made into words. For example, "block.minecraft.oak_log" becomes
	 * "Oak Log". Blank text and text with spaces are returned unchanged.
	 */
	private static Component safeDisplay(final Component component) {
		final String value = component.getString();
		if (value.isBlank() || value.indexOf(' ') >= 0 || !(value.contains(".") || value.contains(":"))) {
			return component;
		}
		final int separator = Math.max(value.lastIndexOf('.'), value.lastIndexOf(':'));
		return Component.literal(prettyWords(value.substring(separator + 1)));
	}

	/**
	 * Text that starts with one of these key prefixes means the translation was missing and the
	 * key itself came back.
	 */
	private static boolean isRawTranslationKey(final Component component) {
		final String value = component.getString();
		return value.startsWith("allele.")
				|| value.startsWith("chromosome.")
				|| value.startsWith("species.")
				|| value.startsWith("mutation.");
	}

	@SuppressWarnings({"rawtypes"})
	private static Component alleleFallback(final IChromosome chromosome, final Object value) {
		return alleleFallback(chromosome.id(), value);
	}

	/**
	 * Turns a raw allele value into text: an id gives its path as words, a Vec3i gives "x × y ×
	 * z", a float on a chromosome whose path is "sappiness" gives a rounded percent (0.35 gives
	 * "35%"), an enum gives its constant name as words, and anything else gives String.valueOf.
	 */
	private static Component alleleFallback(final ResourceLocation chromosome, final Object value) {
		if (value instanceof final ResourceLocation id) {
			return Component.literal(prettyId(id));
		}
		if (value instanceof final Vec3i vector) {
			return Component.literal(vector.getX() + " × " + vector.getY() + " × " + vector.getZ());
		}
		if (value instanceof final Float number && "sappiness".equals(chromosome.getPath())) {
			return Component.literal(Math.round(number * 100.0F) + "%");
		}
		if (value instanceof final Enum<?> enumeration) {
			return Component.literal(prettyWords(enumeration.name()));
		}
		return Component.literal(String.valueOf(value));
	}

	private void drawCenteredNoShadow(final GuiGraphics graphics, final FormattedCharSequence text, final int centerX, final int y, final int color) {
		graphics.drawString(font, text, centerX - font.width(text) / 2, y, color, false);
	}

	/**
	 * Draws each wrapped line centred in the width and returns the height used: lines times
	 * (lineHeight + 1), so two lines of the standard 9 px font return 20.
	 */
	private int drawCenteredWrapped(final GuiGraphics graphics, final Component text, final int x, final int y, final int width, final int color) {
		final java.util.List<net.minecraft.util.FormattedCharSequence> lines = font.split(text, Math.max(1, width));
		int lineY = y;
		for (final net.minecraft.util.FormattedCharSequence line : lines) {
			this.drawCenteredNoShadow(graphics, line, x + width / 2, lineY, color);
			lineY += font.lineHeight + 1;
		}
		return lines.size() * (font.lineHeight + 1);
	}

	/**
	 * Uses the species' description translation, cut at the first '|' so any text after it is
	 * dropped; a missing or blank key, a missing translation, or text that is blank after the cut
	 * all show the no-description line.
	 */
	private Component speciesDescription(final ISpecies<?> species) {
		final String key = species.getDescriptionTranslationKey();
		if (key == null || key.isBlank() || !I18n.exists(key)) {
			return Component.translatable("screen.binniegenetics.knowledge.no_description");
		}
		String description = I18n.get(key);
		final int attributionSeparator = description.indexOf('|');
		if (attributionSeparator >= 0) {
			description = description.substring(0, attributionSeparator);
		}
		if (description.isBlank()) {
			return Component.translatable("screen.binniegenetics.knowledge.no_description");
		}
		return Component.literal(description);
	}

	@Nullable
	private ArboristEntry selectedArboristEntry(final java.util.List<ArboristEntry> entries) {
		return entries.isEmpty() ? null : entries.get(Math.clamp(arboristSelection, 0, entries.size() - 1));
	}

	/**
	 * Decides whether a species belongs under a fruit, wood or plank entry. Fruit matches by
	 * product item. Wood and planks match the species' log, or its lumbermill planks, against the
	 * entry's item; with no log, a word of the species path longer than three letters must appear
	 * in the entry key's path. For example, "red_maple" tests only "maple", which matches a key
	 * path "maple_planks".
	 */
	private boolean relates(final ArboristEntry entry, final ISpecies<?> species) {
		if (arboristMode == KnowledgeUiContract.ArboristMode.FRUIT && species instanceof final IProductProducer producer) {
			return producer.getProducts().stream()
					.map(IProduct::createStack)
					.anyMatch(stack -> !stack.isEmpty() && stack.getItem() == entry.icon().getItem());
		}
		if (arboristMode == KnowledgeUiContract.ArboristMode.WOOD || arboristMode == KnowledgeUiContract.ArboristMode.PLANKS) {
			final ItemStack log = this.treeLogForSpecies(species);
			if (!log.isEmpty()) {
				final ItemStack product = arboristMode == KnowledgeUiContract.ArboristMode.PLANKS
						? FenrerelTreesMachineProcesses.lumbermillOutput(log) : log;
				return !product.isEmpty() && product.is(entry.icon().getItem());
			}
			final String speciesPath = species.id().getPath().replace('_', ' ');
			final String itemPath = entry.key().substring(entry.key().indexOf(':') + 1).replace('_', ' ');
			for (final String token : speciesPath.split(" ")) {
				if (token.length() > 3 && itemPath.contains(token)) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * Finds a log item for the species by the path of its id. A species in the tree catalog uses
	 * its Fenrerel wood type or else a Forestry log id, and the first catalog match ends the
	 * search either way.
	 */
	private ItemStack treeLogForSpecies(final ISpecies<?> species) {
		final String path = species.id().getPath();
		for (final LegacyTreeCatalog.TreeBinding tree : LEGACY_TREE_CATALOG.species()) {
			if (!tree.id().equals(path)) {
				continue;
			}
			final FenrerelTreeWoodType fenrerelTreesWood = FenrerelTreeWoodType.fromLegacyExpression(tree.wood());
			if (fenrerelTreesWood != null) {
				return new ItemStack(FenrerelTreeWoodContent.get(fenrerelTreesWood).logItem().get());
			}
			// With no Fenrerel wood type, a Forestry log id is built from the last dotted segment of
			// the wood expression, lowercased, plus "_log". An unregistered id gives an empty
			// stack.
			final int separator = tree.wood().lastIndexOf('.');
			final String wood = (separator < 0 ? tree.wood() : tree.wood().substring(separator + 1)).toLowerCase(Locale.ROOT);
			final var forestryLog = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("forestry", wood + "_log"));
			return forestryLog == Items.AIR ? ItemStack.EMPTY : new ItemStack(forestryLog);
		}
		// Species not in the catalog take the first item in the logs tag whose stem, the path
		// without "_log" or "_wood", is longer than three letters and appears in the species path;
		// nothing found gives an empty stack.
		final String speciesPath = path.toLowerCase(Locale.ROOT);
		for (final Holder<Item> holder : BuiltInRegistries.ITEM.getTagOrEmpty(ItemTags.LOGS)) {
			final ResourceLocation id = BuiltInRegistries.ITEM.getKey(holder.value());
			final String itemPath = id.getPath();
			final String stem = itemPath.endsWith("_log")
					? itemPath.substring(0, itemPath.length() - 4)
					: itemPath.endsWith("_wood") ? itemPath.substring(0, itemPath.length() - 5) : itemPath;
			if (stem.length() > 3 && speciesPath.contains(stem)) {
				return new ItemStack(holder.value());
			}
		}
		return ItemStack.EMPTY;
	}

	/**
	 * Returns the species list that renderArboristInfo shows in its relation box for the current
	 * mode and page, so tooltip and click rows line up with what is drawn: branch members on the
	 * branch species page, and related species on the non-overview fruit, wood and plank pages.
	 */
	private java.util.List<ResolvedSpecies> visibleInformationSpecies() {
		final ArboristEntry entry = this.selectedArboristEntry(this.databaseEntries());
		if (entry == null) {
			return List.of();
		}
		final String page = this.currentDatabaseInfoPages().get(Math.clamp(arboristInfoPage, 0, this.currentDatabaseInfoPages().size() - 1));
		if (arboristMode == KnowledgeUiContract.ArboristMode.BRANCHES && "species".equals(page)) {
			return this.branchMembers(entry);
		}
		if ((arboristMode == KnowledgeUiContract.ArboristMode.FRUIT
				|| arboristMode == KnowledgeUiContract.ArboristMode.WOOD
				|| arboristMode == KnowledgeUiContract.ArboristMode.PLANKS)
				&& !"overview".equals(page)) {
			return this.relatedSpecies(entry);
		}
		return List.of();
	}

	/**
	 * The order matters: the family index comes first because the species and page lists depend on
	 * it, and the mode comes before the entry and page indices because both lists depend on it.
	 * The family order and the mode list must be non-empty, since the clamp and getFirst throw
	 * otherwise.
	 */
	private void normalizeSelection() {
		familyIndex = Math.clamp(familyIndex, 0, this.screenFamilyOrder().size() - 1);
		selectedSpeciesIndex = Math.clamp(selectedSpeciesIndex, 0, Math.max(0, this.visibleSpecies().size() - 1));
		final java.util.List<KnowledgeUiContract.AnalystPage> pages = this.currentAnalystPages();
		if (!pages.isEmpty()) {
			leftPageIndex = Math.clamp(leftPageIndex, 0, pages.size() - 1);
			// A single page leaves the right index at 0; rightPage returns null in that case
			// anyway.
			rightPageIndex = pages.size() < 2 ? 0 : Math.clamp(rightPageIndex, 1, pages.size() - 1);
		}
		final java.util.List<KnowledgeUiContract.ArboristMode> modes = this.availableDatabaseModes();
		if (!modes.contains(arboristMode)) {
			arboristMode = modes.getFirst();
		}
		arboristSelection = Math.clamp(arboristSelection, 0, Math.max(0, this.databaseEntries().size() - 1));
		arboristInfoPage = Math.clamp(arboristInfoPage, 0, Math.max(0, this.currentDatabaseInfoPages().size() - 1));
	}

	/**
	 * The box is half-open: x equal to x + width or y equal to y + height falls outside it.
	 */
	protected final boolean inside(final double mouseX, final double mouseY, final int x, final int y, final int width, final int height) {
		return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
	}

	private static String prettyId(final ResourceLocation id) {
		return prettyWords(id.getPath());
	}

	/**
	 * Splits on underscores and hyphens, drops empty parts and uppercases only the first letter of
	 * each part. For example, "dark_oak" becomes "Dark Oak", while "VERY_HIGH" stays in capitals
	 * as "VERY HIGH".
	 */
	private static String prettyWords(final String value) {
		final String[] parts = value.replace('-', '_').split("_");
		final StringBuilder result = new StringBuilder();
		for (final String part : parts) {
			if (part.isEmpty()) {
				continue;
			}
			if (!result.isEmpty()) {
				result.append(' ');
			}
			result.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
		}
		return result.toString();
	}

	/**
	 * Text wider than the width is cut to fit with room left for an ellipsis, and the ellipsis is
	 * appended; the result is plain text, so the original styling is lost.
	 */
	private Component truncate(final Component component, final int width) {
		if (font.width(component) <= width) {
			return component;
		}
		return Component.literal(font.plainSubstrByWidth(component.getString(), Math.max(1, width - font.width("…"))) + "…");
	}

	@SuppressWarnings({"rawtypes"})
	private record ResolvedSpecies(ISpeciesType type, ISpecies<?> species, ItemStack icon) {
	}

	@SuppressWarnings({"rawtypes"})
	private record ResolvedIndividual(ISpeciesType type, ISpecies<?> species, IGenome genome, ItemStack icon) {
	}

	/**
	 * index is the gene's position in the menu's full knowledge list and is what gets sent to the
	 * server; layout carries the grid position and ordinal.
	 */
	private record GeneCell(int index, GeneticKnowledgeEntry gene, GeneBankGridLayout.Cell layout) {
	}

	/**
	 * species is set only for species-mode entries; the other modes leave it null and use key and
	 * icon instead.
	 */
	private record ArboristEntry(String key, Component name, ItemStack icon, @Nullable ISpecies<?> species) {
	}

	/**
	 * resultant tells which mutation group was hit, which decides how the tooltip names the
	 * parents.
	 */
	private record MutationHit(IMutation<?> mutation, boolean resultant) {
	}
}
