/*
 * Draws the brewery's machine face from fixed screen-relative rectangles: markers for an
 * ingredient slot, three grain slots and a yeast slot, an input and an output tank, and a vat
 * whose two colour bands track progress. The tooltip and highlight methods reuse those same
 * rectangles, so moving a slot means editing its numbers in each of them together. The base class
 * picks which highlight method to call from the menu's process error.
 */
package fenrerel.trees.client.screen;

import fenrerel.core.machine.MachineMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class BreweryScreen extends FenrerelTreesProcessorScreen {
	public BreweryScreen(MachineMenu menu, Inventory playerInventory, Component title) {
		super(menu, playerInventory, title);
	}

	@Override
	protected void renderMachineFace(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
		validator(graphics, 16, 41);
		// The three grain markers sit 18 pixels apart at y 32, 50 and 68, which is why the grain
		// tooltip region below is 18 wide and 54 tall.
		validator(graphics, 42, 32);
		validator(graphics, 42, 50);
		validator(graphics, 42, 68);
		validator(graphics, 105, 77);
		sourceError(graphics, errorX(), errorY());
		drawTank(graphics, 76, 32, menu.fluidStack(), menu.fluid(), menu.fluidCapacity());
		drawTank(graphics, 162, 32, menu.outputFluidStack(), menu.outputFluid(), menu.outputFluidCapacity());
		int vatX = leftPos + 110;
		int vatY = topPos + 32;
		// The vat frame is drawn once as a backdrop and again after the fills, so the frame lines
		// stay on top of the coloured bands.
		graphics.blit(EXTRA_TREES_GUI, vatX, vatY, 0.0F, 69.0F, 34, 39, 256, 256);
		// Scales progress to 0..32 pixels, giving 0 when maxProgress is not positive so there is
		// no division by zero; for example, progress 200 of 800 gives 8.
		int outputLevel = menu.maxProgress() <= 0 ? 0 : 32 * menu.progress() / menu.maxProgress();
		// The upper band runs from 6 pixels below the vat top down to the output surface and uses
		// the input fluid's colour.
		graphics.fill(vatX + 1, vatY + 6, vatX + 33, vatY + 38 - outputLevel, fluidColor(menu.fluidStack(), 0xFF8C6A3F));
		// The lower band is exactly outputLevel tall; at level 8 it spans vatY + 30 to vatY + 38,
		// so the output colour rises as progress grows.
		graphics.fill(vatX + 1, vatY + 38 - outputLevel, vatX + 33, vatY + 38, fluidColor(menu.outputFluidStack(), 0xFFD2A247));
		graphics.blit(EXTRA_TREES_GUI, vatX, vatY, 0.0F, 69.0F, 34, 39, 256, 256);
	}

	@Override
	protected boolean sourceMachineTooltip(GuiGraphics g, int mouseX, int mouseY) {
		int x = mouseX - leftPos;
		int y = mouseY - topPos;
		// Regions are tested in order and the first match wins; if the cursor is over none of
		// them, the method returns false.
		if (inside(x, y, 16, 41, 18, 18)) {
			return tooltip(g, Component.translatable("tooltip.binnietrees.machine.brewery.ingredient"), mouseX, mouseY);
		}
		if (inside(x, y, 42, 32, 18, 54)) {
			return tooltip(g, Component.translatable("tooltip.binnietrees.machine.brewery.grain"), mouseX, mouseY);
		}
		if (inside(x, y, 105, 77, 18, 18)) {
			return tooltip(g, Component.translatable("tooltip.binnietrees.machine.brewery.yeast"), mouseX, mouseY);
		}
		if (inside(x, y, 76, 32, 18, 60)) {
			return fluidTooltip(g, "tooltip.binnietrees.machine.brewery.fermentable", menu.fluidStack(), menu.fluid(), menu.fluidCapacity(), mouseX, mouseY);
		}
		if (inside(x, y, 162, 32, 18, 60)) {
			return fluidTooltip(g, "tooltip.binnietrees.machine.brewery.fermented", menu.outputFluidStack(), menu.outputFluid(), menu.outputFluidCapacity(), mouseX, mouseY);
		}
		if (inside(x, y, 110, 32, 34, 39)) {
			return progressTooltip(g, mouseX, mouseY);
		}
		if (inside(x, y, errorX(), errorY(), 14, 14)) {
			return errorTooltip(g, mouseX, mouseY);
		}
		return false;
	}

	@Override
	protected int errorX() {
		return 133;
	}

	@Override
	protected int errorY() {
		return 79;
	}

	@Override
	protected void highlightOutput(GuiGraphics g) {
		highlight(g, 162, 32, 18, 60);
	}

	@Override
	protected void highlightInput(GuiGraphics g) {
		highlight(g, 16, 41, 18, 18);
		highlight(g, 42, 32, 18, 54);
		highlight(g, 105, 77, 18, 18);
		// The input tank counts as an input, so input errors highlight it together with the item
		// slots.
		highlight(g, 76, 32, 18, 60);
	}

	@Override
	protected void highlightTank(GuiGraphics g, boolean output) {
		// Tank errors highlight the output tank at x 162 and the input tank at x 76.
		highlight(g, output ? 162 : 76, 32, 18, 60);
	}

	@Override
	protected int legacyProcessLength() {
		// These are fixed constants here, while the distillery's length depends on its mode.
		return 800;
	}

	@Override
	protected int legacyProcessEnergy() {
		return 16_000;
	}

	@Override
	protected Component machineInfo() {
		return Component.translatable("info.binnietrees.machine.brewery");
	}
}
