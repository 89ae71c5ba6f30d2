/*
 * Draws the fruit press: a fruit-slot marker, an output tank, a tray showing the item in source
 * slot 6, and a press-plate sprite that moves down as far as 16 pixels as progress rises. A left
 * click in the press area sends a MachineScreenActionPayload that clears or presses depending on
 * where the click falls relative to the plate. Every tank error highlights the output tank, the
 * only tank drawn.
 */
package fenrerel.trees.client.screen;

import fenrerel.core.machine.MachineMenu;
import fenrerel.core.machine.MachineProcessError;
import fenrerel.core.network.MachineScreenActionPayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

public final class PressScreen extends FenrerelTreesProcessorScreen {
	public PressScreen(MachineMenu menu, Inventory playerInventory, Component title) {
		super(menu, playerInventory, title);
	}

	@Override
	protected void renderMachineFace(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
		validator(graphics, 24, 52);
		sourceError(graphics, errorX(), errorY());
		drawTank(graphics, 99, 32, menu.outputFluidStack(), menu.outputFluid(), menu.outputFluidCapacity());
		graphics.blit(EXTRA_TREES_GUI, leftPos + 65, topPos + 76, 9.0F, 52.0F, 34, 17, 256, 256);
		if (!menu.sourceStack(6).isEmpty()) {
			graphics.renderItem(menu.sourceStack(6), leftPos + 66, topPos + 77);
		}
		// Scales progress to 0..16 pixels; for example, progress 25 of 50 gives 8, which draws the
		// plate at topPos + 32.
		int fill = menu.maxProgress() <= 0 ? 0 : 16 * menu.progress() / menu.maxProgress();
		graphics.blit(EXTRA_TREES_GUI, leftPos + 62, topPos + 24 + fill, 6.0F, 0.0F, 24, 52, 256, 256);
	}

	@Override
	protected boolean handleMachineClick(double mouseX, double mouseY, int button) {
		if (button != 0 || !inside((int) mouseX - leftPos, (int) mouseY - topPos, 62, 24, 37, 69)) {
			return false;
		}
		// Recomputes the plate offset with the same formula used for drawing, so the click
		// boundary matches what is on screen. With fill 8 the boundary is y 84: clicks from y 85
		// to 92 clear the fruit, and clicks from y 24 to 84 press it.
		int fill = menu.maxProgress() <= 0 ? 0 : 16 * menu.progress() / menu.maxProgress();
		// Clicking below the press plate clears the fruit, above it presses
		MachineScreenActionPayload.Action action = mouseY - topPos > 76 + fill
			? MachineScreenActionPayload.Action.CLEAR_FRUIT : MachineScreenActionPayload.Action.FRUIT_PRESS;
		PacketDistributor.sendToServer(new MachineScreenActionPayload(menu.containerId, action));
		return true;
	}

	@Override
	protected boolean sourceMachineTooltip(GuiGraphics g, int mouseX, int mouseY) {
		int x = mouseX - leftPos;
		int y = mouseY - topPos;
		if (inside(x, y, 24, 52, 18, 18)) {
			return tooltip(g, Component.translatable("tooltip.binnietrees.machine.press.fruit"), mouseX, mouseY);
		}
		if (inside(x, y, 99, 32, 18, 60)) {
			return fluidTooltip(g, "tooltip.binnietrees.machine.press.output", menu.outputFluidStack(), menu.outputFluid(), menu.outputFluidCapacity(), mouseX, mouseY);
		}
		// The press region includes the fruit tray, so hovering the tray shows progress.
		if (inside(x, y, 62, 24, 37, 69)) {
			return progressTooltip(g, mouseX, mouseY);
		}
		if (inside(x, y, errorX(), errorY(), 14, 14)) {
			return errorTooltip(g, mouseX, mouseY);
		}
		return false;
	}

	@Override
	protected int errorX() {
		return 128;
	}

	@Override
	protected int errorY() {
		return 54;
	}

	@Override
	protected void highlightOutput(GuiGraphics g) {
		highlight(g, 99, 32, 18, 60);
	}

	@Override
	protected void highlightInput(GuiGraphics g) {
		highlight(g, 24, 52, 18, 18);
	}

	@Override
	protected void highlightTank(GuiGraphics g, boolean output) {
		// The output flag is ignored because the output tank is the only tank.
		highlight(g, 99, 32, 18, 60);
	}

	@Override
	protected boolean outputForDifferentFluid(MachineProcessError error) {
		// Makes the base class treat a different-fluid error as an output-tank error.
		return error == MachineProcessError.TANK_DIFFERENT_FLUID;
	}

	@Override
	protected int legacyProcessLength() {
		// These are fixed constants here, like the brewery's values.
		return 50;
	}

	@Override
	protected int legacyProcessEnergy() {
		return 1_000;
	}

	@Override
	protected Component machineInfo() {
		return Component.translatable("info.binnietrees.machine.press");
	}
}
