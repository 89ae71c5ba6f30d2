/*
 * Draws the shared client screen for machine menus, in one of two looks chosen once in the
 * constructor. If a layout is registered for the menu's machine id, the window is sized from it
 * and drawn as a bevelled panel with slot frames. Otherwise a fixed 176x166 flat view with
 * progress, energy and fluid bars is drawn. Subclasses fill in the machine face, extra clicks,
 * error feedback and tooltips through the empty or false-returning hooks, and use the tank,
 * energy, panel and tooltip helpers. Clicks and tooltips go to the ledger overlay first, then the
 * redstone button, then the subclass, then the base container.
 */
package fenrerel.core.client;

import fenrerel.core.machine.MachineMenu;
import fenrerel.core.machine.MachineProcessError;
import fenrerel.core.machine.MachineUiLayout;
import fenrerel.core.network.MachineRedstonePayload;
import fenrerel.core.tooltip.LegacyTooltipDescriptions;

import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Every coordinate given to the helpers is relative to the window's top-left corner (leftPos,
 * topPos); each helper adds that offset itself.
 */
public abstract class MachineScreen extends AbstractContainerScreen<MachineMenu> {
	protected static final ResourceLocation PANELS = ResourceLocation.fromNamespaceAndPath("binniecore", "textures/gui/craftgui-panels.png");
	protected static final ResourceLocation SLOTS = ResourceLocation.fromNamespaceAndPath("binniecore", "textures/gui/craftgui-slots.png");
	protected static final ResourceLocation CONTROLS = ResourceLocation.fromNamespaceAndPath("binniecore", "textures/gui/craftgui-controls.png");
	protected static final ResourceLocation VALIDATOR_BLOCK = ResourceLocation.fromNamespaceAndPath("binniecore", "textures/items/validator/block.0.png");
	protected static final ResourceLocation EXTRA_TREES_GUI = ResourceLocation.fromNamespaceAndPath("binnietrees", "textures/gui/legacy/gui.png");
	/**
	 * Null when no layout exists for the machine id; this null check picks the branch in renderBg,
	 * renderLabels and render.
	 */
	protected final MachineUiLayout sourceLayout;
	/**
	 * One overlay per screen; its click handling, drawing and tooltip run before the screen's own.
	 */
	private final FenrerelLedgerOverlay ledgers = new FenrerelLedgerOverlay();

	protected MachineScreen(MachineMenu menu, Inventory playerInventory, Component title) {
		super(menu, playerInventory, title);
		this.sourceLayout = MachineUiLayout.forMachine(menu.machineId()).orElse(null);
		if (this.sourceLayout != null) {
			this.imageWidth = this.sourceLayout.width();
			this.imageHeight = this.sourceLayout.height();
			this.inventoryLabelX = this.sourceLayout.playerInventory().x();
			// Puts the player inventory label 11 pixels above the inventory's top row from the
			// layout.
			this.inventoryLabelY = this.sourceLayout.playerInventory().y() - 11;
		} else {
			// Without a layout the window keeps the usual 176x166 container size, which the
			// hard-coded offsets in renderGenericMachine assume.
			this.imageWidth = 176;
			this.imageHeight = 166;
		}
	}

