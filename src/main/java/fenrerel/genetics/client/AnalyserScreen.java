/*
 * Draws the analyser face: arrows on each side of a tinted panel, a progress sprite filled from
 * the menu's progress and maximum, the error marker and a purple charge gauge. It also names the
 * placeholder sprite for each slot and gives the energy highlight area.
 */
package fenrerel.genetics.client;

import fenrerel.core.machine.MachineMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class AnalyserScreen extends GeneticsMachineScreen {
    public AnalyserScreen(MachineMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    protected void renderMachineFace(GuiGraphics g, float pt, int mx, int my) {
        LegacyGeneticsGui.arrow(g, "right", leftPos + 54, topPos + 50);
        LegacyGeneticsGui.arrow(g, "right", leftPos + 150, topPos + 50);
        LegacyGeneticsGui.tintedPanel(g, leftPos + 72, topPos + 32, 76, 50);
        LegacyGeneticsGui.progress(g, LegacyGeneticsGui.PROCESS, leftPos + 77, topPos + 37, 0,
                51, 66, 51, 66, 40, menu.progress(), menu.maxProgress());
        renderError(g, leftPos + 160, topPos + 95);
        renderCharge(g, 2, 63, 93, 0xFF9933FF);
    }

    @Override
    protected String validatorSprite(int slot) {
        return switch (slot) {
            case 0, 6, 7, 8, 9, 10, 11 -> "individual";
            // Slot 2 is the only dye slot; slots 0 and 6 to 11 take individuals, and any other
            // slot gets no sprite.
            case 2 -> "dye";
            default -> null;
        };
    }

    @Override
    protected void highlightEnergy(GuiGraphics g) {
        highlight(g, 84, 95, 60, 16);
    }
}
