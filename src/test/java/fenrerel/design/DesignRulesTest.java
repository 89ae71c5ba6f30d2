/*
 * Exercises designed blocks and the designer machines against the in-process game harness Game,
 * through the helpers (id, data, place, wood, machine, woodworker, index, clickCell) pulled in by
 * the static import from DesignJobsTest. Each test builds its state in the shared level by placing
 * designed items or designer machines. It then drives them the way a player or the level would, by
 * using, breaking, ticking, scrolling, clicking or rendering. Finally it checks the resulting
 * DesignData, drops, model bounds, tints, machine errors or drawn fills. Each test asks for its
 * own named player.
 */
package fenrerel.design;

import static fenrerel.design.DesignJobsTest.*;
import static org.junit.jupiter.api.Assertions.*;

import fenrerel.Game;
import fenrerel.botany.registry.BotanyContent;
import fenrerel.botany.registry.BotanyMachines;
import fenrerel.botany.registry.BotanyWorldContent;
import fenrerel.core.data.DesignData;
import fenrerel.core.machine.MachineBlockEntity;
import fenrerel.core.machine.MachineProcessError;
import fenrerel.design.block.DesignedBlock;
import fenrerel.design.block.DesignedBlockEntity;
import fenrerel.design.client.DesignerScreen;
import fenrerel.design.data.DesignCatalog;
import fenrerel.trees.registry.FenrerelTreesContent;
import fenrerel.trees.registry.FenrerelTreesDesignContent;
import fenrerel.trees.registry.FenrerelTreesMachines;

import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rules, branches and error paths the design jobs rest on. */
class DesignRulesTest {
	/**
	 * Starting the game before any test gives every test below the started registries, level and
	 * client objects it reads through Game.
	 */
	@BeforeAll
	static void start() {
		Game.start();
	}

	@Test
	void unknownIdsAndRotationsAreValidatedOnCreateAndLoad() {
		var item = FenrerelTreesDesignContent.PATTERNED_WOOD.get();
		// Creation checks each field on its own. The unknown design and pattern ids both fall back
		// to "blank", while the rotation wraps into 0 to 3, so -1 comes out as 3 rather than being
		// refused.
		assertEquals(new DesignData("blank", "blank", id(Items.OAK_PLANKS), id(Items.BIRCH_PLANKS), 3, false),
				data(item.create(new DesignData("nope", "nope", id(Items.OAK_PLANKS), id(Items.BIRCH_PLANKS), -1, false), 1)));
		// an unknown pattern follows the design; a design id is accepted as a pattern
		assertEquals("circle", data(item.create(new DesignData("circle", "nope", id(Items.OAK_PLANKS), id(Items.OAK_PLANKS), 0, false), 1)).pattern());
		// Here the pattern "chequered_b" is kept as given because it is a design id, even though
		// the design "circle" differs from it.
		assertEquals("chequered_b", data(item.create(new DesignData("circle", "chequered_b", id(Items.OAK_PLANKS), id(Items.OAK_PLANKS), 0, false), 1)).pattern());
		// wood("circle") is the reference design placed here; the block entity's saved tag is then
		// edited and fed back to show how loading validates it.
		BlockPos pos = place(Game.player("rules-load"), item.create(wood("circle"), 1), Direction.UP);
		DesignedBlockEntity entity = (DesignedBlockEntity) Game.level().getBlockEntity(pos);
		// getCompound returns the nested "Design" compound that tag itself holds, so the puts
		// below change what loadWithComponents reads next.
		CompoundTag tag = entity.saveWithoutMetadata(Game.level().registryAccess());
		tag.getCompound("Design").putInt("rotation", 4); // out of the codec's range: the current design stays
		entity.loadWithComponents(tag, Game.level().registryAccess());
		// Rotation 4 makes the whole design tag fail to decode, so the block keeps wood("circle")
		// untouched, materials and all.
		assertEquals(wood("circle"), entity.data());
		// With rotation 2 in range the tag decodes and only the unknown design id is replaced:
		// design becomes "blank", while the pattern "circle", both materials and the new rotation
		// 2 are kept.
		tag.getCompound("Design").putInt("rotation", 2);
		tag.getCompound("Design").putString("design", "nope");
		entity.loadWithComponents(tag, Game.level().registryAccess());
		assertEquals(new DesignData("blank", "circle", id(Items.OAK_PLANKS), id(Items.BIRCH_PLANKS), 2, false), entity.data());
	}

