/*
 * Checks each binniedesign job through the path the game itself uses. These paths are placing
 * designed blocks, hammering them, baking their models and tints, running the woodworker and
 * tileworker, clicking the designer screen, and reading JEI categories and creative tabs.
 * Package-visible helpers at the top build a stone to click against, machines with filled source
 * slots, and wood DesignData; DesignRulesTest uses them too. Game.start runs once, and the model
 * and tint tests call it again to reach the baked models and colour handlers.
 */
package fenrerel.design;

import static org.junit.jupiter.api.Assertions.*;

import fenrerel.Game;
import fenrerel.botany.item.CeramicItem;
import fenrerel.botany.jei.BotanyJeiPlugin;
import fenrerel.botany.registry.BotanyContent;
import fenrerel.botany.registry.BotanyMachines;
import fenrerel.botany.registry.BotanyWorldContent;
import fenrerel.core.data.DesignData;
import fenrerel.core.machine.MachineBlockEntity;
import fenrerel.core.machine.MachineProcessError;
import fenrerel.core.registry.FenrerelDataComponents;
import fenrerel.design.block.DesignedBlock;
import fenrerel.design.block.DesignedBlockEntity;
import fenrerel.design.block.DesignedBlockItem;
import fenrerel.design.client.DesignerScreen;
import fenrerel.design.client.DesignedBlockModel;
import fenrerel.design.data.DesignCatalog;
import fenrerel.design.registry.DesignContent;
import fenrerel.trees.registry.FenrerelTreesContent;
import fenrerel.trees.registry.FenrerelTreesDesignContent;
import fenrerel.trees.registry.FenrerelTreesMachines;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import mezz.jei.api.JeiHost;
import mezz.jei.api.gui.handlers.IGuiClickableArea;
import mezz.jei.api.recipe.RecipeType;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** One test per binniedesign job, each reached the way the game reaches it. */
class DesignJobsTest {
	@BeforeAll
	static void start() {
		Game.start();
	}

	// ---- helpers shared with DesignRulesTest ----

	/** Clicks the given face of a fresh stone block with the stack in hand; returns where the block went. */
	static BlockPos place(ServerPlayer player, ItemStack stack, Direction face) {
		// A fresh stone block gives a known face to click against for each placement.
		BlockPos ground = Game.place(Blocks.STONE.defaultBlockState());
		Game.useOn(player, stack, ground, face);
		// The placed block lands on the side of the stone that was clicked.
		return ground.relative(face);
	}

	static DesignData data(ItemStack stack) {
		return stack.get(FenrerelDataComponents.DESIGN);
	}

	static DesignData wood(String design) {
		// Design and pattern share one name, with oak as the primary and birch as the secondary
		// material, rotation 0 and no mirroring.
		return new DesignData(design, design, id(Items.OAK_PLANKS), id(Items.BIRCH_PLANKS), 0, false);
	}

	static ResourceLocation id(Item item) {
		return BuiltInRegistries.ITEM.getKey(item);
	}

	static int index(String design) {
		// A position in DesignCatalog.DESIGNS is the value a machine reports as its manual
		// selection; a name not in the list gives −1.
		return DesignCatalog.DESIGNS.indexOf(design);
	}

	/** A machine placed at a fresh plot with its three source slots filled. */
	static MachineBlockEntity machine(Block block, ItemStack first, ItemStack second, ItemStack third) {
		MachineBlockEntity machine = Game.blockEntity(block);
		// Slots 0 to 2 are the machine's source slots.
		machine.inventory().setStackInSlot(0, first);
		machine.inventory().setStackInSlot(1, second);
		machine.inventory().setStackInSlot(2, third);
		return machine;
	}

	static MachineBlockEntity woodworker(ItemStack first, ItemStack second) {
		// The third slot gets four wood wax, so crafting tests can watch it drop by one.
		return machine(FenrerelTreesMachines.REGISTRY.block("woodworker").get(), first, second, new ItemStack(FenrerelTreesContent.WOOD_WAX.get(), 4));
	}

