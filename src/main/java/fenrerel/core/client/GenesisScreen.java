/*
 * Shows a GenesisMenu as a screen where the player picks an organism type tab, a chromosome row,
 * and active or inactive alleles for that chromosome, then clicks a life-stage preview to create
 * an item. Each frame reads its state from the menu: chromosomes, the selected pair, available
 * alleles, stages and previews. Clicks are mapped to row indices using the same layout as drawing,
 * and go through select or send, which first update the client menu and then send a
 * GenesisActionPayload to the server. The gene and allele scroll offsets exist only here and are
 * clamped again both when drawn and when scrolled.
 */
package fenrerel.core.client;

import fenrerel.core.menu.GenesisMenu;
import fenrerel.core.network.GenesisActionPayload;
import fenrerel.genetics.api.GeneticOrganismAdapter;
import fenrerel.genetics.api.GeneticOrganismAdapters;

import forestry.api.core.genetics.ILifeStage;
import forestry.api.core.genetics.ISpecies;
import forestry.api.core.genetics.ISpeciesType;
import forestry.api.core.genetics.alleles.Allele;
import forestry.api.core.genetics.alleles.AllelePair;
import forestry.api.core.genetics.alleles.IChromosome;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.Vec3i;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

public final class GenesisScreen extends AbstractContainerScreen<GenesisMenu> {
    /**
     * Panel positions are offsets from leftPos and topPos; the gene and allele lists each show
     * five 20-pixel rows, which gives their 100-pixel heights.
     */
    private static final int GENE_X = 32;
    private static final int GENE_Y = 28;
    private static final int GENE_W = 230;
    private static final int GENE_H = 100;
    private static final int OPTION_X = 274;
    private static final int OPTION_Y = 28;
    private static final int OPTION_W = 130;
    private static final int OPTION_H = 100;
    private static final int PICKUP_X = 16;
    private static final int PICKUP_Y = 140;
    private static final int PICKUP_W = 60;
    private static final int PICKUP_H = 42;
    private static final int ANALYZED_X = 16;
    private static final int ANALYZED_Y = 186;
    /**
     * Pickup slots sit 3 pixels inside the pickup panel on an 18-pixel grid with three columns: 3
     * + 3 * 18 = 57 fits in the 60-pixel width. renderPickup and pickupIndexAtScreen both use this
     * layout, so they must change together.
     */
    private static final int PICKUP_SLOT_OFFSET = 3;
    private static final int PICKUP_SLOT_SIZE = 18;

    /**
     * Index of the first visible row in each list; client-side only and never included in a
     * payload.
     */
    private int geneScroll;
    private int alleleScroll;
    private Checkbox analyzedCheckbox;

    public GenesisScreen(GenesisMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // Fixed 420 by 228 panel; super.init computes leftPos and topPos from these sizes, so they
        // must be set before init runs.
        imageWidth = 420;
        imageHeight = 228;
        inventoryLabelX = 129;
        inventoryLabelY = 129;
    }

    @Override
    protected void init() {
        super.init();
        // The checkbox starts from menu.analyzed() and is rebuilt on every init. Toggling it
        // ignores the new boolean and always sends TOGGLE_ANALYZED with delta 1.
        analyzedCheckbox = Checkbox.builder(Component.empty(), font)
                .pos(leftPos + ANALYZED_X, topPos + ANALYZED_Y)
                .selected(menu.analyzed())
                .tooltip(Tooltip.create(Component.translatable("screen.binniecore.genesis.analyzed.tooltip")))
                .onValueChange((checkbox, selected) -> send(GenesisMenu.Action.TOGGLE_ANALYZED, 1))
                .build();
        addRenderableWidget(analyzedCheckbox);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Order matters: the window first, then the dark panels, then rows, slots and icons on
        // top. The gene and option panels are grown by one pixel on each side so the row fills sit
        // inside their border.
        LegacyParchmentGui.window(graphics, leftPos, topPos, imageWidth, imageHeight);
        LegacyParchmentGui.blackPanel(graphics, leftPos + GENE_X - 1, topPos + GENE_Y - 1, GENE_W + 2, GENE_H + 2);
        LegacyParchmentGui.blackPanel(graphics, leftPos + OPTION_X - 1, topPos + OPTION_Y - 1, OPTION_W + 2, OPTION_H + 2);
        LegacyParchmentGui.blackPanel(graphics, leftPos + PICKUP_X, topPos + PICKUP_Y, PICKUP_W, PICKUP_H);
        renderSystemTabs(graphics, mouseX, mouseY);
        renderGeneRows(graphics, mouseX, mouseY);
        renderAlleleRows(graphics, mouseX, mouseY);
        renderPickup(graphics);
        drawPlayerInventoryChrome(graphics);
    }