	@Test
	void dropsAndPickBlockKeepTheDesign() {
		ServerPlayer player = Game.player("rules-drop");
		// The last two arguments are the primary and secondary variants, "red" and "gold"; both
		// must survive pick block and breaking.
		DesignData tile = new DesignData("saltire", "saltire", id(BotanyWorldContent.CERAMIC_ITEM.get()), id(BotanyWorldContent.CERAMIC_ITEM.get()), 0, false, "red", "gold");
		BlockPos pos = place(player, BotanyWorldContent.CERAMIC_TILE_ITEM.get().create(tile, 1), Direction.UP);
		// Pick block asks the block for its clone stack, which has to carry the block entity's
		// full design, variants included.
		ItemStack picked = Game.level().getBlockState(pos).getBlock().getCloneItemStack(Game.level(), pos, Game.level().getBlockState(pos));
		assertEquals(tile, data(picked));
		// New entities are appended to the level's list, so the ones after the count taken here
		// are exactly what breaking the block spawned; the cast below expects only item entities
		// among them.
		int before = Game.level().getEntities().size();
		Game.level().destroyBlock(pos, true, player, 512);
		List<ItemStack> drops = Game.level().getEntities().subList(before, Game.level().getEntities().size()).stream()
				.map(e -> ((ItemEntity) e).getItem()).toList();
		// Exactly one stack drops, the tile item, holding the same DesignData as the placed block.
		assertEquals(1, drops.size());
		assertTrue(drops.get(0).is(BotanyWorldContent.CERAMIC_TILE_ITEM.get()));
		assertEquals(tile, data(drops.get(0)));
	}

	@Test
	void panelSlabAndShapeLieAgainstTheFacingSide() {
		DesignedBlock panel = FenrerelTreesDesignContent.PATTERNED_PANEL_BLOCK.get();
		BlockPos pos = Game.plot();
		// For every facing, the bounding box of the rendered quads must match the block's shape,
		// so the panel's visible slab and its hit box lie against the same side.
		for (Direction facing : Direction.values()) {
			BlockState state = panel.defaultBlockState().setValue(DesignedBlock.FACING, facing);
			BakedModel model = Game.start().bakedModels().get(BlockModelShaper.stateToModelLocation(state));
			// The model reads the design from model data, so the diamond design is supplied here
			// as the block entity would supply it.
			ModelData data = ModelData.builder().with(DesignedBlockEntity.DESIGN_DATA, wood("diamond")).build();
			// min starts at 1 and max at 0 so the first vertex sets both; if no quads came back,
			// min would stay above max and the comparison would fail.
			float[] min = {1, 1, 1}, max = {0, 0, 0};
			for (Direction side : Direction.values()) {
				for (BakedQuad quad : model.getQuads(state, side, RandomSource.create(), data, null)) {
					for (int v = 0; v < 4; v++) {
						for (int a = 0; a < 3; a++) {
							min[a] = Math.min(min[a], quad.position(v)[a]);
							max[a] = Math.max(max[a], quad.position(v)[a]);
						}
					}
				}
			}
			// The shape bounds and the quad bounds are compared coordinate by coordinate within
			// 1e-4, with the facing as the failure message.
			AABB shape = state.getShape(Game.level(), pos).bounds();
			assertArrayEquals(new double[] {shape.minX, shape.minY, shape.minZ, shape.maxX, shape.maxY, shape.maxZ},
					new double[] {min[0], min[1], min[2], max[0], max[1], max[2]}, 1e-4, facing.toString());
		}
	}

