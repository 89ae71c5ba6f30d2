/*
 * Inoculator screen: draws four arrows, a single input tank, the progress bar and the error
 * marker, maps slots to validator hint sprites, and gives the base screen its energy and tank
 * highlight areas.
 */
package fenrerel.genetics.client;

import fenrerel.core.machine.MachineMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class InoculatorScreen extends GeneticsMachineScreen {
	public InoculatorScreen(MachineMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title);
	}

	@Override
	protected void renderMachineFace(GuiGraphics g, float pt, int mx, int my) {
		LegacyGeneticsGui.arrow(g, "right", leftPos + 52, topPos + 32);
		LegacyGeneticsGui.arrow(g, "right", leftPos + 88, topPos + 32);
		LegacyGeneticsGui.arrow(g, "upleft", leftPos + 194, topPos + 52);
		LegacyGeneticsGui.arrow(g, "leftdown", leftPos + 194, topPos + 68);
		renderTank(g, 16, 66, menu.fluidStack(),
				menu.fluidCapacity());
		LegacyGeneticsGui.progress(g, LegacyGeneticsGui.PROCESS_2, leftPos + 34, topPos + 56, 0, 72, 0, 0, 142, 72,
				menu.progress(),
				menu.maxProgress());
		// The error marker sits at 161,118, below the progress area.
		renderError(g, leftPos + 161, topPos + 118);
	}

	@Override
	protected String validatorSprite(int slot) {
		return switch (slot) {
			// Slots 0 and 10 to 13 show the individual hint, and slots 1, 6 and 7 show the serum
			// hint; every other slot shows none.
			case 0, 10, 11, 12, 13 -> "individual";
			case 1, 6, 7 -> "serum";
			default -> null;
		};
	}

	@Override
	protected void highlightEnergy(GuiGraphics g) {
		// The energy highlight is a wide horizontal strip, 60 by 16, unlike the tall bars on the
		// other machines.
		highlight(g, 91, 118, 60, 16);
	}

	@Override
	protected void highlightTank(GuiGraphics g, boolean output, boolean secondary) {
		// There is only one tank, so both flags are ignored and the same rectangle is always
		// highlighted.
		highlight(g, 16, 66, 18, 60);
	}

	@Override
	protected boolean includePrimaryTankInAllInputErrors() {
		return true;
	}
}
