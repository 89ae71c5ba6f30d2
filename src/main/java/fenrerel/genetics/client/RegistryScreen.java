/*
 * Configures the genetic knowledge base screen for the registry kind, passing ScreenKind.REGISTRY
 * and null to the base constructor. Every hook delegates to the base class's analyst routines, so
 * the registry reuses the analyst frame, content, tooltips and click handling, adding only its own
 * search box position and a registry tooltip pass.
 */
package fenrerel.genetics.client;

import fenrerel.genetics.menu.GeneticKnowledgeMenu;
import fenrerel.genetics.menu.KnowledgeUiContract;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Registry screen of the genetic knowledge window, drawn on the analyst layout.
 */
public final class RegistryScreen extends AbstractGeneticKnowledgeScreen {
    public RegistryScreen(GeneticKnowledgeMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, ScreenKind.REGISTRY, null);
    }

    @Override
    protected void configureSearchBox() {
        // The search box is 90 by 12 and sits 22 pixels right of and below the analyst left page
        // origin.
        createSearch(leftPos + KnowledgeUiContract.ANALYST_LEFT_PAGE_X + 22, topPos + KnowledgeUiContract.ANALYST_PAGE_Y + 22,
            90, 12,
            Component.translatable("screen.binniegenetics.knowledge.search"));
    }

    @Override
    protected void renderScreenBackground(GuiGraphics graphics, int mouseX, int mouseY) {
        renderAnalystFrame(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderScreenContent(GuiGraphics graphics, int mouseX, int mouseY) {
        renderAnalystContent(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderScreenTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        // Both tooltip passes run each frame, the registry pass first and then the analyst content
        // pass.
        renderRegistryTooltip(graphics, mouseX, mouseY);
        renderAnalystContentTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected boolean handleScreenClick(double mouseX, double mouseY, int button) {
        return handleAnalystClick(mouseX, mouseY, button);
    }
}