	@Test
	void onlyAnActiveHammerTurnsTheDesign() {
		ServerPlayer player = Game.player("rules-hammer");
		BlockPos pos = place(player, FenrerelTreesDesignContent.PATTERNED_WOOD.get().create(wood("corner"), 1), Direction.UP);
		ItemStack worn = new ItemStack(FenrerelTreesContent.CARPENTRY_HAMMER.get());
		// Damage equal to max damage leaves the hammer with no uses left, so this use must not
		// rotate the design.
		worn.setDamageValue(worn.getMaxDamage());
		Game.useOn(player, worn, pos);
		// Plain planks are no hammer at all; after both uses the design must still be
		// wood("corner") at rotation 0.
		Game.useOn(player, new ItemStack(Items.OAK_PLANKS), pos);
		assertEquals(wood("corner"), ((DesignedBlockEntity) Game.level().getBlockEntity(pos)).data());
	}

	@Test
	void designChangesReachTheClient() {
		// A separate server level linked to a fresh client level lets the test see what reaches
		// the client after each server-side change.
		ServerLevel server = new ServerLevel(Game.start().server(), 0L);
		ClientLevel client = new ClientLevel();
		server.linkClient(client);
		BlockPos pos = Game.plot();
		server.setBlockAndUpdate(pos, FenrerelTreesDesignContent.PATTERNED_GLASS_BLOCK.get().defaultBlockState());
		DesignData ringed = new DesignData("ringed", "ringed", id(Items.WHITE_STAINED_GLASS), id(BotanyWorldContent.STAINED_GLASS_ITEM.get()), 0, false, "", "red");
		((DesignedBlockEntity) server.getBlockEntity(pos)).setData(ringed);
		((DesignedBlockEntity) server.getBlockEntity(pos)).rotate();
		// setData then rotate turned rotation 0 into 1 on the server; the client block entity at
		// the same position must show 1, so the update after the rotation reached it too.
		DesignedBlockEntity mirror = (DesignedBlockEntity) client.getBlockEntity(pos);
		assertEquals(1, mirror.data().rotation());
		// the client tints from its own copy: white glass, then botany glass in the flower colour red
		assertEquals(0xFFFFFFFF, Game.start().blockColors().getColor(client.getBlockState(pos), client, pos, 0));
		assertEquals(0xFF965CE6, Game.start().blockColors().getColor(client.getBlockState(pos), client, pos, 1));
	}

	@Test
	void tintFallbacks() {
		// Item tints come from the stack's DesignData alone, with fallbacks wherever a material or
		// variant is not recognised.
		var colors = Game.start().itemColors();
		ResourceLocation ceramic = id(BotanyWorldContent.CERAMIC_ITEM.get());
		ItemStack tile = BotanyWorldContent.CERAMIC_TILE_ITEM.get().create(new DesignData("plus", "plus", ceramic, ceramic, 0, false, "gold", "no_such_colour"), 1);
		// Index 0 takes the tile's primary variant "gold".
		assertEquals(0xFF6DE65C, colors.getColor(tile, 0));
		assertEquals(0xFFFFFFFF, colors.getColor(tile, 1)); // unknown colour: default glass white
		// minecraft:stone is not a known wood, so the primary tint falls back to a default wood
		// colour instead of failing.
		ItemStack unknownWood = FenrerelTreesDesignContent.PATTERNED_WOOD.get().create(new DesignData("plus", "plus", ResourceLocation.withDefaultNamespace("stone"), id(Items.OAK_PLANKS), 0, false), 1);
		assertEquals(0xFFC38C54, colors.getColor(unknownWood, 0)); // fir
		// an undesigned stack tints like a fresh block: oak then birch
		assertEquals(0xFFD7C185, colors.getColor(new ItemStack(FenrerelTreesDesignContent.PATTERNED_PANEL.get()), 2));
	}

