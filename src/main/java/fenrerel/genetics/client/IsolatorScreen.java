/*
 * Isolator screen: draws three arrows, one input tank, the progress bar, the error marker and a
 * charge indicator, maps slots to validator hint sprites, and gives the base screen its energy and
 * tank highlight areas.
 */
package fenrerel.genetics.client;

import fenrerel.core.machine.MachineMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class IsolatorScreen extends GeneticsMachineScreen {
	public IsolatorScreen(MachineMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title);
	}

	@Override
	protected void renderMachineFace(GuiGraphics g, float pt, int mx, int my) {
		LegacyGeneticsGui.arrow(g, "right", leftPos + 62, topPos + 36);
		LegacyGeneticsGui.arrow(g, "right", leftPos + 258, topPos + 36);
		LegacyGeneticsGui.arrow(g, "up", leftPos + 258, topPos + 53);
		renderTank(g, 16, 32, menu.fluidStack(),
				menu.fluidCapacity());
		LegacyGeneticsGui.progress(g, LegacyGeneticsGui.PROCESS_3, leftPos + 98, topPos + 35, 0, 218, 0, 201, 142, 17,
				menu.progress(),
				menu.maxProgress());
		renderError(g, leftPos + 153, topPos + 81);
		// Unlike the other draws in this method, the charge indicator takes no leftPos or topPos.
		renderCharge(g, 2, 99, 70, 0xFFEFEF6F);
	}

	@Override
	protected String validatorSprite(int slot) {
		return switch (slot) {
			// Slots 0 and 6 to 8 hint "individual", slot 1 "sequencer" and slot 2 "enzyme"; every
			// other slot returns null and shows no hint.
			case 0, 6, 7, 8 -> "individual";
			case 1 -> "sequencer";
			case 2 -> "enzyme";
			default -> null;
		};
	}

	@Override
	protected void highlightEnergy(GuiGraphics g) {
		// The energy highlight is a tall 16 by 60 strip at the far right of the panel.
		highlight(g, 260, 130, 16, 60);
	}

	@Override
	protected void highlightTank(GuiGraphics g, boolean output, boolean secondary) {
		// There is only one tank, so both flags are ignored.
		highlight(g, 16, 32, 18, 60);
	}

	@Override
	protected boolean includePrimaryTankInAllInputErrors() {
		return true;
	}
}
