/*
 * Draws and handles a designer machine screen in which the player picks a design from a
 * scrollable, filterable grid and crafts it by clicking an enlarged, spinning preview. Each frame,
 * render, click, scroll and tooltip rebuilds its own grid layout from DesignCatalog and the filter
 * text, so none of them keeps a cached layout. The only screen state they share is the filter box
 * and the scroll offset. Selecting and crafting are sent to the server as payloads, and the screen
 * shows the resulting selection by reading it back from the menu.
 */
package fenrerel.design.client;

import fenrerel.botany.item.CeramicItem;
import fenrerel.botany.item.StainedGlassItem;
import fenrerel.botany.registry.BotanyWorldContent;
import fenrerel.core.client.MachineScreen;
import fenrerel.core.client.MachineScreenWidgets;
import fenrerel.core.data.DesignData;
import fenrerel.core.machine.MachineMenu;
import fenrerel.core.machine.MachineProcessError;
import fenrerel.core.network.ManualMachineCraftPayload;
import fenrerel.core.network.ManualMachineSelectionPayload;
import fenrerel.design.api.DesignedBlockKind;
import fenrerel.design.block.DesignedBlockItem;
import fenrerel.design.data.DesignCatalog;
import fenrerel.design.data.DesignMaterialCatalog;
import fenrerel.trees.registry.FenrerelTreesDesignContent;

import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Vector3f;
import org.lwjgl.glfw.GLFW;

/**
 * Subclasses choose the DesignedBlockKind, which decides the placeholder materials and the item
 * used for each grid preview.
 */