	@Test
	void designerErrorsAndRefusedSelections() {
		// This woodworker gets two planks and an empty third slot, so it lacks an ingredient; the
		// next three machines get materials that exist but are refused, and only the last
		// glassworker, whose botany glass carries a variant, is accepted.
		MachineBlockEntity noWax = machine(FenrerelTreesMachines.REGISTRY.block("woodworker").get(), new ItemStack(Items.OAK_PLANKS), new ItemStack(Items.BIRCH_PLANKS), ItemStack.EMPTY);
		MachineBlockEntity cherry = woodworker(new ItemStack(Items.OAK_PLANKS), new ItemStack(Items.CHERRY_PLANKS));
		ItemStack fitting = new ItemStack(FenrerelTreesContent.GLASS_FITTING.get());
		MachineBlockEntity plainGlass = machine(FenrerelTreesMachines.REGISTRY.block("glassworker").get(), new ItemStack(Items.WHITE_STAINED_GLASS), new ItemStack(Items.GLASS), fitting.copy());
		MachineBlockEntity bareBotanyGlass = machine(FenrerelTreesMachines.REGISTRY.block("glassworker").get(), new ItemStack(Items.WHITE_STAINED_GLASS), new ItemStack(BotanyWorldContent.STAINED_GLASS_ITEM.get()), fitting.copy());
		MachineBlockEntity glass = machine(FenrerelTreesMachines.REGISTRY.block("glassworker").get(), new ItemStack(Items.WHITE_STAINED_GLASS), BotanyWorldContent.STAINED_GLASS_ITEM.get().createStack("red"), fitting.copy());
		// One level tick lets each machine work out its process error and preview.
		Game.level().tick();
		assertEquals(MachineProcessError.NO_ITEM, noWax.processError());
		assertEquals(MachineProcessError.INVALID_ITEM, cherry.processError());
		assertEquals(MachineProcessError.INVALID_ITEM, plainGlass.processError());
		assertEquals(MachineProcessError.INVALID_ITEM, bareBotanyGlass.processError());
		// A refused input also leaves the preview empty, so nothing can be taken.
		assertTrue(cherry.manualPreview().isEmpty());
		assertEquals(MachineProcessError.NONE, glass.processError());
		// The glass preview takes its secondary variant from the variant on the botany glass
		// stack.
		assertEquals("red", data(glass.manualPreview()).secondaryVariant());
		// "test" is a design but in no category; indexes past the list are refused too
		assertFalse(glass.setManualSelection(index("test")));
		// Valid indexes run from 0 to DESIGNS.size() - 1, so size() itself and -1 are both out of
		// range.
		assertFalse(glass.setManualSelection(DesignCatalog.DESIGNS.size()));
		assertFalse(glass.setManualSelection(-1));
		// Each refused call leaves the earlier selection, "diamond", in place.
		assertEquals(index("diamond"), glass.manualSelection());
	}

	@Test
	void blankUsesOnlyThePrimaryMaterial() {
		// Two of each plank let the test see which slot blank draws from.
		MachineBlockEntity woodworker = woodworker(new ItemStack(Items.OAK_PLANKS, 2), new ItemStack(Items.BIRCH_PLANKS, 2));
		assertTrue(woodworker.setManualSelection(index("blank")));
		// With an empty cursor, takeManualPreview returns the product and consumes its inputs.
		ItemStack wood = woodworker.takeManualPreview(ItemStack.EMPTY);
		assertEquals(1, wood.getCount());
		// Blank copies the primary material into both material fields.
		assertEquals(new DesignData("blank", "blank", id(Items.OAK_PLANKS), id(Items.OAK_PLANKS), 0, false), data(wood));
		// Slot 0 drops from 2 to 1 while slot 1 keeps both birch planks.
		assertEquals(List.of(1, 2), List.of(woodworker.inventory().getStackInSlot(0).getCount(), woodworker.inventory().getStackInSlot(1).getCount()));
		var ceramic = BotanyWorldContent.CERAMIC_ITEM.get();
		// The tileworker holds red ceramic first, gold ceramic second and two mortar in the third
		// slot.
		MachineBlockEntity tileworker = machine(BotanyMachines.REGISTRY.block("tileworker").get(), ceramic.createStack("red"), ceramic.createStack("gold"), new ItemStack(BotanyContent.MORTAR.get(), 2));
		assertTrue(tileworker.setManualSelection(index("blank")));
		ItemStack tile = tileworker.takeManualPreview(ItemStack.EMPTY);
		assertEquals(1, tile.getCount());
		// Blank takes the primary "red" for both variants, and the gold ceramic in slot 1 is left
		// at one.
		assertEquals(List.of("red", "red"), List.of(data(tile).primaryVariant(), data(tile).secondaryVariant()));
		assertEquals(1, tileworker.inventory().getStackInSlot(1).getCount());
	}

