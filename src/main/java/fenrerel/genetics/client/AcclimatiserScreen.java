/*
 * Draws the acclimatiser face: a 64 by 64 progress sprite filled from the menu's progress and
 * maximum, plus the error marker. It tells the shared machine screen which slots show an
 * individual placeholder and where to highlight energy and invalid reagents.
 */
package fenrerel.genetics.client;

import fenrerel.core.machine.MachineMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class AcclimatiserScreen extends GeneticsMachineScreen {
    public AcclimatiserScreen(MachineMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    protected void renderMachineFace(GuiGraphics g, float pt, int mx, int my) {
        LegacyGeneticsGui.progress(g, LegacyGeneticsGui.PROCESS_3, leftPos + 65, topPos + 28, 0, 64, 0, 64, 64, 64,
                menu.progress(), menu.maxProgress());
        renderError(g, leftPos + 181, topPos + 83);
    }

    @Override
    protected String validatorSprite(int slot) {
        // Slots 0 and 6 to 9 take individuals; a null result means no placeholder sprite for any
        // other slot.
        return switch (slot) {
            case 0, 6, 7, 8, 9 -> "individual";
            default -> null;
        };
    }

    @Override
    protected void highlightEnergy(GuiGraphics g) {
        highlight(g, 21, 115, 16, 60);
    }

    @Override
    protected void highlightInvalidInput(GuiGraphics g) {
        highlightAcclimatiserReagents(g);
    }
}
