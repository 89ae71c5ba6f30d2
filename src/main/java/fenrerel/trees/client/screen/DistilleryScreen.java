/*
 * Draws the distillery's still: an input and an output tank, a coolant column tinted by the
 * secondary fluid, a work bar revealed left to right as progress rises, and a marker for the
 * selected mode out of three. Clicking the mode column sends the chosen mode to the server in a
 * MachineModePayload. The screen does not change the mode itself; the marker and
 * legacyProcessLength both read menu.mode() each time they run.
 */
package fenrerel.trees.client.screen;

import fenrerel.core.machine.MachineMenu;
import fenrerel.core.network.MachineModePayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.network.PacketDistributor;

public final class DistilleryScreen extends FenrerelTreesProcessorScreen {
	public DistilleryScreen(MachineMenu menu, Inventory playerInventory, Component title) {
		super(menu, playerInventory, title);
	}

	@Override
	protected void renderMachineFace(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
		sourceError(graphics, errorX(), errorY());
		drawTank(graphics, 16, 35, menu.fluidStack(), menu.fluid(), menu.fluidCapacity());
		drawTank(graphics, 114, 35, menu.outputFluidStack(), menu.outputFluid(), menu.outputFluidCapacity());
		int stillX = leftPos + 50;
		int stillY = topPos + 32;
		graphics.blit(EXTRA_TREES_GUI, stillX, stillY, 43.0F, 0.0F, 58, 66, 256, 256);
		FluidStack coolant = menu.secondaryFluidStack();
		// The coolant column is filled only when a secondary fluid is present; otherwise the
		// column stays unfilled.
		if (!coolant.isEmpty()) {
			graphics.fill(stillX + 1, stillY + 1, stillX + 17, stillY + 65, fluidColor(coolant, 0xFFFFFFFF));
		}
		// Scales progress to 0..38 pixels; for example, progress 1000 of 2000 gives 19, and a
		// non-positive maxProgress gives 0.
		int workLength = menu.maxProgress() <= 0 ? 0 : 38 * menu.progress() / menu.maxProgress();
		if (workLength > 0) {
			// The scissor clips the full 38-pixel sprite to workLength, so only the completed part
			// of the bar shows.
			graphics.enableScissor(stillX + 18, stillY, stillX + 18 + workLength, stillY + 66);
			graphics.blit(EXTRA_TREES_GUI, stillX + 18, stillY, 101.0F, 0.0F, 38, 66, 256, 256);
			graphics.disableScissor();
		}
		graphics.blit(EXTRA_TREES_GUI, stillX + 40, stillY, 139.0F, 0.0F, 18, 66, 256, 256);
		// Clamping keeps an out-of-range mode on one of the three marker rows, at 14, 29 or 44
		// pixels below the still's top.
		int mode = Math.clamp(menu.mode(), 0, 2);
		graphics.blit(EXTRA_TREES_GUI, stillX + 47, stillY + 14 + mode * 15, 68.0F, 66.0F, 17, 7, 256, 256);
	}

	@Override
	protected boolean handleMachineClick(double mouseX, double mouseY, int button) {
		// Only a left click inside the 19x46 mode column at 95,40 is handled; other clicks return
		// false.
		if (button != 0 || !inside((int) mouseX - leftPos, (int) mouseY - topPos, 95, 40, 19, 46)) {
			return false;
		}
		// Each 15-pixel row from y 40 maps to one mode: y 40..54 gives 0, 55..69 gives 1 and
		// 70..84 gives 2. The clamp maps the column's last row, y 85, which would compute as 3, to
		// mode 2.
		int mode = Math.clamp((int) ((mouseY - topPos - 40.0D) / 15.0D), 0, 2);
		// containerId ties the request to the menu that is currently open.
		PacketDistributor.sendToServer(new MachineModePayload(menu.containerId, mode));
		return true;
	}

	@Override
	protected boolean sourceMachineTooltip(GuiGraphics g, int mouseX, int mouseY) {
		int x = mouseX - leftPos;
		int y = mouseY - topPos;
		if (inside(x, y, 16, 35, 18, 60)) {
			return fluidTooltip(g, "tooltip.binnietrees.machine.distillery.distillable", menu.fluidStack(), menu.fluid(), menu.fluidCapacity(), mouseX, mouseY);
		}
		if (inside(x, y, 114, 35, 18, 60)) {
			return fluidTooltip(g, "tooltip.binnietrees.machine.distillery.distilled", menu.outputFluidStack(), menu.outputFluid(), menu.outputFluidCapacity(), mouseX, mouseY);
		}
		// The still region overlaps the left part of the mode column, so hovering there shows
		// progress.
		if (inside(x, y, 50, 32, 58, 66)) {
			return progressTooltip(g, mouseX, mouseY);
		}
		if (inside(x, y, errorX(), errorY(), 14, 14)) {
			return errorTooltip(g, mouseX, mouseY);
		}
		return false;
	}

	@Override
	protected int errorX() {
		return 169;
	}

	@Override
	protected int errorY() {
		return 62;
	}

	@Override
	protected void highlightOutput(GuiGraphics g) {
		highlight(g, 114, 35, 18, 60);
	}

	@Override
	protected void highlightInput(GuiGraphics g) {
		highlight(g, 16, 35, 18, 60);
		// The mode column counts as an input, so input errors highlight it along with the input
		// tank.
		highlight(g, 95, 40, 19, 46);
	}

	@Override
	protected void highlightTank(GuiGraphics g, boolean output) {
		highlight(g, output ? 114 : 16, 35, 18, 60);
	}

	@Override
	protected int legacyProcessLength() {
		// Gives 2000, 2800 or 3600 for modes 0, 1 and 2.
		return 2000 + 800 * Math.clamp(menu.mode(), 0, 2);
	}

	@Override
	protected int legacyProcessEnergy() {
		return 16_000;
	}

	@Override
	protected Component machineInfo() {
		return Component.translatable("info.binnietrees.machine.distillery");
	}
}