public abstract class DesignerScreen extends MachineScreen {
	private static final int DESIGN_X = 190;
	private static final int DESIGN_Y = 50;
	private static final int DESIGN_WIDTH = 114;
	private static final int DESIGN_HEIGHT = 122;
	/**
	 * The clip rectangle sits one pixel inside the design area on every side, so scrolled cells
	 * are cut off inside the panel's frame.
	 */
	private static final int DESIGN_CLIP_X = 191;
	private static final int DESIGN_CLIP_Y = 51;
	private static final int DESIGN_CLIP_WIDTH = 112;
	private static final int DESIGN_CLIP_HEIGHT = 120;
	private static final int COLUMNS = 4;
	/**
	 * Also used as the horizontal stride between grid columns: an 18 px cell plus a 2 px gap.
	 */
	private static final int ROW_HEIGHT = 20;
	private final DesignedBlockKind outputKind;
	private EditBox filter;
	/**
	 * Number of 20 px rows the grid content is shifted upward.
	 */
	private int scrollRows;
	protected DesignerScreen(MachineMenu menu, Inventory inventory, Component title, DesignedBlockKind outputKind) {
		super(menu, inventory, title);
		this.outputKind = outputKind;
		imageWidth = 320;
		imageHeight = 216;
		inventoryLabelX = 14;
		inventoryLabelY = 86;
	}
	@Override
	protected void init() {
		super.init();
		filter = addRenderableWidget(new EditBox(font, leftPos + 188, topPos + 178, 118, 12, Component.translatable("screen.binniedesign.designer.search")));
		filter.setMaxLength(64);
		// Any text change resets the scroll, so a shorter filtered list is never left scrolled
		// past its end.
		filter.setResponder(value -> scrollRows = 0);
	}
	@Override
	protected void renderMachineFace(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
		renderSourceWindowAndSlots(graphics);
		renderSourcePanel(graphics, 188, 48, 118, 126, false);
		// The frame is drawn one pixel outside the design area on each side.
		renderSourcePanel(graphics, DESIGN_X - 1, DESIGN_Y - 1, DESIGN_WIDTH + 2, DESIGN_HEIGHT + 2, true);
		renderSourcePanel(graphics, 188, 177, 118, 14, true);
		validator(graphics, 22, 34);
		validator(graphics, 62, 34);
		sourceError(graphics, 76, 65);
		renderSourcePanel(graphics, 92, 50, 18, 18, true);
		graphics.drawCenteredString(font, Component.literal(">"), leftPos + 101, topPos + 55, 0x404040);
		renderDesigns(graphics, mouseX, mouseY);
	}
	@Override
	protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
		graphics.drawString(font, title, (imageWidth - font.width(title)) / 2, 12, 0x555555, false);
		// Label coordinates are relative to the screen origin; 247 is the centre of the 118 px
		// panel starting at 188.
		graphics.drawCenteredString(font, Component.translatable("screen.binniedesign.designer.designs"), 247, 36, 0x444444);
	}
	private void renderDesigns(GuiGraphics graphics, int mouseX, int mouseY) {
		renderSourcePanel(graphics, 111, 33, 52, 52, true);
		ItemStack output = menu.manualPreview();
		if(!output.isEmpty()) {
			// Enlarged preview, slowly spinning around a tilted axis through the item's centre
			graphics.pose().pushPose();
			graphics.pose().translate(leftPos + 113, topPos + 35, 0.0F);
			graphics.pose().scale(3.0F, 3.0F, 1.0F);
			// Gives 0 to 360 degrees, one full turn every 7.2 seconds.
			float phase = Util.getMillis() % 7200L / 20.0F;
			// Moves the pivot to the centre of the 16 px item before rotating, then moves it back,
			// so the item spins in place.
			graphics.pose().translate(8.0F, 8.0F, 150.0F);
			graphics.pose().mulPose(Axis.of(new Vector3f(0.0F, -0.866F, 0.5F)).rotationDegrees(phase));
			graphics.pose().translate(-8.0F, -8.0F, -150.0F);
			graphics.renderItem(output, 0, 0);
			graphics.pose().popPose();
		}
		graphics.enableScissor(leftPos + DESIGN_CLIP_X, topPos + DESIGN_CLIP_Y, leftPos + DESIGN_CLIP_X + DESIGN_CLIP_WIDTH, topPos + DESIGN_CLIP_Y + DESIGN_CLIP_HEIGHT);
		for(var entry : browserEntries()) {
			// Converts the entry's content-relative y into a screen-relative y, shifted by the
			// scroll.
			int y = DESIGN_Y + entry.y() - scrollRows * ROW_HEIGHT;
			// Entries lying wholly outside the clip are skipped; partly visible ones are drawn and
			// the scissor trims them.
			if(y + entry.height() <= DESIGN_CLIP_Y || y >= DESIGN_CLIP_Y + DESIGN_CLIP_HEIGHT) {
				continue;
			}
			// A negative design index marks a category header row.
			if(entry.design() < 0) {
				graphics.drawString(font, entry.title(), leftPos + DESIGN_X + 2, topPos + y + 3, 0x404040, false);
				continue;
			}
			int x = DESIGN_X + 2 + entry.column() * ROW_HEIGHT;
			int index = entry.design();
			boolean selected = index == menu.manualSelection();
			boolean hovered = mouseX >= leftPos + x && mouseX < leftPos + x + 18 && mouseY >= topPos + y && mouseY < topPos + y + 18;
			// The border colour gives priority to selected over hovered over the default.
			graphics.fill(leftPos + x, topPos + y, leftPos + x + 18, topPos + y + 18, selected ? 0xFFD0D0D0 : hovered ? 0xFF888888 : 0xFF555555);
			graphics.fill(leftPos + x + 1, topPos + y + 1, leftPos + x + 17, topPos + y + 17, 0xFF171B20);
			graphics.renderItem(preview(index), leftPos + x + 1, topPos + y + 1);
		}
		graphics.disableScissor();
	}
	private List<BrowserEntry> browserEntries() {
		// The filter is null until init runs, and a null filter is treated as an empty query.
		String query = filter == null ? "" : filter.getValue().trim().toLowerCase(Locale.ROOT);
		List<BrowserEntry> entries = new ArrayList<>();
		int y = 2;
		for(var category : DesignCatalog.CATEGORY_ORDER) {
			// Keeps only ids that exist in DESIGNS and contain the query as a substring, then
			// turns each into its DESIGNS index; for a duplicated id, indexOf returns the first
			// position.
			List<Integer> designs = category.getValue().stream()
				.filter(DesignCatalog.DESIGNS::contains)
				.filter(id -> query.isEmpty() || id.contains(query))
				.map(DesignCatalog.DESIGNS::indexOf)
				.toList();
			// Categories with no matching design get no header, so a filter can hide a whole
			// section.
			if(designs.isEmpty()) {
				continue;
			}
			entries.add(new BrowserEntry(-1, y, 0, 16, category.getKey()));
			y += 16;
			for(int n = 0; n < designs.size(); ++n) {
				// Lays out four per row; for example n = 5 falls in row 1, column 1, which is 20
				// px below the first row.
				entries.add(new BrowserEntry(designs.get(n), y + n / COLUMNS * ROW_HEIGHT, n % COLUMNS, 18, ""));
			}
			// Rounds up to whole rows: 5 designs take (5 + 3) / 4 = 2 rows, which is 40 px.
			y += ((designs.size() + COLUMNS - 1) / COLUMNS) * ROW_HEIGHT;
		}
		return entries;
	}
	private record BrowserEntry(int design, int y, int column, int height, String title) {
	}
	private ItemStack preview(int index) {
		DesignedBlockKind kind = outputKind;
		ItemStack primary = menu.sourceStack(0);
		ItemStack secondary = menu.sourceStack(1);
		// Empty source slots fall back to fixed sample materials, so every cell still shows a
		// rendered design.
		if(primary.isEmpty()) {
			primary = switch(kind) {
				case GLASS -> BotanyWorldContent.STAINED_GLASS_ITEM.get().createStack("red");
				case CERAMIC -> BotanyWorldContent.CERAMIC_ITEM.get().createStack("red");
				default -> new ItemStack(Items.OAK_PLANKS);
			};
		}
		if(secondary.isEmpty()) {
			secondary = switch(kind) {
				case GLASS -> BotanyWorldContent.STAINED_GLASS_ITEM.get().createStack("royal_blue");
				case CERAMIC -> BotanyWorldContent.CERAMIC_ITEM.get().createStack("royal_blue");
				default -> new ItemStack(Items.BIRCH_PLANKS);
			};
		}
		String design = DesignCatalog.DESIGNS.get(index);
		DesignData data = new DesignData(design, design,
			BuiltInRegistries.ITEM.getKey(primary.getItem()), BuiltInRegistries.ITEM.getKey(secondary.getItem()),
			0, false, DesignMaterialCatalog.variant(primary), DesignMaterialCatalog.variant(secondary));
		// Ceramic designs use the tile item, while every other kind uses the item that
		// FenrerelTreesDesignContent maps to that kind.
		return kind == DesignedBlockKind.CERAMIC
			? BotanyWorldContent.CERAMIC_TILE_ITEM.get().create(data, 1)
			: FenrerelTreesDesignContent.itemFor(kind).get().create(data, 1);
	}
	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		// This rectangle is the inside of the 52 px preview panel at 111,33, so clicking the
		// preview asks the server to craft.
		if(button == 0 && mouseX >= leftPos + 112 && mouseX < leftPos + 162 && mouseY >= topPos + 34 && mouseY < topPos + 84) {
			PacketDistributor.sendToServer(new ManualMachineCraftPayload(menu.containerId));
			return true;
		}
		if(button == 0 && mouseX >= leftPos + DESIGN_CLIP_X && mouseX < leftPos + DESIGN_CLIP_X + DESIGN_CLIP_WIDTH && mouseY >= topPos + DESIGN_CLIP_Y && mouseY < topPos + DESIGN_CLIP_Y + DESIGN_CLIP_HEIGHT) {
			// Adding the scroll offset maps the click back into the same content coordinates that
			// browserEntries produces.
			int relativeY = (int) (mouseY - topPos - DESIGN_Y + scrollRows * ROW_HEIGHT);
			// Uses the same 20 px column stride as rendering; only the vertical extent is checked
			// against the 18 px cell.
			int column = (int) ((mouseX - leftPos - DESIGN_X - 2.0) / ROW_HEIGHT);
			for(var entry : browserEntries()) {
				if(entry.design() >= 0 && entry.column() == column && relativeY >= entry.y() && relativeY < entry.y() + 18) {
					// Only the server changes the selection; the highlight follows once
					// menu.manualSelection reports the new index.
					PacketDistributor.sendToServer(new ManualMachineSelectionPayload(menu.containerId, entry.design()));
					return true;
				}
			}
		}
		return super.mouseClicked(mouseX, mouseY, button);
	}
	@Override
	public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
		// A focused filter takes every key but Escape, so typing the inventory key into a design
		// id does not close the screen.
		if(filter.isFocused() && keyCode != GLFW.GLFW_KEY_ESCAPE) {
			filter.keyPressed(keyCode, scanCode, modifiers);
			return true;
		}
		return super.keyPressed(keyCode, scanCode, modifiers);
	}
	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
		if(mouseX >= leftPos + DESIGN_CLIP_X && mouseX < leftPos + DESIGN_CLIP_X + DESIGN_CLIP_WIDTH
			&& mouseY >= topPos + DESIGN_CLIP_Y && mouseY < topPos + DESIGN_CLIP_Y + DESIGN_CLIP_HEIGHT) {
			// Rows by which the content extends past the visible browser area
			int rows = Math.max(0, Math.ceilDiv(browserEntries().stream().mapToInt(entry -> entry.y() + entry.height()).max().orElse(0) - DESIGN_HEIGHT + 1, ROW_HEIGHT));
			// Only the sign is used, so each wheel step moves exactly one row, and scrolling up
			// lowers the offset.
			scrollRows = Math.clamp(scrollRows - (int) Math.signum(scrollY), 0, rows);
			return true;
		}
		return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
	}
	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		super.render(graphics, mouseX, mouseY, partialTick);
		// Over an occupied machine slot, the item tooltip drawn by super.render is left uncovered.
		boolean occupiedMachineSlot = hoveredSlot != null && hoveredSlot.index < menu.machineSlotCount() && !hoveredSlot.getItem().isEmpty();
		if(occupiedMachineSlot) {
			return;
		}
		hoverTooltip(graphics, mouseX, mouseY);
		int x = mouseX - leftPos;
		int y = mouseY - topPos;
		int titleX = (imageWidth - font.width(title)) / 2;
		// The chain is ordered so that only one region's tooltip is drawn per frame.
		if(ModList.get().isLoaded("jei") && x >= titleX && x < titleX + font.width(title) && y >= 8 && y < 20) {
			graphics.renderTooltip(font, Component.translatable("gui.binniecore.jei.show_recipes"), mouseX, mouseY);
		} else if(x >= 22 && x < 40 && y >= 34 && y < 52) {
			graphics.renderTooltip(font, Component.literal("Primary design material"), mouseX, mouseY);
		} else if(x >= 62 && x < 80 && y >= 34 && y < 52) {
			graphics.renderTooltip(font, Component.literal("Secondary design material"), mouseX, mouseY);
		} else if(x >= 42 && x < 60 && y >= 64 && y < 82) {
			graphics.renderTooltip(font, Component.literal("Design adhesive"), mouseX, mouseY);
		} else if(x >= 112 && x < 162 && y >= 34 && y < 84) {
			graphics.renderTooltip(font, Component.translatable("screen.binniedesign.designer.craft_selected"), mouseX, mouseY);
		} else if(x >= 92 && x < 110 && y >= 50 && y < 68 && ModList.get().isLoaded("jei")) {
			graphics.renderTooltip(font, Component.translatable("gui.binniecore.jei.show_recipes"), mouseX, mouseY);
		} else if(x >= 76 && x < 90 && y >= 65 && y < 79) {
			// This 14 px square matches the error indicator drawn by sourceError at 76,65.
			graphics.renderTooltip(font, MachineScreenWidgets.errorTooltip(font, menu.processError()), mouseX, mouseY);
		}
	}
	@Override
	protected void renderAdditionalErrorFeedback(GuiGraphics graphics, int mouseX, int mouseY) {
		// Highlights appear only while an error exists and the indicator is hovered.
		if(menu.processError() != MachineProcessError.NONE
			&& mouseX >= leftPos + 76 && mouseX < leftPos + 90
			&& mouseY >= topPos + 65 && mouseY < topPos + 79) {
			if(menu.processError() == MachineProcessError.REDSTONE_PAUSED) {
				errorHighlight(graphics, MachineScreenWidgets.REDSTONE_X, MachineScreenWidgets.REDSTONE_Y, MachineScreenWidgets.REDSTONE_SIZE, MachineScreenWidgets.REDSTONE_SIZE);
			} else if(menu.processError() == MachineProcessError.INVALID_RECIPE) {
				// An invalid recipe points at the preview and the design browser.
				errorHighlight(graphics, 111, 33, 52, 52);
				errorHighlight(graphics, 189, 49, 116, 124);
			} else {
				// Any other error points at the two material slots and the adhesive slot.
				errorHighlight(graphics, 22, 34, 18, 18);
				errorHighlight(graphics, 62, 34, 18, 18);
				errorHighlight(graphics, 42, 64, 18, 18);
			}
		}
	}
	private void errorHighlight(GuiGraphics graphics, int x, int y, int width, int height) {
		// Drawn one pixel inside the given box in half-transparent red, so the slot border stays
		// visible.
		graphics.fill(leftPos + x + 1, topPos + y + 1, leftPos + x + width - 1, topPos + y + height - 1, 0x80FF3030);
	}
	private void hoverTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
		if(mouseX >= leftPos + DESIGN_CLIP_X && mouseX < leftPos + DESIGN_CLIP_X + DESIGN_CLIP_WIDTH
			&& mouseY >= topPos + DESIGN_CLIP_Y && mouseY < topPos + DESIGN_CLIP_Y + DESIGN_CLIP_HEIGHT) {
			// Integer division gives the same column mapping that mouseClicked uses, so the
			// tooltip matches the cell a click would select.
			int column = (mouseX - leftPos - DESIGN_X - 2) / ROW_HEIGHT;
			int relativeY = mouseY - topPos - DESIGN_Y + scrollRows * ROW_HEIGHT;
			for(var entry : browserEntries()) {
				if(entry.design() >= 0 && entry.column() == column && relativeY >= entry.y() && relativeY < entry.y() + 18) {
					String design = DesignCatalog.DESIGNS.get(entry.design());
					// The tooltip text comes from a translation key built from the design id.
					graphics.renderTooltip(font, Component.translatable("item.binniedesign.design." + design), mouseX, mouseY);
					return;
				}
			}
		}
	}
}