	/** Clicks the browser cell at a column and content row (first category's first row is content y 18). */
	static void clickCell(DesignerScreen screen, int column, int contentY) {
		// The browser starts 192 pixels right and 50 down, with 20-pixel columns, and the +5 hits
		// inside a cell. Column 1 at row 18 is clicked at guiLeft+217, guiTop+73.
		screen.mouseClicked(screen.getGuiLeft() + 192 + column * 20 + 5, screen.getGuiTop() + 50 + contentY + 5, 0);
	}

	// ---- jobs ----

	@Test
	void hiddenDesignAndPatternItems() {
		// 101 design and 213 pattern variants are registered.
		assertEquals(101, DesignContent.DESIGN.get().variants().size());
		assertEquals(213, DesignContent.PATTERN.get().variants().size());
		assertEquals("item.binniedesign.design.diamond", Game.text(DesignContent.DESIGN.get().createStack("diamond").getHoverName()));
		// Neither item shows up in any creative tab.
		for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
			assertTrue(tab.buildContents().stream().noneMatch(s -> s.is(DesignContent.DESIGN.get()) || s.is(DesignContent.PATTERN.get())));
		}
	}

	@Test
	void designedBlocksShareOneBlockEntityType() {
		DesignedBlock wood = FenrerelTreesDesignContent.PATTERNED_WOOD_BLOCK.get();
		// Patterned wood has hardness 2 and resistance 3, and the ceramic tile 1.5 and 6.
		assertEquals(List.of(2.0F, 3.0F), List.of(wood.properties().getDestroyTime(), wood.getExplosionResistance()));
		assertEquals(List.of(1.5F, 6.0F), List.of(BotanyWorldContent.CERAMIC_TILE.get().properties().getDestroyTime(), BotanyWorldContent.CERAMIC_TILE.get().getExplosionResistance()));
		assertEquals("binnietrees:designed_block", BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(FenrerelTreesDesignContent.DESIGNED_BLOCK_ENTITY.get()).toString());
		// Blocks from both trees and botany create block entities of this one type.
		for (Block block : List.of(wood, FenrerelTreesDesignContent.PATTERNED_PANEL_BLOCK.get(), FenrerelTreesDesignContent.PATTERNED_GLASS_BLOCK.get(), BotanyWorldContent.CERAMIC_TILE.get())) {
			assertSame(FenrerelTreesDesignContent.DESIGNED_BLOCK_ENTITY.get(), Game.blockEntity(block).getType());
		}
	}

	@Test
	void placedDesignIsSavedAndModelled() {
		ServerPlayer player = Game.player("design-placer");
		ItemStack stack = FenrerelTreesDesignContent.PATTERNED_WOOD.get().create(wood("diamond"), 2);
		BlockPos pos = place(player, stack, Direction.NORTH);
		DesignedBlockEntity entity = (DesignedBlockEntity) Game.level().getBlockEntity(pos);
		assertEquals(wood("diamond"), entity.data());
		// Placing consumes one of the two items in the stack.
		assertEquals(1, stack.getCount());
		// Clicking the stone's north face gives a block facing SOUTH, and the model data carries
		// the same facing and design.
		assertEquals(Direction.SOUTH, Game.level().getBlockState(pos).getValue(DesignedBlock.FACING));
		assertEquals(Direction.SOUTH, entity.getModelData().get(DesignedBlockEntity.DESIGN_FACING));
		assertEquals(wood("diamond"), entity.getModelData().get(DesignedBlockEntity.DESIGN_DATA));
		// saved under "Design" and read back into a fresh entity
		var tag = entity.saveWithoutMetadata(Game.level().registryAccess());
		// The design sits in a "Design" compound, under the key "design".
		assertEquals("diamond", tag.getCompound("Design").getString("design"));
		DesignedBlockEntity copy = new DesignedBlockEntity(pos, Game.level().getBlockState(pos));
		copy.loadWithComponents(tag, Game.level().registryAccess());
		assertEquals(wood("diamond"), copy.data());
		// a plain stack places the kind's default design
		BlockPos plain = place(player, new ItemStack(FenrerelTreesDesignContent.PATTERNED_GLASS.get()), Direction.UP);
		assertEquals(new DesignData("blank", "blank", id(Items.GLASS), id(Items.WHITE_STAINED_GLASS), 0, false),
				((DesignedBlockEntity) Game.level().getBlockEntity(plain)).data());
	}

	@Test
	void designedStackNameAndTooltip() {
		DesignedBlockItem item = FenrerelTreesDesignContent.PATTERNED_PANEL.get();
		// Rotation 5 and mirrored are given; the tooltip shows the rotation as 1.
		ItemStack stack = item.create(new DesignData("barred", "barred", id(Items.SPRUCE_PLANKS), id(Items.CHERRY_PLANKS), 5, true), 1);
		assertEquals("block.binnietrees.patterned_panel.designed(barred)", Game.text(stack.getHoverName()));
		List<Component> tooltip = new ArrayList<>();
		item.appendHoverText(stack, null, tooltip, null);
		assertEquals("tooltip.binniedesign.pattern(barred)", Game.text(tooltip.get(0)));
		// Materials appear as raw ids joined by " + ", not as translated names.
		assertEquals("minecraft:spruce_planks + minecraft:cherry_planks", tooltip.get(1).getString());
		assertEquals("tooltip.binniedesign.transform(1,true)", Game.text(tooltip.get(2)));
	}

	@Test
	void hammerRotatesAndSneakingMirrors() {
		ServerPlayer player = Game.player("hammerer");
		BlockPos pos = place(player, FenrerelTreesDesignContent.PATTERNED_WOOD.get().create(wood("corner"), 1), Direction.UP);
		ItemStack hammer = new ItemStack(FenrerelTreesContent.CARPENTRY_HAMMER.get());
		// The two hammers differ only in durability: 251 against 1562.
		assertEquals(251, hammer.getMaxDamage());
		assertEquals(1562, new ItemStack(FenrerelTreesContent.DURABLE_HAMMER.get()).getMaxDamage());
		// Five plain uses end at rotation 1. The sneaking use then sets mirrored.
		for (int i = 0; i < 5; i++) {
			Game.useOn(player, hammer, pos);
		}
		player.setShiftKeyDown(true);
		Game.useOn(player, hammer, pos);
		DesignData data = ((DesignedBlockEntity) Game.level().getBlockEntity(pos)).data();
		assertEquals(1, data.rotation());
		assertTrue(data.mirrored());
		// Each of the six uses costs one point of durability.
		assertEquals(6, hammer.getDamageValue());
	}

	@Test
	void designedBlockModelBakesTwoTintedQuadsPerFace() {
		BlockState state = FenrerelTreesDesignContent.PATTERNED_PANEL_BLOCK.get().defaultBlockState();
		BakedModel model = Game.start().bakedModels().get(BlockModelShaper.stateToModelLocation(state));
		assertInstanceOf(DesignedBlockModel.class, model);
		DesignedBlockEntity entity = Game.blockEntity(state.getBlock());
		entity.setData(wood("diamond"));
		List<BakedQuad> up = model.getQuads(state, Direction.UP, RandomSource.create(), entity.getModelData(), null);
		// Each face gets two quads: tint 0 carries the primary sprite, tint 1 the secondary.
		assertEquals(List.of(0, 1), up.stream().map(BakedQuad::getTintIndex).toList());
		assertEquals(List.of("design_sprite/wood/diamond_primary", "design_sprite/wood/diamond_secondary"), up.stream().map(q -> q.getSprite().getName().getPath()).toList());
		// the panel is a one-pixel slab at the top of the block
		assertEquals(15F / 16, model.getQuads(state, Direction.NORTH, RandomSource.create(), entity.getModelData(), null).get(0).position(1)[1], 1e-4);
		ItemStack stack = FenrerelTreesDesignContent.PATTERNED_GLASS.get().create(wood("diamond"), 1);
		BakedModel item = Game.start().bakedModels().get(ModelResourceLocation.inventory(id(stack.getItem())));
		// The item's overrides swap in another model for a designed stack.
		assertNotSame(item, item.getOverrides().resolve(item, stack, null, null, 0));
	}

	@Test
	void tintsComeFromTheMaterials() {
		BlockPos pos = Game.place(FenrerelTreesDesignContent.PATTERNED_WOOD_BLOCK.get().defaultBlockState());
		((DesignedBlockEntity) Game.level().getBlockEntity(pos)).setData(wood("diamond"));
		BlockState state = Game.level().getBlockState(pos);
		// Tint index 0 takes the primary material's colour and index 1 the secondary's, fully
		// opaque, for placed blocks and for stacks alike.
		assertEquals(0xFFB4905A, Game.start().blockColors().getColor(state, Game.level(), pos, 0));
		assertEquals(0xFFD7C185, Game.start().blockColors().getColor(state, Game.level(), pos, 1));
		ItemStack glass = FenrerelTreesDesignContent.PATTERNED_GLASS.get().create(new DesignData("ringed", "ringed", ResourceLocation.withDefaultNamespace("red_stained_glass"), ResourceLocation.withDefaultNamespace("blue_stained_glass"), 0, false), 1);
		assertEquals(0xFF993333, Game.start().itemColors().getColor(glass, 0));
		assertEquals(0xFF334CB2, Game.start().itemColors().getColor(glass, 1));
	}

	@Test
	void woodworkerMakesTwoPatternedWood() {
		MachineBlockEntity machine = woodworker(new ItemStack(Items.OAK_PLANKS, 3), new ItemStack(Items.BIRCH_PLANKS, 3));
		// A fresh woodworker starts with "diamond" selected.
		assertEquals(index("diamond"), machine.manualSelection());
		Game.level().tick();
		assertEquals(MachineProcessError.NONE, machine.processError());
		ItemStack product = machine.manualPreview();
		assertSame(FenrerelTreesDesignContent.PATTERNED_WOOD.get(), product.getItem());
		assertEquals(2, product.getCount());
		assertEquals(wood("diamond"), data(product));
		assertEquals(2, machine.takeManualPreview(ItemStack.EMPTY).getCount());
		// One of each source item is used per craft: oak 3→2, birch 3→2, wax 4→3.
		assertEquals(List.of(2, 2, 3), List.of(machine.inventory().getStackInSlot(0).getCount(), machine.inventory().getStackInSlot(1).getCount(), machine.inventory().getStackInSlot(2).getCount()));
	}

	@Test
	void tileworkerMakesTwoCeramicTiles() {
		CeramicItem ceramic = BotanyWorldContent.CERAMIC_ITEM.get();
		// Two ceramics (red, gold) and one mortar are the only inputs, and all three slots end
		// empty.
		MachineBlockEntity machine = machine(BotanyMachines.REGISTRY.block("tileworker").get(), ceramic.createStack("red"), ceramic.createStack("gold"), new ItemStack(BotanyContent.MORTAR.get()));
		Game.level().tick();
		assertEquals(MachineProcessError.NONE, machine.processError());
		ItemStack tiles = machine.takeManualPreview(ItemStack.EMPTY);
		assertSame(BotanyWorldContent.CERAMIC_TILE_ITEM.get(), tiles.getItem());
		assertEquals(2, tiles.getCount());
		// The first slot gives the primary variant and the second the secondary.
		assertEquals(List.of("red", "gold"), List.of(data(tiles).primaryVariant(), data(tiles).secondaryVariant()));
		assertTrue(machine.inventory().getStackInSlot(0).isEmpty() && machine.inventory().getStackInSlot(1).isEmpty() && machine.inventory().getStackInSlot(2).isEmpty());
	}

	@Test
	void designerScreenSelectsAndCrafts() {
		ServerPlayer player = Game.player("designer");
		MachineBlockEntity machine = woodworker(new ItemStack(Items.OAK_PLANKS, 3), new ItemStack(Items.BIRCH_PLANKS, 3));
		DesignerScreen screen = Game.open(player, machine.getBlockPos());
		// The designer screen is 320 pixels wide.
		assertEquals(320, screen.getXSize());
		clickCell(screen, 1, 18); // octagon, second in "Designs & Emblems"
		assertEquals(index("octagon"), machine.manualSelection());
		GuiGraphics graphics = new GuiGraphics();
		// Hovering the same cell shows the design's name key as a tooltip.
		screen.render(graphics, screen.getGuiLeft() + 192 + 20 + 5, screen.getGuiTop() + 50 + 18 + 5, 0);
		assertTrue(graphics.tooltips.contains(List.of("item.binniedesign.design.octagon")));
		// Clicking the preview at (130, 50) puts the two crafted blocks on the cursor and uses one
		// oak plank.
		screen.mouseClicked(screen.getGuiLeft() + 130, screen.getGuiTop() + 50, 0);
		ItemStack carried = player.containerMenu.getCarried();
		assertEquals(2, carried.getCount());
		assertEquals("octagon", data(carried).design());
		assertEquals(2, machine.inventory().getStackInSlot(0).getCount());
	}

	@Test
	void jeiDesignerCategoriesCycleEverySelectableDesign() {
		// The glassworker exposes a single JEI recipe.
		RecipeType<?> type = JeiHost.recipeTypes().stream().filter(t -> t.getUid().toString().equals("binnietrees:glassworker")).findFirst().orElseThrow();
		assertEquals(1, JeiHost.recipes(type).size());
		List<JeiHost.Slot> slots = layout(type);
		// The last slot cycles through one output per selectable design, in catalog order.
		List<Object> outputs = slots.get(slots.size() - 1).values();
		assertEquals(DesignCatalog.SELECTABLE_DESIGNS.size(), outputs.size());
		assertEquals(DesignCatalog.SELECTABLE_DESIGNS.get(0), data((ItemStack) outputs.get(0)).design());
		assertTrue(slots.get(0).values().stream().anyMatch(s -> ((ItemStack) s).is(BotanyWorldContent.STAINED_GLASS_ITEM.get())));
		assertTrue(((ItemStack) slots.get(2).values().get(0)).is(FenrerelTreesContent.GLASS_FITTING.get()));
		// the designer screen's operation slot opens the category
		DesignerScreen screen = Game.open(Game.player("design-jei-viewer"), Game.blockEntity(FenrerelTreesMachines.REGISTRY.block("glassworker").get()).getBlockPos());
		// The 18×18 area at (92, 50) on the screen opens the glassworker category.
		assertTrue(JeiHost.clickableAreas(screen, 0, 0).contains(IGuiClickableArea.createBasic(92, 50, 18, 18, type)));
	}

	@Test
	void jeiTileworkerCategory() {
		List<JeiHost.Slot> slots = layout(BotanyJeiPlugin.TILEWORKER);
		// The tileworker category is 190 pixels wide.
		assertEquals(190, JeiHost.category(BotanyJeiPlugin.TILEWORKER).getWidth());
		// the tag's ceramic, then the 80 coloured ceramics
		assertEquals(81, slots.get(0).values().size());
		assertTrue(((ItemStack) slots.get(2).values().get(0)).is(BotanyContent.MORTAR.get()));
		List<Object> outputs = slots.get(3).values();
		assertEquals(DesignCatalog.SELECTABLE_DESIGNS.size(), outputs.size());
		// Every output cycled in slot 3 is a ceramic tile.
		assertTrue(outputs.stream().allMatch(s -> ((ItemStack) s).is(BotanyWorldContent.CERAMIC_TILE_ITEM.get())));
	}

	/**
	 * The raw RecipeType lets one helper serve categories of any recipe class; only the first
	 * recipe is laid out.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	static List<JeiHost.Slot> layout(RecipeType type) {
		return JeiHost.layout(type, JeiHost.recipes(type).get(0));
	}

	@Test
	void designedStacksInCreativeTabs() {
		List<ItemStack> trees = BuiltInRegistries.CREATIVE_MODE_TAB.get(ResourceLocation.fromNamespaceAndPath("binnietrees", "main")).buildContents();
		// The trees tab lists exactly three designed stacks, in this order.
		assertEquals(List.of("diamond", "barred", "ringed"), trees.stream().filter(s -> s.getItem() instanceof DesignedBlockItem).map(s -> data(s).design()).toList());
		List<ItemStack> botany = BuiltInRegistries.CREATIVE_MODE_TAB.get(ResourceLocation.fromNamespaceAndPath("binniebotany", "main")).buildContents();
		Set<String> tiles = botany.stream().filter(s -> s.is(BotanyWorldContent.CERAMIC_TILE_ITEM.get())).map(s -> data(s).design()).collect(Collectors.toSet());
		// The botany tab holds one ceramic tile for every entry in DESIGNS, compared as sets so
		// order and duplicates are ignored.
		assertEquals(Set.copyOf(DesignCatalog.DESIGNS), tiles);
	}
}