	/**
	 * Window decoration is drawn first so the machine face drawn by the subclass lands on top of
	 * it.
	 */
	protected final void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
		if (this.sourceLayout != null) {
			this.renderSourceWindowAndSlots(graphics);
			this.renderMachineFace(graphics, partialTick, mouseX, mouseY);
		} else {
			this.renderGenericMachine(graphics);
			this.renderMachineFace(graphics, partialTick, mouseX, mouseY);
		}
	}

	protected void renderMachineFace(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
	}

	protected final void renderGenericMachine(GuiGraphics graphics) {
		int left = this.leftPos;
		int top = this.topPos;
		graphics.fill(left, top, left + this.imageWidth, top + this.imageHeight, 0xFF20262C);
		graphics.fill(left + 7, top + 7, left + this.imageWidth - 7, top + 75, 0xFF313A43);
		graphics.fill(left + 25, top + 34, left + 43, top + 52, 0xFF11161B);
		graphics.fill(left + 61, top + 34, left + 79, top + 52, 0xFF11161B);
		graphics.fill(left + 79, top + 57, left + 97, top + 75, 0xFF11161B);
		graphics.fill(left + 115, top + 34, left + 133, top + 52, 0xFF11161B);
		graphics.fill(left + 139, top + 34, left + 157, top + 52, 0xFF11161B);
		graphics.fill(left + 139, top + 57, left + 157, top + 75, 0xFF11161B);
		// The ratio is scaled to a 42-pixel bar, and the zero guard avoids dividing by zero. For
		// example, 50 of 200 gives 42 * 50 / 200 = 10 pixels.
		int progressWidth = this.menu.maxProgress() <= 0 ? 0 : 42 * this.menu.progress() / this.menu.maxProgress();
		graphics.fill(left + 62, top + 57, left + 62 + progressWidth, top + 62, 0xFFFFFFFF);
		// The bar grows upward from top + 68, up to 50 pixels. For example, 3000 of 10000 energy
		// gives a 15-pixel column from top + 53 to top + 68.
		int energyHeight = this.menu.maxEnergy() <= 0 ? 0 : 50 * this.menu.energy() / this.menu.maxEnergy();
		graphics.fill(left + 151, top + 68 - energyHeight, left + 158, top + 68, 0xFFFF3030);
		int fluidHeight = this.menu.fluidCapacity() <= 0 ? 0 : 50 * this.menu.fluid() / this.menu.fluidCapacity();
		graphics.fill(left + 162, top + 68 - fluidHeight, left + 169, top + 68, 0xFF3090FF);
		this.renderSharedStatusOverlay(graphics);
	}

	protected final void renderSourceWindowAndSlots(GuiGraphics graphics) {
		int x = this.leftPos;
		int y = this.topPos;
		// Four nested fills, each inset further, leave 1-pixel rings of the outer colours around
		// the last fill, which gives the bevelled window edge.
		graphics.fill(x, y, x + this.imageWidth, y + this.imageHeight, 0xFF373737);
		graphics.fill(x + 1, y + 1, x + this.imageWidth - 1, y + this.imageHeight - 1, 0xFFFFFFFF);
		graphics.fill(x + 3, y + 3, x + this.imageWidth - 3, y + this.imageHeight - 3, 0xFF8B8B8B);
		graphics.fill(x + 4, y + 4, x + this.imageWidth - 4, y + this.imageHeight - 4, 0xFFC6C6C6);
		MachineScreenWidgets.redstoneControl(graphics, this.font, x + MachineScreenWidgets.REDSTONE_X, y + MachineScreenWidgets.REDSTONE_Y, this.menu.redstoneMode(), this.menu.redstonePowered());
		for (Slot slot : this.menu.slots) {
			// Only slots whose position lies inside the window get a frame, so slots parked at
			// negative or out-of-window coordinates draw nothing.
			if (slot.x >= 0 && slot.y >= 0 && slot.x < this.imageWidth && slot.y < this.imageHeight) {
				// Drawn one pixel up and left of the slot position, because the 18x18 frame
				// surrounds the 16x16 item area.
				graphics.blit(SLOTS, x + slot.x - 1, y + slot.y - 1, 4, 4, 18, 18, 256, 256);
			}
		}
	}

	/**
	 * Draws three nested rectangles: a 1-pixel outer ring, a 1-pixel inner ring, and a dark or
	 * grey fill chosen by black.
	 */
	protected final void renderSourcePanel(GuiGraphics graphics, int x, int y, int width, int height, boolean black) {
		int outer = 0xFF4A4A4A;
		int inner = 0xFFD9D9D9;
		int fill = black ? 0xFF171717 : 0xFF919191;
		graphics.fill(this.leftPos + x, this.topPos + y, this.leftPos + x + width, this.topPos + y + height, outer);
		graphics.fill(this.leftPos + x + 1, this.topPos + y + 1, this.leftPos + x + width - 1, this.topPos + y + height - 1, inner);
		graphics.fill(this.leftPos + x + 2, this.topPos + y + 2, this.leftPos + x + width - 2, this.topPos + y + height - 2, fill);
	}

	protected final void validator(GuiGraphics graphics, int x, int y) {
		graphics.blit(VALIDATOR_BLOCK, this.leftPos + x + 1, this.topPos + y + 1, 0, 0, 16, 16, 16, 16);
	}

	protected final void sourceError(GuiGraphics graphics, int x, int y) {
		boolean error = this.menu.processError() != MachineProcessError.NONE;
		if (error) {
			// The tint applies to the next blit only and is reset right after, so later draws are
			// not reddened.
			graphics.setColor(1.0F, 0.25F, 0.25F, 1.0F);
		}
		graphics.blit(CONTROLS, this.leftPos + x, this.topPos + y, 44, 30, 14, 14, 256, 256);
		if (error) {
			graphics.setColor(1.0F, 1.0F, 1.0F, 1.0F);
		}
	}

	protected final void drawTank(GuiGraphics graphics, int x, int y, FluidStack fluid, int amount, int capacity) {
		int absoluteX = this.leftPos + x;
		int absoluteY = this.topPos + y;
		graphics.blit(SLOTS, absoluteX, absoluteY, 8, 28, 18, 60, 256, 256);
		// The fill height is clamped to the 58-pixel interior, and an empty stack or zero capacity
		// gives no fill. For example, 4000 of 8000 gives 29 pixels.
		int height = fluid.isEmpty() || capacity <= 0 ? 0 : 58 * Math.clamp(amount, 0, capacity) / capacity;
		if (height > 0) {
			var extension = IClientFluidTypeExtensions.of(fluid.getFluid());
			TextureAtlasSprite sprite = Minecraft.getInstance()
				.getTextureAtlas(InventoryMenu.BLOCK_ATLAS)
				.apply(extension.getStillTexture(fluid));
			int tint = extension.getTintColor(fluid);
			// The scissor keeps only the bottom height rows of the interior, so the fluid rises
			// from the tank floor.
			graphics.enableScissor(absoluteX + 1, absoluteY + 59 - height, absoluteX + 17, absoluteY + 59);
			// Only the RGB bytes of the tint are used; alpha is forced to 1.
			graphics.setColor(((tint >>> 16) & 0xFF) / 255.0F, ((tint >>> 8) & 0xFF) / 255.0F, (tint & 0xFF) / 255.0F, 1.0F);
			// Stacks 16-pixel sprite tiles at offsets 0, 16, 32 and 48, covering 64 rows; the
			// scissor clips whatever lies beyond the fill.
			for (int tileY = 0; tileY < 58; tileY += 16) {
				graphics.blit(absoluteX + 1, absoluteY + 1 + tileY, 0, 16, 16, sprite);
			}
			graphics.setColor(1.0F, 1.0F, 1.0F, 1.0F);
			graphics.disableScissor();
		}
		// A second blit over the fluid draws the tank's foreground on top.
		graphics.blit(SLOTS, absoluteX, absoluteY, 32, 28, 18, 60, 256, 256);
	}

	protected final void drawEnergyBar(GuiGraphics graphics, int x, int y, int width, int height, boolean horizontal) {
		int absoluteX = this.leftPos + x;
		int absoluteY = this.topPos + y;
		// Draws in three passes: background slice, tinted fill, then an untinted overlay slice.
		nineSlice(graphics, CONTROLS, absoluteX, absoluteY, width, height, 40, 50, 12, 14, 1);
		float percent = this.menu.maxEnergy() <= 0 ? 0.0F : Math.clamp((float) this.menu.energy() / this.menu.maxEnergy(), 0.0F, 1.0F);
		// The colour goes from red through yellow to green. At 25% it is red 255 and green
		// round(127.5) = 128; at 75% it is red round(127.5) = 128 and green 255.
		int red = percent > 0.5F ? Math.round(255.0F * (2.0F - 2.0F * percent)) : 255;
		int green = percent > 0.5F ? 255 : Math.round(510.0F * percent);
		graphics.setColor(red / 255.0F, green / 255.0F, 0.0F, 1.0F);
		if (horizontal) {
			// The fill spans the inner width minus a 1-pixel border. For example, width 50 at 75%
			// gives round(48 * 0.75) = 36 pixels.
			int fill = Math.round((width - 2) * percent);
			if (fill > 0) {
				nineSlice(graphics, CONTROLS, absoluteX + 1, absoluteY + 1, fill, Math.max(1, height - 2), 4, 50, 12, 14, 1);
			}
		} else {
			int fill = Math.round((height - 2) * percent);
			if (fill > 0) {
				// A vertical fill is anchored at the inner bottom edge and grows upward by fill
				// pixels.
				nineSlice(graphics, CONTROLS, absoluteX + 1, absoluteY + height - 1 - fill, Math.max(1, width - 2), fill, 4, 50, 12, 14, 1);
			}
		}
		graphics.setColor(1.0F, 1.0F, 1.0F, 1.0F);
		nineSlice(graphics, CONTROLS, absoluteX, absoluteY, width, height, 22, 50, 12, 14, 1);
	}

	/**
	 * Draws the four edge-by-edge corners, then tiles the source's centre region over the interior
	 * in steps of the source size minus both edges. Partial tiles at the far side are trimmed with
	 * Math.min.
	 */
	private static void nineSlice(GuiGraphics g, ResourceLocation texture, int x, int y, int width, int height, int u, int v, int sourceWidth, int sourceHeight, int edge) {
		g.blit(texture, x, y, u, v, edge, edge, 256, 256);
		g.blit(texture, x + width - edge, y, u + sourceWidth - edge, v, edge, edge, 256, 256);
		g.blit(texture, x, y + height - edge, u, v + sourceHeight - edge, edge, edge, 256, 256);
		g.blit(texture, x + width - edge, y + height - edge, u + sourceWidth - edge, v + sourceHeight - edge, edge, edge, 256, 256);
		// With sourceWidth 12, edge 1 and width 50, the step is 10, so xx runs 1, 11, 21, 31, 41,
		// and the last tile is min(10, 50 - 1 - 41) = 8 wide.
		for (int xx = edge; xx < width - edge; xx += sourceWidth - edge * 2) {
			int w = Math.min(sourceWidth - edge * 2, width - edge - xx);
			for (int yy = edge; yy < height - edge; yy += sourceHeight - edge * 2) {
				int h = Math.min(sourceHeight - edge * 2, height - edge - yy);
				g.blit(texture, x + xx, y + yy, u + edge, v + edge, w, h, 256, 256);
			}
		}
	}

	protected static int fluidColor(FluidStack stack, int fallback) {
		if (stack == null || stack.isEmpty()) {
			return fallback;
		}
		// ORing in 0xFF000000 forces full alpha, so the result is always an opaque ARGB colour.
		return IClientFluidTypeExtensions.of(stack.getFluid()).getTintColor(stack) | 0xFF000000;
	}

	protected final void renderSharedStatusOverlay(GuiGraphics graphics) {
		MachineScreenWidgets.redstoneControl(graphics, this.font, this.leftPos + MachineScreenWidgets.REDSTONE_X, this.topPos + MachineScreenWidgets.REDSTONE_Y, this.menu.redstoneMode(), this.menu.redstonePowered());
		boolean error = this.menu.processError() != MachineProcessError.NONE;
		if (error) {
			graphics.setColor(1.0F, 0.25F, 0.25F, 1.0F);
		}
		// The icon sits 42 pixels left of the window's right edge and 8 down. render checks this
		// same 14x14 spot for the error tooltip when there is no layout.
		graphics.blit(CONTROLS, this.leftPos + this.imageWidth - 42, this.topPos + 8, 44, 30, 14, 14, 256, 256);
		if (error) {
			graphics.setColor(1.0F, 1.0F, 1.0F, 1.0F);
		}
	}

	@Override
	protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
		if (this.sourceLayout != null) {
			// With a layout, the title is centred horizontally at y 12; otherwise it uses the
			// default title position. Neither branch draws the inventory label.
			graphics.drawString(this.font, this.title, (this.imageWidth - this.font.width(this.title)) / 2, 12, 0x555555, false);
			return;
		}
		graphics.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, 0x555555, false);
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		// The ledger overlay gets first refusal, so a click on an open ledger never reaches slots
		// or the redstone button.
		if (this.ledgers.mouseClicked(mouseX, mouseY, button)) {
			return true;
		}
		if (button == 0) {
			if (inside((int) mouseX - this.leftPos, (int) mouseY - this.topPos, MachineScreenWidgets.REDSTONE_X, MachineScreenWidgets.REDSTONE_Y, MachineScreenWidgets.REDSTONE_SIZE, MachineScreenWidgets.REDSTONE_SIZE)) {
				// Sends the container id and the ordinal of the next redstone mode. The local mode
				// is not changed here; the new mode shows only when the menu's value changes.
				PacketDistributor.sendToServer(new MachineRedstonePayload(this.menu.containerId, this.menu.redstoneMode().next().ordinal()));
				return true;
			}
		}
		// Runs after the redstone check and before the base container click handling, so a
		// subclass can claim its own areas before slot handling sees them.
		if (this.handleMachineClick(mouseX, mouseY, button)) {
			return true;
		}
		return super.mouseClicked(mouseX, mouseY, button);
	}

	protected boolean handleMachineClick(double mouseX, double mouseY, int button) {
		return false;
	}

	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		// super.render draws the background, slots and items, so the feedback and ledgers below
		// are painted over them.
		super.render(graphics, mouseX, mouseY, partialTick);
		if (this.sourceLayout != null) {
			this.renderSourceErrorFeedback(graphics, mouseX, mouseY);
		}
		this.renderAdditionalErrorFeedback(graphics, mouseX, mouseY);
		this.renderLedgers(graphics, mouseX, mouseY);
		this.renderTooltip(graphics, mouseX, mouseY);
		// A ledger tooltip, when shown, stops all later tooltips so two tooltips are not drawn at
		// once.
		if (this.ledgers.renderTooltip(graphics, this.font, mouseX, mouseY)) {
			return;
		}
		// An occupied machine slot shows its item tooltip from renderTooltip; skipping the
		// subclass tooltip avoids drawing a second one over it.
		boolean occupiedMachineSlot = this.hoveredSlot != null
			&& this.hoveredSlot.index < this.menu.machineSlotCount()
			&& !this.hoveredSlot.getItem().isEmpty();
		if (this.sourceLayout != null && !occupiedMachineSlot && this.sourceMachineTooltip(graphics, mouseX, mouseY)) {
			return;
		}
		int titleWidth = this.font.width(this.title);
		int titleX = this.leftPos + (this.imageWidth - titleWidth) / 2;
		// The recipe hint appears only if the subclass opts in and JEI is loaded, and only while
		// the mouse is over the centred title's 12-pixel-high strip.
		if (this.hasJeiRecipes() && ModList.get().isLoaded("jei") && mouseX >= titleX && mouseX < titleX + titleWidth && mouseY >= this.topPos + 8 && mouseY < this.topPos + 20) {
			graphics.renderTooltip(this.font, Component.translatable("gui.binniecore.jei.show_recipes"), mouseX, mouseY);
		} else if (inside(mouseX - this.leftPos, mouseY - this.topPos, MachineScreenWidgets.REDSTONE_X, MachineScreenWidgets.REDSTONE_Y, MachineScreenWidgets.REDSTONE_SIZE, MachineScreenWidgets.REDSTONE_SIZE)) {
			graphics.renderTooltip(this.font, MachineScreenWidgets.redstoneTooltip(this.font, this.menu.redstoneMode(), this.menu.redstonePowered()), mouseX, mouseY);
		}
		// The error icon tooltip is handled here only without a layout; with a layout, subclasses
		// place their own error icon through sourceError.
		if (this.sourceLayout == null && inside(mouseX - this.leftPos, mouseY - this.topPos, this.imageWidth - 42, 8, 14, 14)) {
			graphics.renderTooltip(this.font, MachineScreenWidgets.errorTooltip(this.font, this.menu.processError()), mouseX, mouseY);
		}
	}

	protected final void renderLedgers(GuiGraphics graphics, int mouseX, int mouseY) {
		// Ledger entries are rebuilt every frame from current menu values, so energy and error
		// state stay current.
		this.ledgers.render(graphics, this.font, this.leftPos, this.topPos, this.imageWidth, this.width, FenrerelLedgerOverlay.machineEntries(
			this.menu.machineId(), this.machineInfo(), this.machineTip(), this.menu.ownerName(),
			this.menu.processError(), this.menu.energy(), this.menu.maxEnergy(), this.menu.maxEnergyInput()));
	}

	public final List<Rect2i> ledgerAreas() {
		return this.ledgers.extraAreas();
	}

	protected void renderAdditionalErrorFeedback(GuiGraphics graphics, int mouseX, int mouseY) {
	}

	protected void renderSourceErrorFeedback(GuiGraphics graphics, int mouseX, int mouseY) {
	}

	protected boolean sourceMachineTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
		return false;
	}

	protected boolean hasJeiRecipes() {
		return false;
	}

	protected Component machineInfo() {
		return LegacyTooltipDescriptions.machineInfo(this.menu.machineId())
			.map(Component::translatable)
			.orElseGet(() -> Component.translatable("gui.binniecore.ledger.info.default", this.title));
	}

	protected Component machineTip() {
		return LegacyTooltipDescriptions.machineTip(this.menu.machineId())
			.map(Component::translatable)
			.map(tip -> Component.translatable("gui.binniecore.ledger.tip", tip))
			.orElseGet(() -> Component.translatable("gui.binniecore.ledger.tip.default"));
	}

	protected final void highlight(GuiGraphics graphics, int x, int y, int width, int height) {
		// Draws a half-transparent red fill (alpha 0x80) inset by one pixel, leaving the frame's
		// edge visible.
		graphics.fill(this.leftPos + x + 1, this.topPos + y + 1, this.leftPos + x + width - 1, this.topPos + y + height - 1, 0x80FF3030);
	}

	protected static boolean inside(int mouseX, int mouseY, int x, int y, int width, int height) {
		// The ranges are half-open: x itself is inside, x + width is not.
		return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
	}

	/**
	 * Each tooltip helper returns true, so a subclass's sourceMachineTooltip can return the
	 * helper's result and stop further tooltips in render.
	 */
	protected final boolean tooltip(GuiGraphics graphics, Component text, int mouseX, int mouseY) {
		graphics.renderTooltip(this.font, text, mouseX, mouseY);
		return true;
	}

	protected final boolean energyTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
		graphics.renderTooltip(this.font, tooltipLines(
			Component.translatable("gui.binniecore.energy.bar"),
			Component.literal(this.menu.energy() + "/" + this.menu.maxEnergy() + " FE").withStyle(ChatFormatting.GRAY)
		), mouseX, mouseY);
		return true;
	}

	protected final boolean progressTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
		int total = this.legacyProcessLength();
		// When no process is running (maxProgress 0 or less), progress counts as 0 and the total
		// falls back to legacyProcessLength, which by default is max(1, 0) = 1 tick.
		int progress = this.menu.maxProgress() > 0 ? this.menu.progress() : 0;
		int activeTotal = this.menu.maxProgress() > 0 ? this.menu.maxProgress() : total;
		String state = progress == 0 ? "Not in Progress" : "In Progress";
		graphics.renderTooltip(this.font, tooltipLines(
			Component.translatable("gui.binniecore.progress.title"),
			Component.literal(state),
			Component.translatable("gui.binniecore.progress.time_left", legacyTime(Math.max(0, activeTotal - progress))),
			Component.translatable("gui.binniecore.progress.time_total", legacyTime(activeTotal)),
			Component.translatable("gui.binniecore.progress.energy_total", this.legacyProcessEnergy() * 10)
		), mouseX, mouseY);
		return true;
	}

	protected final boolean errorTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
		graphics.renderTooltip(this.font, MachineScreenWidgets.errorTooltip(this.font, this.menu.processError()), mouseX, mouseY);
		return true;
	}

	protected final boolean fluidTooltip(GuiGraphics graphics, String emptyValidatorKey, FluidStack stack, int amount, int capacity, int mouseX, int mouseY) {
		if (stack.isEmpty()) {
			// The insert or extract wording is chosen only from the validator key's suffix: a key
			// ending in fermented, distilled or output reads as extract.
			boolean output = emptyValidatorKey.endsWith("fermented") || emptyValidatorKey.endsWith("distilled") || emptyValidatorKey.endsWith("output");
			graphics.renderTooltip(this.font, tooltipLines(
				Component.translatable("gui.binniecore.tank.validated", Component.translatable(emptyValidatorKey)),
				Component.translatable("gui.binniecore.tank.capacity", capacity),
				Component.translatable(output ? "gui.binniecore.side.extract" : "gui.binniecore.side.insert", "Any")
			), mouseX, mouseY);
			return true;
		}
		// Integer division truncates the percent. For example, 2500 of 8000 shows 31, and zero
		// capacity shows 0.
		int percent = capacity <= 0 ? 0 : amount * 100 / capacity;
		graphics.renderTooltip(this.font, tooltipLines(
			stack.getHoverName(),
			Component.translatable("gui.binniecore.tank.percent", percent),
			Component.translatable("gui.binniecore.tank.amount", amount)
		), mouseX, mouseY);
		return true;
	}

	protected static List<FormattedCharSequence> tooltipLines(Component... lines) {
		return Arrays.stream(lines).map(Component::getVisualOrderText).toList();
	}

	protected int legacyProcessLength() {
		return Math.max(1, this.menu.maxProgress());
	}

	protected int legacyProcessEnergy() {
		return 0;
	}

	/**
	 * Converts ticks at 20 per second and drops leftover ticks. For example, 3700 ticks gives 185
	 * seconds, shown as "3 minutes 5 seconds"; 1200 gives "1 minute"; 30 gives "1 second"; and
	 * anything under 20 gives "0 seconds".
	 */
	protected static String legacyTime(int ticks) {
		int seconds = ticks / 20;
		int minutes = seconds / 60;
		seconds %= 60;
		if (minutes == 0) {
			return seconds + " " + (seconds == 1 ? "second" : "seconds");
		}
		if (seconds == 0) {
			return minutes + " " + (minutes == 1 ? "minute" : "minutes");
		}
		return minutes + " " + (minutes == 1 ? "minute" : "minutes") + " " + seconds + " " + (seconds == 1 ? "second" : "seconds");
	}
}
