/*
 * Base for the Genetics machine screens: it sizes the window from the machine's layout, and on
 * each frame renderBg clears the recorded hit areas (error icon, charge bar, tanks) before the
 * subclass's renderMachineFace records them again through renderError, renderCharge and
 * renderTank. render then uses those areas for hover tooltips, for the red highlights shown while
 * the error icon is hovered, and for a JEI hint over the title, so they always reflect the latest
 * background pass. Clicks go to the ledger overlay first, then to the redstone button, which asks
 * the server for the next mode. Subclasses supply validator sprites and may override the tank and
 * input hooks.
 */
package fenrerel.genetics.client;

import fenrerel.core.client.FenrerelLedgerOverlay;
import fenrerel.core.client.MachineScreenWidgets;
import fenrerel.core.machine.MachineMenu;
import fenrerel.core.machine.MachineProcessError;
import fenrerel.core.network.MachineRedstonePayload;
import fenrerel.core.registry.FenrerelDataComponents;
import fenrerel.core.tooltip.LegacyTooltipDescriptions;
import fenrerel.genetics.data.LaboratoryChargeData;
import fenrerel.genetics.machine.GeneticsMachineInventoryLayout;
import fenrerel.genetics.machine.GeneticsMachineLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.network.PacketDistributor;

/** Shared menu container and legacy machine-face presentation. */
public abstract class GeneticsMachineScreen extends AbstractContainerScreen<MachineMenu> {
	/**
	 * Resolved once from the menu's machine id; it fixes imageWidth and imageHeight.
	 */
	protected final GeneticsMachineLayout.Layout layout;
	/**
	 * GUI-relative top-left of the error icon, or -1 when the current face drew none; every hover
	 * check requires both values to be non-negative.
	 */
	private int errorX = -1;
	private int errorY = -1;
	/**
	 * Null when no charge bar was drawn this frame.
	 */
	private ChargeArea chargeArea;
	/**
	 * Rebuilt on each background pass; the tooltip lookup uses the first entry that contains the
	 * mouse.
	 */
	private final List<TankArea> tankAreas = new ArrayList<>();
	private final FenrerelLedgerOverlay ledgers = new FenrerelLedgerOverlay();

