/*
 * Base for the species database screens. Each subclass passes only the species type that filters
 * the menu's entries. This class fixes the screen kind to SPECIES_DATABASE and sends the search,
 * render, tooltip and click hooks to the parent's arborist-style methods. The hooks are final, so
 * species screens differ only in their filter.
 */
package fenrerel.genetics.client;

import fenrerel.genetics.menu.GeneticKnowledgeMenu;
import fenrerel.genetics.menu.KnowledgeUiContract;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public abstract class AbstractSpeciesDatabaseScreen extends AbstractGeneticKnowledgeScreen {
    protected AbstractSpeciesDatabaseScreen(GeneticKnowledgeMenu menu, Inventory inventory,
            Component title, ResourceLocation speciesTypeFilter) {
        super(menu, inventory, title, ScreenKind.SPECIES_DATABASE, speciesTypeFilter);
    }

    @Override
    protected final void configureSearchBox() {
        // The box is inset 3 pixels inside the search frame and is 6 pixels narrower than the
        // current family's selection column, which leaves 3 pixels on each side.
        createSearch(leftPos + KnowledgeUiContract.ARBORIST_SEARCH_X + 3, topPos + KnowledgeUiContract.ARBORIST_SEARCH_Y + 3, KnowledgeUiContract.databaseSelectionWidth(databaseFamily()) - 6, 11,
                Component.translatable("screen.binniegenetics.knowledge.search"));
    }

    @Override
    protected final void renderScreenBackground(GuiGraphics graphics, int mouseX, int mouseY) {
        renderArboristFrame(graphics, mouseX, mouseY);
    }

    @Override
    protected final void renderScreenContent(GuiGraphics graphics, int mouseX, int mouseY) {
        renderArboristContent(graphics, mouseX, mouseY);
    }

    @Override
    protected final void renderScreenTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        renderArboristTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected final boolean handleScreenClick(double x, double y, int button) {
        return handleArboristClick(x, y, button);
    }
}
