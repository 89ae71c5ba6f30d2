/*
 * Analyst knowledge screen with a sliding inventory drawer. Each container tick feeds the specimen
 * state into the drawer, advances its animation, and pushes slot visibility to the menu. The menu
 * sees the slots only while the drawer is fully open and opening is requested. The handle above
 * the drawer toggles it and shows its tooltip, and the analyst page is clipped above the drawer
 * while it is on screen.
 */
package fenrerel.genetics.client;

import fenrerel.genetics.menu.GeneticKnowledgeMenu;
import fenrerel.genetics.menu.KnowledgeUiContract;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class AnalystScreen extends AbstractGeneticKnowledgeScreen {
    /**
     * Kept as a field so drawer state survives init being called again, for example on resize.
     */
    private final AnalystInventoryDrawer inventoryDrawer = new AnalystInventoryDrawer();

    public AnalystScreen(GeneticKnowledgeMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, ScreenKind.ANALYST, null);
    }

    @Override
    protected void init() {
        super.init();
        // Resyncs the menu with the drawer after init, so slot visibility matches the drawer's
        // current state.
        menu.setAnalystInventoryVisible(inventoryDrawer.slotsVisible());
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        // The specimen check runs before tick, so a newly analysed specimen starts the closing
        // animation in this same tick.
        inventoryDrawer.updateAnalyzedSpecimen(hasAnalystSpecimen());
        inventoryDrawer.tick();
        // Slots are hidden as soon as closing is requested. While opening from closed they stay
        // hidden for four ticks, until progress reaches 1.
        menu.setAnalystInventoryVisible(inventoryDrawer.slotsVisible());
    }

    @Override
    public void removed() {
        // Hides the analyst slots before the parent's removal logic runs, so the menu is left with
        // them hidden after the screen closes.
        menu.setAnalystInventoryVisible(false);
        super.removed();
    }

    @Override
    protected void configureSearchBox() {
    }

    @Override
    protected void renderScreenBackground(GuiGraphics graphics, int mouseX, int mouseY) {
        renderAnalystFrame(graphics, mouseX, mouseY);
        renderInventoryDrawer(graphics);
    }

    private void renderInventoryDrawer(GuiGraphics graphics) {
        int top = inventoryDrawer.top();
        int x = KnowledgeUiContract.ANALYST_DRAWER_X;
        int width = KnowledgeUiContract.ANALYST_DRAWER_WIDTH;

        // Clips the drawer to the screen image, so any part slid below the bottom edge is not
        // drawn.
        graphics.enableScissor(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight);
        LegacyGeneticsGui.window(graphics, leftPos + x, topPos + top, width, KnowledgeUiContract.ANALYST_DRAWER_HEIGHT);
        // The inventory chrome appears only when the menu's slots are visible, never while the
        // drawer is moving.
        if (inventoryDrawer.slotsVisible()) {
            drawPlayerInventoryChrome(graphics, 74, 152);
        }
        graphics.disableScissor();
    }

    @Override
    protected void renderScreenOverlay(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderInventoryDrawerHandle(graphics);
    }

    private void renderInventoryDrawerHandle(GuiGraphics graphics) {
        int handleX = drawerHandleX();
        int handleY = drawerHandleY();
        int width = KnowledgeUiContract.ANALYST_DRAWER_HANDLE_WIDTH;
        int height = KnowledgeUiContract.ANALYST_DRAWER_HANDLE_HEIGHT;
        int absoluteX = leftPos + handleX;
        int absoluteY = topPos + handleY;
        LegacyGeneticsGui.tabSolid(graphics, absoluteX, absoluteY, width, height);
        LegacyGeneticsGui.tabOutline(graphics, absoluteX, absoluteY, width, height);
        // The arrow points down while opening is requested and up otherwise. The offsets centre a
        // 16-pixel arrow in the tab.
        LegacyGeneticsGui.arrow(graphics, inventoryDrawer.isOpenRequested() ? "down" : "up",
                absoluteX + (width - 16) / 2, absoluteY + (height - 16) / 2);
    }

    // Centred above the drawer window.
    private int drawerHandleX() {
        return 142;
    }

    private int drawerHandleY() {
        // Follows the drawer as it slides. The handle starts 16 pixels above the drawer top and
        // overlaps the drawer by 2.
        return inventoryDrawer.top() - 16 + 2;
    }

    @Override
    protected int analystPageClipBottom() {
        // A fully closed drawer leaves the parent's clip unchanged.
        if (inventoryDrawer.progress() <= 0.0F) {
            return super.analystPageClipBottom();
        }
        // Otherwise page content stops 2 pixels above the drawer, or at the parent's limit if that
        // is higher.
        return Math.min(super.analystPageClipBottom(), inventoryDrawer.top() - 2);
    }

    @Override
    protected void renderScreenContent(GuiGraphics graphics, int mouseX, int mouseY) {
        renderAnalystContent(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderScreenTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        renderAnalystTabTooltip(graphics, mouseX, mouseY);
        renderAnalystContentTooltip(graphics, mouseX, mouseY);
        // Mouse coordinates are made relative to leftPos and topPos to match the handle's
        // position, so this uses the same box as the click test.
        if (inside(mouseX - leftPos, mouseY - topPos, drawerHandleX(), drawerHandleY(), KnowledgeUiContract.ANALYST_DRAWER_HANDLE_WIDTH, KnowledgeUiContract.ANALYST_DRAWER_HANDLE_HEIGHT)) {
            graphics.renderTooltip(font, Component.translatable(inventoryDrawer.isOpenRequested()
                            ? "screen.binniegenetics.analyst.inventory.close"
                            : "screen.binniegenetics.analyst.inventory.open"),
                    mouseX, mouseY);
        }
    }

    @Override
    protected boolean handleScreenClick(double x, double y, int button) {
        // A left click on the handle toggles the drawer and updates the menu at once. On closing,
        // this hides the slots before the next tick.
        if (button == 0 && inside(x, y, drawerHandleX(), drawerHandleY(), KnowledgeUiContract.ANALYST_DRAWER_HANDLE_WIDTH, KnowledgeUiContract.ANALYST_DRAWER_HANDLE_HEIGHT)) {
            inventoryDrawer.toggle();
            menu.setAnalystInventoryVisible(inventoryDrawer.slotsVisible());
            return true;
        }
        // Any click outside the handle, or with another button, falls through to the analyst page.
        return handleAnalystClick(x, y, button);
    }
}