	@Test
	void takeNeedsRoomOnTheCursor() {
		MachineBlockEntity machine = woodworker(new ItemStack(Items.OAK_PLANKS, 3), new ItemStack(Items.BIRCH_PLANKS, 3));
		// This preview is a stack of two, as the take with 62 on the cursor shows below.
		ItemStack product = machine.manualPreview();
		// The cursor holds a different item, so the take is refused and returns empty.
		assertTrue(machine.takeManualPreview(new ItemStack(Items.OAK_PLANKS)).isEmpty());
		// 63 on the cursor leaves too little room for the two items the take adds, so it is
		// refused and slot 0 keeps all 3 planks.
		assertTrue(machine.takeManualPreview(product.copyWithCount(63)).isEmpty());
		assertEquals(3, machine.inventory().getStackInSlot(0).getCount());
		// With 62 on the cursor the two items fit, so the take succeeds, returns a stack of two
		// and uses one plank from slot 0, taking it from 3 to 2.
		assertEquals(2, machine.takeManualPreview(product.copyWithCount(62)).getCount());
		assertEquals(2, machine.inventory().getStackInSlot(0).getCount());
	}

	@Test
	void browserScrollsOnlyWhenTheListOverflows() {
		ServerPlayer player = Game.player("rules-scroll");
		MachineBlockEntity machine = woodworker(new ItemStack(Items.OAK_PLANKS), new ItemStack(Items.BIRCH_PLANKS));
		DesignerScreen screen = Game.open(player, machine.getBlockPos());
		// A point 200 right of and 100 below the screen's corner lies over the design list, where
		// the wheel is handled.
		double x = screen.getGuiLeft() + 200, y = screen.getGuiTop() + 100;
		// the full list overflows: one notch down moves one row, so the first row shows the second (squared...)
		screen.mouseScrolled(x, y, 0, -1);
		clickCell(screen, 0, 18);
		assertEquals(index("squared"), machine.manualSelection());
		// "barred", typed into the filter (its E does not close the screen), leaves 19 designs in five rows, which fit: the wheel must not move them
		EditBox filter = Game.type(screen, 0, "barred");
		assertSame(screen, Minecraft.getInstance().screen);
		screen.mouseScrolled(x, y, 0, -1);
		clickCell(screen, 0, 18);
		assertEquals(index("thin_barred"), machine.manualSelection());
		// a filter matching nothing leaves nothing to click
		filter.setValue("zzz");
		// With no designs listed the click selects nothing, so the selection stays at thin_barred.
		clickCell(screen, 0, 18);
		assertEquals(index("thin_barred"), machine.manualSelection());
	}

	@Test
	void redstonePauseHighlightsTheRedstoneControl() {
		ServerPlayer player = Game.player("rules-redstone");
		MachineBlockEntity machine = woodworker(new ItemStack(Items.OAK_PLANKS), new ItemStack(Items.BIRCH_PLANKS));
		// A true return means mode 1 was accepted.
		assertTrue(machine.setRedstoneMode(1)); // needs a signal, and there is none
		DesignerScreen screen = Game.open(player, machine.getBlockPos());
		// A level tick after opening lets the machine notice the missing signal and pause before
		// the screen draws.
		Game.level().tick();
		GuiGraphics graphics = new GuiGraphics();
		int left = screen.getGuiLeft(), top = screen.getGuiTop();
		screen.render(graphics, left + 80, top + 70, 0);
		// The pause shows as a 14 by 14 fill from left + 9, top + 9 to left + 23, top + 23, over
		// the redstone control; the test looks for exactly that rectangle and colour among the
		// recorded fills.
		assertTrue(graphics.fills.stream().anyMatch(f -> Arrays.equals(f, new int[] {left + 9, top + 9, left + 23, top + 23, 0x80FF3030})));
	}
}
