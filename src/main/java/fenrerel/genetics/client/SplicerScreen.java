/*
 * Supplies the genetic splicer's face to the shared genetics machine screen: one right arrow, two
 * down arrows and an up-left arrow around a 108 by 102 progress display fed from the menu, plus
 * the error display. It also maps slots to validator sprites and gives the area to highlight for
 * energy.
 */
package fenrerel.genetics.client;

import fenrerel.core.machine.MachineMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Genetic splicer machine screen: arrows, the splicer progress display and error display.
 */
public final class SplicerScreen extends GeneticsMachineScreen {
    public SplicerScreen(MachineMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    protected void renderMachineFace(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        LegacyGeneticsGui.arrow(graphics, "right", leftPos + 52, topPos + 62);
        LegacyGeneticsGui.arrow(graphics, "down", leftPos + 132, topPos + 54);
        LegacyGeneticsGui.arrow(graphics, "down", leftPos + 132, topPos + 96);
        LegacyGeneticsGui.arrow(graphics, "upleft", leftPos + 68, topPos + 86);
        // The progress display covers 108 by 102 pixels from 84, 32 and is driven by the menu's
        // current and maximum progress.
        LegacyGeneticsGui.splicerProgress(graphics, leftPos + 84, topPos + 32, 108, 102, menu.progress(), menu.maxProgress());
        renderError(graphics, leftPos + 218, topPos + 86);
    }

    @Override
    protected String validatorSprite(int slot) {
        // Slots 0 and 10 to 14 take the individual sprite and slots 1, 6 and 7 the serum sprite;
        // every other slot gets null.
        return switch (slot) {
            case 0, 10, 11, 12, 13, 14 -> "individual";
            case 1, 6, 7 -> "serum";
            default -> null;
        };
    }

    @Override
    protected void highlightEnergy(GuiGraphics graphics) {
        // A 60 by 16 area at 196, 64 is highlighted for energy.
        highlight(graphics, 196, 64, 60, 16);
    }
}
