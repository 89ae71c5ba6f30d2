/*
 * Incubator screen: draws two arrows, an input tank and an output tank, the progress bar and the
 * error marker, and supplies the energy, tank and invalid-input highlight rectangles the base
 * screen asks for.
 */
package fenrerel.genetics.client;

import fenrerel.core.machine.MachineMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class IncubatorScreen extends GeneticsMachineScreen {
	public IncubatorScreen(MachineMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title);
	}

	@Override
	protected void renderMachineFace(GuiGraphics g, float pt, int mx, int my) {
		LegacyGeneticsGui.arrow(g, "right", leftPos + 72, topPos + 45);
		LegacyGeneticsGui.arrow(g, "right", leftPos + 122, topPos + 45);
		// Tank and highlight coordinates are passed without leftPos and topPos, unlike the direct
		// LegacyGeneticsGui calls, which add those offsets themselves.
		renderTank(g, 16, 32, menu.fluidStack(),
				menu.fluidCapacity());
		renderTank(g, 164, 32, menu.outputFluidStack(),
				menu.outputFluidCapacity());
		LegacyGeneticsGui.progress(g, LegacyGeneticsGui.PROCESS, leftPos + 80, topPos + 38, 0, 91, 38, 91, 38, 32,
				menu.progress(),
				menu.maxProgress());
		renderError(g, leftPos + 91, topPos + 82);
	}

	@Override
	protected String validatorSprite(int slot) {
		// No slot on this machine shows a validator hint.
		return null;
	}

	@Override
	protected void highlightEnergy(GuiGraphics g) {
		highlight(g, 198, 35, 16, 54);
	}

	@Override
	protected void highlightTank(GuiGraphics g, boolean output, boolean secondary) {
		// The output flag picks the right-hand tank at x 164, and secondary is ignored because
		// there are only two tanks.
		highlight(g, output ? 164 : 16, 32, 18, 60);
	}

	@Override
	protected boolean includePrimaryTankInAllInputErrors() {
		return true;
	}

	@Override
	protected void highlightInvalidInput(GuiGraphics g) {
		// An invalid input is shown by highlighting slot 2.
		highlightSlot(g, 2);
	}
}
