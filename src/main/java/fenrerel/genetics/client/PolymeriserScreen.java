/*
 * The polymeriser's machine screen. It draws its face with LegacyGeneticsGui helpers and overrides
 * GeneticsMachineScreen hooks that pick validator icons and highlight areas.
 */
package fenrerel.genetics.client;

import fenrerel.core.machine.MachineMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class PolymeriserScreen extends GeneticsMachineScreen {
	public PolymeriserScreen( final MachineMenu menu, final Inventory inventory, final Component title ) {
		super( menu, inventory, title );
	}

	@Override protected void renderMachineFace( final GuiGraphics g, final float pt, final int mx, final int my ) {
		// A 160x79 strip on the PROCESS sheet: the base at V 170 and the active part at V 91, both
		// at U 76.
		LegacyGeneticsGui.progress( g, LegacyGeneticsGui.PROCESS, leftPos + 68, topPos + 32, 76, 170, 76, 91, 160, 79, menu.progress(), menu.maxProgress() );
		LegacyGeneticsGui.arrow( g, "right", leftPos + 34, topPos + 39 );
		renderTank( g, 50, 72, menu.fluidStack(), menu.fluidCapacity(), true );
		renderTank( g, 50, 98, menu.secondaryFluidStack(), menu.secondaryFluidCapacity(), true );
		renderError( g, leftPos + 244, topPos + 97 );
		renderCharge( g, 1, 139, 63, 0xffffcc00 );
	}

	@Override protected String validatorSprite( final int slot ) {
		// Slots 0 and 6 to 9 show the serum icon, slot 1 shows the nugget icon, and null means no
		// icon.
		return switch ( slot ) {
			case 0, 6, 7, 8, 9 -> "serum";
			case 1 -> "nugget";
			default -> null;
		};
	}

	@Override protected void highlightEnergy( final GuiGraphics g ) {
		highlight( g, 170, 96, 64, 16 );
	}

	@Override protected void highlightTank( final GuiGraphics g, final boolean output, final boolean secondary ) {
		// Both tanks use the same 60x18 box; secondary only moves it down from row 72 to row 98.
		highlight( g, 50, secondary ? 98 : 72, 60, 18 );
	}

	@Override protected boolean includePrimaryTankInAllInputErrors() {
		return true;
	}

	@Override protected void highlightSerumSlots( final GuiGraphics g ) {
		// Adds slot 0 to the serum slots highlighted by the base screen.
		super.highlightSerumSlots( g );
		highlightSlot( g, 0 );
	}

	@Override protected void highlightInvalidInput( final GuiGraphics g ) {
		highlightInputSlots( g );
		highlightSlot( g, 1 );
	}
}