    private void renderSystemTabs(GuiGraphics graphics, int mouseX, int mouseY) {
        // One tab per registered adapter, stacked 24 pixels apart from GENE_Y; mouseClicked and
        // renderTooltip use the same 24-pixel step.
        List<GeneticOrganismAdapter> adapters = GeneticOrganismAdapters.all();
        for (int i = 0; i < adapters.size(); i++) {
            int y = topPos + GENE_Y + i * 24;
            LegacyParchmentGui.outline(graphics, leftPos + 7, y, 24, 23);
            ItemStack icon;
            // A species type that throws while building its icon leaves an empty tab instead of
            // breaking the whole frame.
            try {
                ISpeciesType<? extends ISpecies<?>, ?> type = adapters.get(i).speciesType();
                icon = type.getDefaultSpecies().createStack(type.getDefaultStage());
            } catch (RuntimeException exception) {
                icon = ItemStack.EMPTY;
            }
            if (!icon.isEmpty()) {
                graphics.renderItem(icon, leftPos + 11, y + 3);
            }
            // The selected tab gets the green tint; the hover tint applies only to tabs that are
            // not selected.
            if (i == menu.typeIndex()) {
                graphics.fill(leftPos + 8, y + 1, leftPos + 30, y + 22, 0x665E9B45);
            } else if (mouseX >= leftPos + 7 && mouseX < leftPos + 31 && mouseY >= y && mouseY < y + 23) {
                graphics.fill(leftPos + 8, y + 1, leftPos + 30, y + 22, 0x334F7F9F);
            }
        }
    }

    private void renderGeneRows(GuiGraphics graphics, int mouseX, int mouseY) {
        List<IChromosome<?>> chromosomes = menu.chromosomes();
        // Clamped again each frame so a stored offset stays valid if the list has shrunk; with 8
        // chromosomes the offset stays in 0 to 3, and with 5 or fewer it is 0.
        geneScroll = Math.clamp(geneScroll, 0, Math.max(0, chromosomes.size() - 5));
        // Draws at most five rows; with 7 chromosomes and scroll 2 it draws indices 2 to 6.
        for (int row = 0; row < Math.min(5, chromosomes.size() - geneScroll); row++) {
            int index = geneScroll + row;
            int y = topPos + GENE_Y + row * 20;
            if (index == menu.chromosomeIndex()) {
                graphics.fill(leftPos + GENE_X, y, leftPos + GENE_X + GENE_W, y + 20, 0x665E9B45);
            } else if (mouseX >= leftPos + GENE_X && mouseX < leftPos + GENE_X + GENE_W && mouseY >= y && mouseY < y + 20) {
                graphics.fill(leftPos + GENE_X, y, leftPos + GENE_X + GENE_W, y + 20, 0x334F7F9F);
            }
            LegacyParchmentGui.chromosome(graphics, leftPos + GENE_X + 3, y + 2, index == menu.chromosomeIndex());
            IChromosome<?> chromosome = chromosomes.get(index);
            // The selected row reads selectedPair, the same pair renderAlleleRows highlights, so
            // both panels show the same alleles.
            AllelePair<?> pair = index == menu.chromosomeIndex() ? menu.selectedPair() : menu.pairFor(chromosome);
            // The name column is GENE_W - 140 = 90 pixels wide, ending before the allele column at
            // x offset 120.
            graphics.drawString(font,
                    trim(Component.translatable(chromosome.chromosomeTranslationKey()), GENE_W - 140),
                    leftPos + GENE_X + 23, y + 3, 0xD7D7D7, false);
            // Active allele on the upper line in bright text, inactive one 8 pixels lower in grey.
            graphics.drawString(font, trim(alleleName(chromosome, pair.active()), 105), leftPos + GENE_X + 120, y + 3, 0xF0F0F0, false);
            graphics.drawString(font, trim(alleleName(chromosome, pair.inactive()), 105), leftPos + GENE_X + 120, y + 11, 0x999999, false);
        }
    }

