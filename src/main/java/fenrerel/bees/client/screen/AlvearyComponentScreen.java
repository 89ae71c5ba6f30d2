/*
 * Base container screen for the alveary components that have a GUI. It draws an older, shorter
 * background texture stretched by a header band, then places a ledger overlay of hint, owner and
 * error entries beside the panel. Subclasses pass a texture name and override two hooks: one runs
 * in the background pass, the other in the tooltip pass. In both, they use contentY and inside to
 * place things with coordinates from the older layout. The ledger list is rebuilt from menu state
 * every frame, and the overlay gets clicks and tooltip priority before the container does.
 */
package fenrerel.bees.client.screen;

import fenrerel.bees.block.AlvearyPartType;
import fenrerel.bees.menu.AlvearyMenu;
import fenrerel.core.client.FenrerelLedgerOverlay;

import forestry.api.core.ForestryError;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/** Shared GUI shell for the alveary component screens. */
public abstract class AlvearyComponentScreen extends AbstractContainerScreen<AlvearyMenu> {

	private static final int BACKGROUND = 0xFFC6C6C6;

	private final ResourceLocation texture;
	/**
	 * Height of the unexpanded texture, taken from the part type. imageHeight adds CONTENT_OFFSET
	 * on top of it.
	 */
	private final int legacyImageHeight;
	private final FenrerelLedgerOverlay ledgers = new FenrerelLedgerOverlay();

	protected AlvearyComponentScreen(AlvearyMenu menu, Inventory inventory, Component title, String textureName) {
		super(menu, inventory, title);
		this.texture = ResourceLocation.fromNamespaceAndPath(
			"binniebees",
			"textures/gui/" + textureName + ".png"
		);

		imageWidth = 176;
		legacyImageHeight = menu.partType().guiHeight();
		imageHeight = legacyImageHeight + AlvearyMenu.CONTENT_OFFSET;
		// Measured 94 pixels up from the new bottom, so the inventory label moves down along with
		// the added offset.
		inventoryLabelY = imageHeight - 94;
		titleLabelX = 0;
		titleLabelY = 28;
	}

