/*
 * Draws the gene pool face: an arrow, input and output fluid tanks, a progress sprite filled from
 * the menu's progress and maximum, the error marker and a yellow charge gauge. It also gives the
 * placeholder sprites for the slots and the highlight areas for energy and tanks.
 */
package fenrerel.genetics.client;

import fenrerel.core.machine.MachineMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class GenePoolScreen extends GeneticsMachineScreen {
    public GenePoolScreen(MachineMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    protected void renderMachineFace(GuiGraphics g, float pt, int mx, int my) {
        LegacyGeneticsGui.arrow(g, "right", leftPos + 80, topPos + 53);
        renderTank(g, 16, 32, menu.fluidStack(), menu.fluidCapacity());
        // The output tank is drawn at x 246 and the input tank at x 16. highlightTank uses the
        // same x values.
        renderTank(g, 246, 32, menu.outputFluidStack(), menu.outputFluidCapacity());
        LegacyGeneticsGui.progress(g, LegacyGeneticsGui.PROCESS_3, leftPos + 116, topPos + 51, 64, 0,
                64, 21, 130, 21, menu.progress(), menu.maxProgress());
        renderError(g, leftPos + 181, topPos + 83);
        renderCharge(g, 2, 140, 81, 0xFFEFEF6F);
    }

    @Override
    protected String validatorSprite(int slot) {
        return switch (slot) {
            case 0, 6, 7, 8, 9, 10, 11 -> "individual";
            // Slot 2 is the only enzyme slot; slots 0 and 6 to 11 take individuals.
            case 2 -> "enzyme";
            default -> null;
        };
    }

    @Override
    protected void highlightEnergy(GuiGraphics g) {
        highlight(g, 21, 115, 16, 60);
    }

    @Override
    protected void highlightTank(GuiGraphics g, boolean output, boolean secondary) {
        // The secondary flag is ignored, so only the output flag picks which of the two 18 by 60
        // tank areas to highlight.
        highlight(g, output ? 246 : 16, 32, 18, 60);
    }

    @Override
    protected boolean includePrimaryTankInAllInputErrors() {
        return true;
    }
}
