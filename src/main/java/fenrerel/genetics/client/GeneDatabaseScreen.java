/*
 * Gene database knowledge screen. It places its search box at the gene database's search frame and
 * sends every background, content, tooltip and click hook to the parent's gene-database methods.
 */
package fenrerel.genetics.client;

import fenrerel.genetics.menu.GeneticKnowledgeMenu;
import fenrerel.genetics.menu.KnowledgeUiContract;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class GeneDatabaseScreen extends AbstractGeneticKnowledgeScreen {
    public GeneDatabaseScreen(GeneticKnowledgeMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, ScreenKind.GENE_DATABASE, null);
    }

    @Override
    protected void configureSearchBox() {
        // An unlabelled box 74 pixels wide and 8 high, inset 3 pixels across and 2 down from the
        // search frame.
        createSearch(leftPos + KnowledgeUiContract.GENE_DATABASE_SEARCH_X + 3, topPos + KnowledgeUiContract.GENE_DATABASE_SEARCH_Y + 2, 74, 8, Component.empty());
    }

    @Override
    protected void renderScreenBackground(GuiGraphics graphics, int mouseX, int mouseY) {
        renderGeneDatabaseFrame(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderScreenContent(GuiGraphics graphics, int mouseX, int mouseY) {
        renderGeneDatabaseContent(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderScreenTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        renderGeneTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected boolean handleScreenClick(double x, double y, int button) {
        return handleGeneClick(x, y, button);
    }
}