    private void renderAlleleRows(GuiGraphics graphics, int mouseX, int mouseY) {
        List<Allele<?>> alleles = menu.availableAlleles();
        alleleScroll = Math.clamp(alleleScroll, 0, Math.max(0, alleles.size() - 5));
        AllelePair<?> selected = menu.selectedPair();
        for (int row = 0; row < Math.min(5, alleles.size() - alleleScroll); row++) {
            Allele<?> allele = alleles.get(alleleScroll + row);
            int y = topPos + OPTION_Y + row * 20;
            // Uses equals, so when the active and inactive alleles are equal the row only gets the
            // green active fill.
            boolean active = allele.equals(selected.active());
            boolean inactive = allele.equals(selected.inactive());
            if (active || inactive) {
                graphics.fill(leftPos + OPTION_X, y, leftPos + OPTION_X + OPTION_W, y + 20,
                        active ? 0x665E9B45 : 0x66585E9B);
            } else if (mouseX >= leftPos + OPTION_X && mouseX < leftPos + OPTION_X + OPTION_W && mouseY >= y && mouseY < y + 20) {
                graphics.fill(leftPos + OPTION_X, y, leftPos + OPTION_X + OPTION_W, y + 20, 0x334F7F9F);
            }
            // Names come from the selected chromosome, since these are the options for that
            // chromosome; dominant alleles are white, recessive ones grey.
            graphics.drawString(font, trim(alleleName(menu.selectedChromosome(), allele), OPTION_W - 8),
                    leftPos + OPTION_X + 4, y + 6, allele.dominant() ? 0xFFFFFF : 0xB8B8B8, false);
        }
    }

    private void renderPickup(GuiGraphics graphics) {
        List<ILifeStage> stages = menu.stages();
        // Only the first six stages get slots, in a three-by-two grid: stage 4 is column 1, row 1,
        // at (3 + 18, 3 + 18) = (21, 21) inside the pickup panel.
        for (int i = 0; i < Math.min(6, stages.size()); i++) {
            int x = leftPos + PICKUP_X + PICKUP_SLOT_OFFSET + i % 3 * PICKUP_SLOT_SIZE;
            int y = topPos + PICKUP_Y + PICKUP_SLOT_OFFSET + i / 3 * PICKUP_SLOT_SIZE;
            LegacyParchmentGui.slot(graphics, x, y);
            ItemStack preview = menu.preview(stages.get(i));
            if (!preview.isEmpty()) {
                graphics.renderItem(preview, x + 1, y + 1);
            }
        }
    }