	protected GeneticsMachineScreen(MachineMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title);
		// A machine id without a Genetics layout fails here, before any drawing at an unknown
		// size.
		layout = GeneticsMachineLayout.forMachine(menu.machineId())
				.orElseThrow(() -> new IllegalArgumentException("Not a Genetics machine: " + menu.machineId()));
		imageWidth = layout.width();
		imageHeight = layout.height();
		// A huge offset puts the vanilla inventory label far outside the panel, so it is never
		// seen.
		inventoryLabelX = 10_000;
		inventoryLabelY = 10_000;
	}

	@Override
	protected final void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
		LegacyGeneticsGui.window(graphics, leftPos, topPos, imageWidth, imageHeight);
		// Reset before the subclass draws, so areas from an earlier frame cannot linger when this
		// frame does not draw them again.
		chargeArea = null;
		tankAreas.clear();
		errorX = errorY = -1;
		renderMachineFace(graphics, partialTick, mouseX, mouseY);
		MachineScreenWidgets.redstoneControl(
				graphics, font, leftPos + 8, topPos + 8, menu.redstoneMode(), menu.redstonePowered());

		for (int i = 0; i < menu.slots.size(); i++) {
			Slot slot = menu.slots.get(i);
			// Slots parked at -512 or beyond count as hidden: they get no frame and no validator
			// icon, and highlightSlot skips them as well.
			if (slot.x <= -512 || slot.y <= -512) {
				continue;
			}
			// The 18x18 frame sits one pixel up and left of the 16x16 item area.
			LegacyGeneticsGui.slot(graphics, leftPos + slot.x - 1, topPos + slot.y - 1);
			// Indices below machineSlotCount are machine slots; only empty ones show a validator
			// hint.
			if (i < menu.machineSlotCount() && slot.getItem().isEmpty()) {
				String sprite = validatorSprite(i);
				if (sprite != null) {
					LegacyGeneticsGui.validator(graphics, sprite, leftPos + slot.x, topPos + slot.y);
				}
			}
		}
	}

	protected abstract void renderMachineFace(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

	protected abstract String validatorSprite(int slot);

	protected final void renderError(GuiGraphics graphics, int x, int y) {
		errorX = x;
		errorY = y;
		boolean error = menu.processError() != MachineProcessError.NONE;
		// The red tint applies only while an error is pending, and the color is reset afterwards
		// so later draws are not tinted.
		if (error) graphics.setColor(1.0F, 0.25F, 0.25F, 1.0F);
		LegacyGeneticsGui.errorState(graphics, x, y);
		if (error) graphics.setColor(1.0F, 1.0F, 1.0F, 1.0F);
	}

	protected final void renderCharge(GuiGraphics graphics, int machineSlot, int x, int y, int color) {
		// An out-of-range slot draws nothing and leaves chargeArea null.
		if (machineSlot >= menu.machineSlotCount()) return;
		ItemStack stack = menu.getSlot(machineSlot).getItem();
		LaboratoryChargeData data = stack.get(FenrerelDataComponents.LABORATORY_CHARGE.get());
		// An empty slot reads 0, a non-empty stack without the charge component counts as FULL,
		// and any other stack uses its stored milli charge.
		int charge = stack.isEmpty() ? 0 : data == null ? LaboratoryChargeData.FULL : data.milliCharge();
		LegacyGeneticsGui.charge(graphics, leftPos + x, topPos + y, charge, color);
		// Stored in GUI-relative coordinates; a second call in the same frame replaces the first,
		// so only one bar gets a tooltip and a highlight.
		chargeArea = new ChargeArea(x, y, machineSlot, charge);
	}

	protected final void renderTank(GuiGraphics graphics, int x, int y, FluidStack stack, int capacity) {
		renderTank(graphics, x, y, stack, capacity, false);
	}

	protected final void renderTank(
			GuiGraphics graphics, int x, int y, FluidStack stack, int capacity, boolean horizontal) {
		LegacyGeneticsGui.tank(graphics, leftPos + x, topPos + y, stack, capacity, horizontal);
		// Vertical tanks are 18 wide by 60 tall and horizontal ones 60 by 18; the copy keeps the
		// amount that was drawn for the tooltip.
		tankAreas.add(new TankArea(
				x, y, horizontal ? 60 : 18, horizontal ? 18 : 60, stack.copy(), capacity));
	}

	@Override
	protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
		// Centers the title, so a 50-pixel title on a 176-wide panel starts at x = 63.
		graphics.drawString(font, title, (imageWidth - font.width(title)) / 2, 10, 0x555555, false);
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		// A click the ledger consumes never reaches the redstone button or the slots.
		if (ledgers.mouseClicked(mouseX, mouseY, button)) {
			return true;
		}
		int redstoneX = leftPos + 8;
		int redstoneY = topPos + 8;
		// A left click on the 16x16 button at (8,8) sends the ordinal of the next mode; the local
		// mode is left as it is until the menu reports the change.
		if (button == 0 && mouseX >= redstoneX && mouseX < redstoneX + 16 && mouseY >= redstoneY && mouseY < redstoneY + 16) {
			PacketDistributor.sendToServer(new MachineRedstonePayload(
					menu.containerId, menu.redstoneMode().next().ordinal()));
			return true;
		}
		return super.mouseClicked(mouseX, mouseY, button);
	}

	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		super.render(graphics, mouseX, mouseY, partialTick);
		// Drawn after super.render so the highlights lie over slots and items.
		renderErrorFeedback(graphics, mouseX, mouseY);
		ledgers.render(
				graphics,
				font,
				leftPos,
				topPos,
				imageWidth,
				width,
				FenrerelLedgerOverlay.machineEntries(
						menu.machineId(),
						machineInfo(),
						machineTip(),
						menu.ownerName(),
						menu.processError(),
						menu.energy(),
						menu.maxEnergy(),
						menu.maxEnergyInput()));
		renderTooltip(graphics, mouseX, mouseY);
		// When a ledger tooltip is showing, every other hover tooltip below is skipped.
		if (ledgers.renderTooltip(graphics, font, mouseX, mouseY)) {
			return;
		}

		// An empty machine slot explains its role instead of showing nothing.
		if (hoveredSlot != null && hoveredSlot.index < menu.machineSlotCount() && hoveredSlot.getItem().isEmpty()) {
			graphics.renderTooltip(font, slotRole(hoveredSlot.index), mouseX, mouseY);
		}
		int redstoneX = leftPos + 8;
		int redstoneY = topPos + 8;
		if (mouseX >= redstoneX && mouseX < redstoneX + 16 && mouseY >= redstoneY && mouseY < redstoneY + 16) {
			graphics.renderTooltip(
					font,
					MachineScreenWidgets.redstoneTooltip(font, menu.redstoneMode(), menu.redstonePowered()),
					mouseX,
					mouseY);
		}
		if (errorX >= 0 && errorY >= 0 && mouseX >= errorX && mouseX < errorX + 16 && mouseY >= errorY && mouseY < errorY + 16) {
			graphics.renderTooltip(font, MachineScreenWidgets.errorTooltip(font, menu.processError()), mouseX, mouseY);
		}
		// The reagent charge is shown as milliCharge / 100 using integer division, so 750 displays
		// as 7.
		if (chargeArea != null && chargeArea.contains(mouseX - leftPos, mouseY - topPos)) {
			graphics.renderTooltip(
					font,
					Component.translatable("tooltip.binniegenetics.reagent_charge", chargeArea.milliCharge() / 100),
					mouseX,
					mouseY);
		}
		for (TankArea tank : tankAreas) {
			if (tank.contains(mouseX - leftPos, mouseY - topPos)) {
				graphics.renderTooltip(
						font,
						tank.tooltip().stream().map(Component::getVisualOrderText).toList(),
						mouseX,
						mouseY);
				// Stops at the first match, so overlapping tanks produce only one tooltip.
				break;
			}
		}

		// Looked up by the id's path, so machines missing from the table get no JEI hint.
		GeneticsJeiAreas.Area descriptor = GeneticsJeiAreas.AREAS.get(menu.machineId().getPath());
		GeneticsJeiAreas.Resolved jeiArea = descriptor == null ? null : descriptor.resolve(font.width(title));
		boolean overRedstone = mouseX >= redstoneX && mouseX < redstoneX + 16
				&& mouseY >= redstoneY && mouseY < redstoneY + 16;
		boolean overError = errorX >= 0 && errorY >= 0 && mouseX >= errorX && mouseX < errorX + 16
				&& mouseY >= errorY && mouseY < errorY + 16;
		// The hint shows only when JEI is loaded and the mouse is over no slot, redstone button or
		// error icon, so it never competes with those tooltips.
		if (ModList.get().isLoaded("jei")
				&& jeiArea != null
				&& hoveredSlot == null
				&& !overRedstone
				&& !overError
				&& jeiArea.contains(mouseX - leftPos, mouseY - topPos)) {
			graphics.renderTooltip(font, Component.translatable("gui.binniecore.jei.show_recipes"), mouseX, mouseY);
		}
	}

	/** Ledger areas that JEI must not paint over. */
	public final List<Rect2i> ledgerAreas() {
		return ledgers.extraAreas();
	}

	private Component machineInfo() {
		// Falls back to a generic info text naming the screen title when the machine has no
		// description.
		return LegacyTooltipDescriptions.machineInfo(menu.machineId())
				.map(Component::translatable)
				.orElseGet(() -> Component.translatable("gui.binniecore.ledger.info.default", title));
	}

	private Component machineTip() {
		// A known tip is wrapped in the ledger tip format; otherwise the default tip is used.
		return LegacyTooltipDescriptions.machineTip(menu.machineId())
				.map(Component::translatable)
				.map(tip -> Component.translatable("gui.binniecore.ledger.tip", tip))
				.orElseGet(() -> Component.translatable("gui.binniecore.ledger.tip.default"));
	}

	private void renderErrorFeedback(GuiGraphics graphics, int mouseX, int mouseY) {
		MachineProcessError error = menu.processError();
		// Nothing is highlighted without a pending error or when the face drew no error icon.
		if (error == MachineProcessError.NONE || errorX < 0 || errorY < 0) return;
		// This zone is 14x14 while the tooltip zone is 16x16, so the last two pixel rows and
		// columns show the tooltip but no highlight.
		if (mouseX < errorX || mouseX >= errorX + 14 || mouseY < errorY || mouseY >= errorY + 14) return;

		// Each error kind maps to the areas that would fix it; power and owner errors highlight
		// nothing, and any kind not listed falls back to all inputs.
		switch (error) {
			case REDSTONE_PAUSED -> highlight(graphics, 8, 8, 16, 16);
			case INVALID_INPUT -> highlightInvalidInput(graphics);
			case NO_SERUM, INVALID_SERUM, INVALID_SERUM_MISMATCH, DEFUNCT_SERUM, EMPTY_SERUM, NO_GENE, ITEM_FILLED -> highlightSerumSlots(graphics);
			case NO_EMPTY_SEQUENCER -> highlightSlot(graphics, 1);
			case NO_INDIVIDUAL, NO_SEQUENCE, ALREADY_ANALYZED -> highlightInputSlots(graphics);
			case CANNOT_ACCLIMATISE -> {
				highlightInputSlots(graphics);
				highlightAcclimatiserReagents(graphics);
			}
			case NO_ENZYME, NO_DYE -> {
				highlightSlot(graphics, 2);
				highlightCharge(graphics);
			}
			// secondary selects a second tank; what the flags mean is left to the subclass, and
			// the default hook draws nothing.
			case INSUFFICIENT_DNA -> highlightTank(graphics, false, true);
			case INSUFFICIENT_BACTERIA -> highlightTank(graphics, false, false);
			case INSUFFICIENT_ETHANOL, INSUFFICIENT_VECTOR, INSUFFICIENT_LIQUID, TANK_EMPTY, TANK_DIFFERENT_FLUID -> highlightTank(graphics, false, false);
			case OUTPUT_TANK_FULL, NO_SPACE_TANK, TANK_FULL -> highlightTank(graphics, true, false);
			case OUTPUT_BLOCKED, NO_SPACE -> highlightOutputSlots(graphics);
			case NO_POWER, NO_OWNER -> {
			}
			case NO_ITEM, INVALID_ITEM, NO_RECIPE, INVALID_RECIPE -> highlightAllInputs(graphics);
			default -> highlightAllInputs(graphics);
		}
	}

	/** Machines with a visible single energy store override this semantic hook. */
	protected void highlightEnergy(GuiGraphics graphics) {}

	/** Machines with a visible tank override this semantic hook. */
	protected void highlightTank(GuiGraphics graphics, boolean output, boolean secondary) {}

	/** Machines whose only tank is an input must encompass it in the all-inputs diagnosis. */
	protected boolean includePrimaryTankInAllInputErrors() {
		return false;
	}

	protected void highlightInvalidInput(GuiGraphics graphics) {
		highlightInputSlots(graphics);
	}

	protected void highlightSerumSlots(GuiGraphics graphics) {
		// Slot 1 acts as the main serum slot, together with any serum reserve slots this machine's
		// layout defines.
		highlightSlot(graphics, 1);
		for (int slot : GeneticsMachineInventoryLayout.slots(menu.machineId(), GeneticsMachineInventoryLayout.Group.SERUM_RESERVE)) {
			highlightSlot(graphics, slot);
		}
	}

	private void highlightAllInputs(GuiGraphics graphics) {
		for (int i = 0; i < menu.machineSlotCount(); i++) {
			// Indices 3 to 5, plus any slot the layout marks as output, count as outputs; every
			// other machine slot counts as an input.
			if ((i < 3 || i > 5) && !GeneticsMachineInventoryLayout.isOutput(menu.machineId(), i)) {
				highlightSlot(graphics, i);
			}
		}
		// The tank is added only when the subclass opts in.
		if (includePrimaryTankInAllInputErrors()) {
			highlightTank(graphics, false, false);
		}
	}

	protected final void highlightInputSlots(GuiGraphics graphics) {
		highlightSlot(graphics, 0);
		for (int slot : GeneticsMachineInventoryLayout.slots(menu.machineId(), GeneticsMachineInventoryLayout.Group.INPUT_RESERVE)) {
			highlightSlot(graphics, slot);
		}
		for (int slot : GeneticsMachineInventoryLayout.slots(menu.machineId(), GeneticsMachineInventoryLayout.Group.QUEUE)) {
			highlightSlot(graphics, slot);
		}
	}

	protected final void highlightAcclimatiserReagents(GuiGraphics graphics) {
		highlightSlot(graphics, 1);
		highlightSlot(graphics, 2);
		for (int slot : GeneticsMachineInventoryLayout.slots(menu.machineId(), GeneticsMachineInventoryLayout.Group.ACCLIMATISER)) {
			highlightSlot(graphics, slot);
		}
	}

	private void highlightOutputSlots(GuiGraphics graphics) {
		for (int i = 0; i < menu.machineSlotCount(); i++) {
			// The exact complement of the input test in highlightAllInputs.
			if ((i >= 3 && i <= 5) || GeneticsMachineInventoryLayout.isOutput(menu.machineId(), i)) {
				highlightSlot(graphics, i);
			}
		}
	}

	protected final void highlightSlot(GuiGraphics graphics, int slotIndex) {
		// Out-of-range and hidden slots are ignored, so callers can pass layout indices without
		// checking them first.
		if (slotIndex < 0 || slotIndex >= menu.machineSlotCount()) return;
		Slot slot = menu.getSlot(slotIndex);
		if (slot.x <= -512 || slot.y <= -512) return;
		highlight(graphics, slot.x - 1, slot.y - 1, 18, 18);
	}

	private void highlightCharge(GuiGraphics graphics) {
		if (chargeArea != null) {
			// 4x18 matches the ChargeArea hit box.
			highlight(graphics, chargeArea.x(), chargeArea.y(), 4, 18);
		}
	}

	protected final void highlight(GuiGraphics graphics, int x, int y, int width, int height) {
		// Inset by one pixel on each side, so an 18x18 slot box fills the inner 16x16 with
		// translucent red.
		graphics.fill(
				leftPos + x + 1,
				topPos + y + 1,
				leftPos + x + width - 1,
				topPos + y + height - 1,
				0x80FF3030);
	}

	private Component slotRole(int slot) {
		// Precedence runs from the validator sprite key, to the layout group's lowercased name, to
		// fixed names by index.
		String sprite = validatorSprite(slot);
		if (sprite != null) {
			return Component.translatable("tooltip.binniegenetics.slot." + sprite);
		}
		Optional<GeneticsMachineInventoryLayout.SlotDefinition> definition =
				GeneticsMachineInventoryLayout.slot(menu.machineId(), slot);
		if (definition.isPresent()) {
			// For example, group SERUM_RESERVE yields tooltip.binniegenetics.slot.serum_reserve.
			return Component.translatable(
					"tooltip.binniegenetics.slot."
							+ definition.get().group().name().toLowerCase(Locale.ROOT));
		}
		if (slot == 0) return Component.translatable("tooltip.binniegenetics.slot.input");
		if (slot == 1) return Component.translatable("tooltip.binniegenetics.slot.catalyst");
		if (slot == 2) return Component.translatable("tooltip.binniegenetics.slot.reagent");
		if (slot >= 3 && slot <= 4) return Component.translatable("tooltip.binniegenetics.slot.output");
		return Component.translatable("tooltip.binniegenetics.slot.machine");
	}

	/**
	 * GUI-relative 4-by-18 bar, matching the size used in highlightCharge.
	 */
	private record ChargeArea(int x, int y, int slot, int milliCharge) {
		boolean contains(int mouseX, int mouseY) {
			return mouseX >= x && mouseX < x + 4 && mouseY >= y && mouseY < y + 18;
		}
	}

	private record TankArea(int x, int y, int width, int height, FluidStack fluid, int capacity) {
		boolean contains(int mouseX, int mouseY) {
			return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
		}

		List<Component> tooltip() {
			// An empty tank still shows the amount line, so the tooltip reads as 0 of its
			// capacity.
			Component name = fluid.isEmpty()
					? Component.translatable("tooltip.binniecore.tank.empty")
					: fluid.getHoverName();
			return List.of(
					name,
					Component.translatable("tooltip.binniecore.tank.amount", fluid.getAmount(), capacity));
		}
	}
}