	@Override
	protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
		renderExpandedLegacyBackground(graphics);
		renderLegacyForegroundBackground(graphics, partialTick, mouseX, mouseY);
	}

	/**
	 * Copies the texture's top 5-pixel border, then repeats its side borders over CONTENT_OFFSET
	 * rows and fills the space between them flat grey up to HEADER_HEIGHT. It then draws the rest
	 * of the legacy texture, from row 5 on, starting at HEADER_HEIGHT, so the original layout
	 * appears shifted down.
	 */
	private void renderExpandedLegacyBackground(GuiGraphics graphics) {
		graphics.blit(texture, leftPos, topPos, 0, 0, imageWidth, 5, 256, 256);
		graphics.blit(texture, leftPos, topPos + 5, 0, 5, 5, AlvearyMenu.CONTENT_OFFSET, 256, 256);
		graphics.blit(texture, leftPos + imageWidth - 5, topPos + 5, imageWidth - 5, 5, 5, AlvearyMenu.CONTENT_OFFSET, 256, 256);
		graphics.fill(leftPos + 5, topPos + 5, leftPos + imageWidth - 5, topPos + AlvearyMenu.HEADER_HEIGHT, BACKGROUND);
		graphics.blit(
			texture,
			leftPos,
			topPos + AlvearyMenu.HEADER_HEIGHT,
			0,
			5,
			imageWidth,
			legacyImageHeight - 5,
			256,
			256
		);
	}

	/**
	 * Converts a legacy-layout y into this screen's layout. For example, contentY(53) is 53 +
	 * CONTENT_OFFSET. The result is still relative to topPos.
	 */
	protected final int contentY(int legacyY) {
		return legacyY + AlvearyMenu.CONTENT_OFFSET;
	}

	protected void renderLegacyForegroundBackground(
		GuiGraphics graphics,
		float partialTick,
		int mouseX,
		int mouseY
	) {
	}

	@Override
	protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
		graphics.drawString(font, title, (imageWidth - font.width(title)) / 2, titleLabelY, 0x404040, false);
	}

	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		// super.render draws the background, slots and labels first, so the ledgers are painted
		// over them.
		super.render(graphics, mouseX, mouseY, partialTick);
		ledgers.render(
			graphics,
			font,
			leftPos,
			topPos,
			imageWidth,
			width,
			ledgerEntries()
		);
		// The hovered-slot item tooltip is always drawn. If a ledger tooltip is shown, the
		// subclass tooltips are skipped.
		renderTooltip(graphics, mouseX, mouseY);
		if (ledgers.renderTooltip(graphics, font, mouseX, mouseY)) {
			return;
		}
		renderLegacyTooltips(graphics, mouseX, mouseY);
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		// Ledgers get the click first, so a click they consume never reaches slot handling.
		if (ledgers.mouseClicked(mouseX, mouseY, button)) {
			return true;
		}
		return super.mouseClicked(mouseX, mouseY, button);
	}

	public List<Rect2i> ledgerAreas() {
		return ledgers.extraAreas();
	}

	private List<FenrerelLedgerOverlay.Entry> ledgerEntries() {
		java.util.ArrayList<FenrerelLedgerOverlay.Entry> entries = new java.util.ArrayList<>();
		// Keys are derived from the part id; for example, id x gives info.binniebees.alveary.x
		// plus a ".tip" variant.
		String descriptionKey = "info.binniebees.alveary." + menu.partType().id();
		String tipKey = descriptionKey + ".tip";
		entries.add(FenrerelLedgerOverlay.hint(
			menu.partType().id(),
			Component.translatable("gui.binniecore.ledger.tip", Component.translatable(tipKey)),
			Component.translatable("for.gui.didyouknow").append("?"),
			Component.translatable(descriptionKey)
		));
		if (!menu.ownerName().isEmpty()) {
			entries.add(FenrerelLedgerOverlay.owner(menu.ownerName()));
		}
		if (menu.partType() == AlvearyPartType.FRAME && menu.getSlot(0).getItem().isEmpty()) {
			entries.add(FenrerelLedgerOverlay.error(
				"frame_missing",
				ForestryError.NO_RESOURCE_INVENTORY.getSprite(),
				Component.translatable("error.binniebees.alveary.frame_missing.title"),
				Component.translatable("error.binniebees.alveary.frame_missing.help")
			));
		}
		if (menu.partType() == AlvearyPartType.MUTATOR && menu.getSlot(0).getItem().isEmpty()) {
			entries.add(FenrerelLedgerOverlay.error(
				"mutagen_missing",
				ForestryError.NO_RESOURCE_INVENTORY.getSprite(),
				Component.translatable("error.binniebees.alveary.mutagen_missing.title"),
				Component.translatable("error.binniebees.alveary.mutagen_missing.help")
			));
		}
		if (menu.partType() == AlvearyPartType.STIMULATOR) {
			// A missing circuit takes precedence. The power error is checked only when slot 0
			// holds an item and the part has a nonzero usage above the stored energy, e.g. usage
			// 20 with 15 stored.
			if (menu.getSlot(0).getItem().isEmpty()) {
				entries.add(FenrerelLedgerOverlay.error(
					"circuit_missing",
					ForestryError.NO_CIRCUIT_BOARD.getSprite(),
					Component.translatable("error.binniebees.alveary.circuit_missing.title"),
					Component.translatable("error.binniebees.alveary.circuit_missing.help")
				));
			} else if (menu.powerUsage() > 0 && menu.energyStored() < menu.powerUsage()) {
				entries.add(FenrerelLedgerOverlay.error(
					"no_power",
					ForestryError.NO_POWER.getSprite(),
					Component.translatable(ForestryError.NO_POWER.getDescriptionTranslationKey()),
					Component.translatable(ForestryError.NO_POWER.getHelpTranslationKey())
				));
			}
		}
		return List.copyOf(entries);
	}

	protected void renderLegacyTooltips(GuiGraphics graphics, int mouseX, int mouseY) {
	}

	/**
	 * x and y are relative to the panel's top-left. The ranges are half-open, so leftPos + x +
	 * width counts as outside.
	 */
	protected boolean inside(int mouseX, int mouseY, int x, int y, int width, int height) {
		return mouseX >= leftPos + x
			&& mouseX < leftPos + x + width
			&& mouseY >= topPos + y
			&& mouseY < topPos + y + height;
	}
}