    private void drawPlayerInventoryChrome(GuiGraphics graphics) {
        // These are slot backgrounds only; the base screen draws the menu's items over them. The
        // rows are at y 139, 157 and 175, and the hotbar is 4 pixels further down at 197.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                LegacyParchmentGui.slot(graphics, leftPos + 128 + col * 18, topPos + 139 + row * 18);
            }
        }
        for (int col = 0; col < 9; col++) {
            LegacyParchmentGui.slot(graphics, leftPos + 128 + col * 18, topPos + 197);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // Label coordinates are relative to the panel; the base screen translates by leftPos and
        // topPos before this call. The analyzed label at (40, 191) sits beside the checkbox at
        // (16, 186).
        drawCenteredNoShadow(graphics, title, imageWidth / 2, 9, 0x333333);
        graphics.drawString(font, Component.translatable("screen.binniecore.genesis.analyzed"), 40, 191, 0x333333, false);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Converts to panel coordinates and tests regions in order; a region that cannot use the
        // click falls through to the next region.
        double x = mouseX - leftPos;
        double y = mouseY - topPos;
        // The tab column has no bottom edge; typeCount bounds the row instead. For example, y = 60
        // gives (60 - 28) / 24 = 1, the second tab.
        if (x >= 7 && x < 31 && y >= GENE_Y) {
            int target = (int) ((y - GENE_Y) / 24);
            if (target >= 0 && target < menu.typeCount()) return select(GenesisMenu.Action.TYPE, target);
        }
        if (x >= GENE_X && x < GENE_X + GENE_W && y >= GENE_Y && y < GENE_Y + GENE_H) {
            // Row under the cursor plus the scroll offset; y >= GENE_Y keeps it non-negative.
            int target = geneScroll + (int) ((y - GENE_Y) / 20);
            if (target < menu.chromosomes().size()) return select(GenesisMenu.Action.CHROMOSOME, target);
        }
        if (x >= OPTION_X && x < OPTION_X + OPTION_W && y >= OPTION_Y && y < OPTION_Y + OPTION_H) {
            int target = alleleScroll + (int) ((y - OPTION_Y) / 20);
            List<Allele<?>> values = menu.availableAlleles();
            // Right button (1) sets the inactive allele, any other button the active one. If the
            // menu rejects the index, false is returned and the base class never sees the click.
            if (target < values.size()) return select(button == 1 ? GenesisMenu.Action.INACTIVE : GenesisMenu.Action.ACTIVE, target);
        }
        // Takes screen coordinates rather than the panel-relative x and y above.
        int pickupIndex = pickupIndexAtScreen(mouseX, mouseY);
        if (pickupIndex >= 0 && pickupIndex < menu.stages().size()) {
            // Clicking a stage preview selects that stage and creates the item
            select(GenesisMenu.Action.STAGE, pickupIndex);
            // CREATE always uses delta 1, and its result marks the click as handled.
            return send(GenesisMenu.Action.CREATE, 1);
        }
        // Clicks outside every region go to the base class, which handles the inventory slots.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        double x = mouseX - leftPos;
        double y = mouseY - topPos;
        if (y >= GENE_Y && y < GENE_Y + GENE_H && x >= GENE_X && x < GENE_X + GENE_W) {
            // Wheel up (positive scrollY) lowers the offset to show earlier rows; signum limits
            // each event to one row, whatever the scroll amount.
            geneScroll = Math.clamp(geneScroll - (int) Math.signum(scrollY), 0, Math.max(0, menu.chromosomes().size() - 5));
            return true;
        }
        if (y >= OPTION_Y && y < OPTION_Y + OPTION_H && x >= OPTION_X && x < OPTION_X + OPTION_W) {
            alleleScroll = Math.clamp(alleleScroll - (int) Math.signum(scrollY), 0, Math.max(0, menu.availableAlleles().size() - 5));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    private boolean send(GenesisMenu.Action action, int delta) {
        // A zero delta does nothing for any action but CREATE, yet still reports the event as
        // handled.
        if (delta == 0 && action != GenesisMenu.Action.CREATE) return true;
        // The client menu applies the action first, then the same action and delta go to the
        // server, so both sides run the same step.
        menu.apply(action, delta);
        PacketDistributor.sendToServer(new GenesisActionPayload(menu.containerId, action, delta));
        return true;
    }

    private boolean select(GenesisMenu.Action action, int index) {
        // Sends only when the client menu accepts the index, using the payload form whose extra
        // true flag marks a selection rather than a delta.
        if (!menu.select(action, index)) return false;
        PacketDistributor.sendToServer(new GenesisActionPayload(menu.containerId, action, index, true));
        return true;
    }

    private void drawCenteredNoShadow(GuiGraphics graphics, Component text, int centerX, int y, int color) {
        graphics.drawString(font, text, centerX - font.width(text) / 2, y, color, false);
    }

    @SuppressWarnings("unchecked")
    private Component alleleName(IChromosome chromosome, Allele<?> allele) {
        Object value = allele.value();
        if (value instanceof Vec3i vector) return Component.literal(vector.getX() + " \u00D7 " + vector.getY() + " \u00D7 " + vector.getZ());
        if (value instanceof Float number && "sappiness".equals(chromosome.id().getPath())) return Component.literal(Math.round(number * 100f) + "%");
        if (value instanceof Enum<?> enumeration) return Component.literal(pretty(enumeration.name()));
        String key = chromosome.translationKey(value);
        return Component.translatableWithFallback(key, pretty(String.valueOf(value)));
    }

    private Component trim(Component value, int width) {
        // Text that fits is returned unchanged; otherwise it is cut so that text plus ellipsis
        // fits the width. A width narrower than the ellipsis leaves only the ellipsis.
        return font.width(value) <= width
                ? value
                : Component.literal(font.plainSubstrByWidth(value.getString(), Math.max(0, width - font.width("\u2026"))) + "\u2026");
    }

    private static String pretty(String value) {
        // Keeps only the part after the last ':' or '.', then capitalises each word split on
        // underscores and spaces: "example:very_slow" becomes "Very Slow". Only the first letter
        // changes, so an enum name such as FAST stays FAST.
        int split = Math.max(value.lastIndexOf(':'), value.lastIndexOf('.'));
        if (split >= 0) {
            value = value.substring(split + 1);
        }
        String[] words = value.replace('_', ' ').split(" ");
        StringBuilder output = new StringBuilder();
        for (String word : words) {
            // Empty pieces from repeated separators are skipped, so the output has no doubled
            // spaces.
            if (!word.isEmpty()) {
                if (!output.isEmpty()) {
                    output.append(' ');
                }
                output.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
        }
        return output.toString();
    }

    @Override
    protected void renderTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        double x = mouseX - leftPos;
        double y = mouseY - topPos;
        // Tab hover uses the same geometry as clicking, but is bounded by the adapter list rather
        // than menu.typeCount.
        if (x >= 7 && x < 31 && y >= GENE_Y) {
            int index = (int) ((y - GENE_Y) / 24);
            List<GeneticOrganismAdapter> adapters = GeneticOrganismAdapters.all();
            if (index < adapters.size()) {
                graphics.renderTooltip(font, adapters.get(index).speciesType().getDisplayName(), mouseX, mouseY);
            }
        } else {
            // Stage previews show their item tooltip only when the cursor is not in the tab
            // column.
            int index = pickupIndexAtScreen(mouseX, mouseY);
            if (index >= 0 && index < menu.stages().size()) {
                graphics.renderTooltip(font, menu.preview(menu.stages().get(index)), mouseX, mouseY);
            }
        }
        // Called last so slot tooltips from the base screen still appear.
        super.renderTooltip(graphics, mouseX, mouseY);
    }

    private int pickupIndexAtScreen(double mouseX, double mouseY) {
        // Same layout as renderPickup, so only the six drawn slots can be hit; returns -1 outside
        // every slot. A cursor 5 pixels into the second slot (x offset 16 + 3 + 18 + 5) returns 1.
        for (int index = 0; index < Math.min(6, menu.stages().size()); index++) {
            int slotX = leftPos + PICKUP_X + PICKUP_SLOT_OFFSET + index % 3 * PICKUP_SLOT_SIZE;
            int slotY = topPos + PICKUP_Y + PICKUP_SLOT_OFFSET + index / 3 * PICKUP_SLOT_SIZE;
            if (mouseX >= slotX && mouseX < slotX + PICKUP_SLOT_SIZE
                    && mouseY >= slotY && mouseY < slotY + PICKUP_SLOT_SIZE) {
                return index;
            }
        }
        return -1;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Tooltips go last so nothing covers them.
        super.render(graphics, mouseX, mouseY, partialTick);
        renderTooltip(graphics, mouseX, mouseY);
    }
}
