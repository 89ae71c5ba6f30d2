/*
 * Supplies the genome sequencer's face to the shared genetics machine screen: two right arrows, a
 * gray panel holding the read-out for the item in slot 0 with the menu's progress, the error
 * display and the charge display. It also maps slots to validator sprites and gives the area to
 * highlight for energy.
 */
package fenrerel.genetics.client;

import fenrerel.core.machine.MachineMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Genome sequencer machine screen: arrows, the sequencer read-out panel, error and charge display.
 */
public final class SequencerScreen extends GeneticsMachineScreen {
    public SequencerScreen(MachineMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    protected void renderMachineFace(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        LegacyGeneticsGui.arrow(graphics, "right", leftPos + 62, topPos + 48);
        LegacyGeneticsGui.arrow(graphics, "right", leftPos + 174, topPos + 48);
        LegacyGeneticsGui.grayPanel(graphics, leftPos + 80, topPos + 32, 100, 52);
        // The read-out is drawn over the gray panel at the same origin, using slot 0's item and
        // the current and maximum progress.
        LegacyGeneticsGui.sequencerReadout(graphics, font, leftPos + 80, topPos + 32, menu.getSlot(0).getItem(), menu.progress(), menu.maxProgress());
        renderError(graphics, leftPos + 178, topPos + 113);
        renderCharge(graphics, 2, 53, 111, 0xFFFF9900);
    }

    @Override
    protected String validatorSprite(int slot) {
        // Slots 0 and 6 to 9 take the sequencer sprite and slot 2 the dye sprite; every other slot
        // gets null.
        return switch (slot) {
            case 0, 6, 7, 8, 9 -> "sequencer";
            case 2 -> "dye";
            default -> null;
        };
    }

    @Override
    protected void highlightEnergy(GuiGraphics graphics) {
        // A 60 by 16 area at 86, 112 is highlighted for energy, below the read-out panel.
        highlight(graphics, 86, 112, 60, 16);
    }
}
