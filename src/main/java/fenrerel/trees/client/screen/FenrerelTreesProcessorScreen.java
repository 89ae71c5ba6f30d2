/*
 * Base for the tree-processor screens, in which each subclass supplies an error badge position and
 * three highlight routines. While the cursor is over the 14x14 badge, renderSourceErrorFeedback
 * maps the menu's current process error to a highlight of the slots or tank involved. JEI recipes
 * are reported as available for every subclass.
 */
package fenrerel.trees.client.screen;

import fenrerel.core.client.MachineScreen;
import fenrerel.core.machine.MachineMenu;
import fenrerel.core.machine.MachineProcessError;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public abstract class FenrerelTreesProcessorScreen extends MachineScreen {
	protected FenrerelTreesProcessorScreen(MachineMenu menu, Inventory playerInventory, Component title) {
		super(menu, playerInventory, title);
	}

	protected abstract int errorX();

	protected abstract int errorY();

	protected abstract void highlightOutput(GuiGraphics graphics);

	protected abstract void highlightInput(GuiGraphics graphics);

	protected abstract void highlightTank(GuiGraphics graphics, boolean output);

	@Override
	protected final boolean hasJeiRecipes() {
		return true;
	}

	@Override
	protected final void renderSourceErrorFeedback(GuiGraphics graphics, int mouseX, int mouseY) {
		var error = menu.processError();
		// Nothing is highlighted when there is no error or the cursor is off the badge; the badge
		// size matches the error tooltip checks in the subclasses.
		if (error == MachineProcessError.NONE
			|| !inside(mouseX - this.leftPos, mouseY - this.topPos, errorX(), errorY(), 14, 14)) {
			return;
		}
		if (error == MachineProcessError.REDSTONE_PAUSED) {
			this.highlight(graphics, 8, 8, 16, 16);
		} else if (error == MachineProcessError.NO_POWER) {
			// A power error has no slot to point at, so nothing is highlighted.
			return;
		} else if (error == MachineProcessError.NO_SPACE || error == MachineProcessError.OUTPUT_BLOCKED) {
			this.highlightOutput(graphics);
		} else {
			var tankError = switch (error) {
				case NO_SPACE_TANK,
					TANK_FULL,
					TANK_EMPTY,
					TANK_DIFFERENT_FLUID,
					INSUFFICIENT_ETHANOL,
					INSUFFICIENT_DNA,
					INSUFFICIENT_BACTERIA,
					INSUFFICIENT_VECTOR,
					INSUFFICIENT_LIQUID,
					OUTPUT_TANK_FULL -> true;
				default -> false;
			};
			if (tankError) {
				// Errors about the tank being full point at the output tank, and empty or
				// insufficient errors point at the input tank. TANK_DIFFERENT_FLUID goes to the
				// output only when a subclass's outputForDifferentFluid says so, as PressScreen's
				// does.
				boolean output = error == MachineProcessError.NO_SPACE_TANK
					|| error == MachineProcessError.TANK_FULL
					|| error == MachineProcessError.OUTPUT_TANK_FULL
					|| outputForDifferentFluid(error);
				this.highlightTank(graphics, output);
			} else {
				// Any other error is treated as an input problem.
				this.highlightInput(graphics);
			}
		}
	}

	protected boolean outputForDifferentFluid(MachineProcessError error) {
		return false;
	}
}
