/*
 * Draws a two-by-two Punnett table for whichever chromosome the menu reports as selected, reading
 * the chromosome id, its index, both parents' allele pairs and the outcomes from PunnettSquareMenu
 * on every frame instead of keeping its own copy. renderBg paints the parchment, slot frames and
 * table grid in absolute screen coordinates, and renderLabels then writes the header, allele
 * headings and outcome cells on top. mouseClicked rebuilds the same fitted header label to find
 * the arrow positions and only sends the requested index to the server; the screen never changes
 * the selection locally. pretty, fit and valueName turn raw ids and allele values into the short
 * text the cells can hold.
 */
package fenrerel.genetics.client;

import fenrerel.core.client.LegacyParchmentGui;
import fenrerel.genetics.api.GeneticOperations;
import fenrerel.genetics.api.GeneticOrganismAdapters;
import fenrerel.genetics.menu.PunnettSquareMenu;
import fenrerel.genetics.network.SelectPunnettChromosomePayload;

import forestry.api.core.genetics.alleles.AllelePair;
import forestry.api.core.genetics.alleles.IChromosome;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.Vec3i;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Punnett square screen. Shows the allele pairs of both parents for the selected chromosome and the
 * first four offspring pairs with their probabilities; arrows beside the chromosome name switch the
 * chromosome.
 */
public final class PunnettSquareScreen extends AbstractContainerScreen<PunnettSquareMenu> {
    /**
     * Table origin and cell sizes are offsets from the image's top-left corner; the grid spans 95
     * + 2 * 103 = 301 pixels wide and 2 * 34 = 68 tall, so it ends at x 377 inside the 380-wide
     * image.
     */
    private static final int TABLE_X = 76;
    private static final int TABLE_Y = 48;
    private static final int ROW_HEADER_WIDTH = 95;
    private static final int OUTCOME_WIDTH = 103;
    private static final int ROW_HEIGHT = 34;
    /**
     * Centre of the first outcome column (76 + 95 + 51 = 222); the chromosome header and the first
     * column heading share it, and the second heading sits one OUTCOME_WIDTH further at 325.
     */
    private static final int HEADER_CENTER = 222;

    public PunnettSquareScreen(PunnettSquareMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 380;
        this.imageHeight = 225;
        // 109 and 132 put the inventory label just above the inventory slot grid, which renderBg
        // draws from x 109, y 137.
        this.inventoryLabelX = 9 + 100;
        this.inventoryLabelY = 32 + 100;
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Everything here is offset by leftPos/topPos, unlike renderLabels, whose coordinates are
        // relative to the image.
        LegacyParchmentGui.parchment(graphics, leftPos, topPos, imageWidth, imageHeight);
        // The two parent slots (the Punnett parents) and the player inventory + hotbar.
        LegacyParchmentGui.slot(graphics, leftPos + 30, topPos + 34);
        LegacyParchmentGui.slot(graphics, leftPos + 30, topPos + 82);
        // Three inventory rows at y 137, 155 and 173 end at 191, and the hotbar below starts 4
        // pixels lower at 195.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                LegacyParchmentGui.slot(graphics, leftPos + 109 + col * 18, topPos + 137 + row * 18);
            }
        }
        for (int col = 0; col < 9; col++) {
            LegacyParchmentGui.slot(graphics, leftPos + 109 + col * 18, topPos + 195);
        }
        // Table grid lines, then the four outcome cells.
        graphics.fill(leftPos + TABLE_X, topPos + TABLE_Y, leftPos + TABLE_X + ROW_HEADER_WIDTH + 2 * OUTCOME_WIDTH, topPos + TABLE_Y + 1, 0xFFAAA07E);
        // Vertical divider between the row-heading column and the first outcome column, running
        // the full 68-pixel height.
        graphics.fill(leftPos + TABLE_X + ROW_HEADER_WIDTH, topPos + TABLE_Y,
            leftPos + TABLE_X + ROW_HEADER_WIDTH + 1, topPos + TABLE_Y + 2 * ROW_HEIGHT, 0xFFAAA07E);
        graphics.fill(leftPos + TABLE_X + ROW_HEADER_WIDTH + OUTCOME_WIDTH, topPos + TABLE_Y,
            leftPos + TABLE_X + ROW_HEADER_WIDTH + OUTCOME_WIDTH + 1, topPos + TABLE_Y + 2 * ROW_HEIGHT, 0xFFAAA07E);
        // Horizontal divider between the two outcome rows, at y 48 + 34 = 82.
        graphics.fill(leftPos + TABLE_X, topPos + TABLE_Y + ROW_HEIGHT,
            leftPos + TABLE_X + ROW_HEADER_WIDTH + 2 * OUTCOME_WIDTH, topPos + TABLE_Y + ROW_HEIGHT + 1, 0xFFAAA07E);
        for (int row = 0; row < 2; row++) {
            for (int col = 0; col < 2; col++) {
                // Each cell starts one pixel right of and below its grid lines so the translucent
                // tint, with alpha 0x22, does not cover them.
                graphics.fill(leftPos + TABLE_X + ROW_HEADER_WIDTH + 1 + col * OUTCOME_WIDTH, topPos + TABLE_Y + 1 + row * ROW_HEIGHT,
                    leftPos + TABLE_X + ROW_HEADER_WIDTH + (col + 1) * OUTCOME_WIDTH, topPos + TABLE_Y + (row + 1) * ROW_HEIGHT,
                    0x22A88D58);
            }
        }
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        centered(graphics, title, imageWidth / 2, 10, 0x4C4638);
        ResourceLocation chromosomeId = menu.selectedChromosomeId();
        // With no chromosome selected the header shows a prompt to insert parents in place of a
        // chromosome name.
        Component selectedLabel = chromosomeId == null
            ? Component.translatable("screen.binniegenetics.punnett.insert_parents")
            : Component.literal(pretty(chromosomeId.getPath()));
        Component displayLabel = fit(selectedLabel, 170);
        centered(graphics, displayLabel, HEADER_CENTER, 30, 0x514A3C);
        int index = menu.selectedChromosomeIndex();
        int size = menu.chromosomeIds().size();
        // Arrows sit 14 pixels beyond each edge of the fitted label; a 60-pixel label puts them at
        // 222 - 30 - 14 = 178 and 222 + 30 + 14 = 266.
        int leftArrowX = selectorLeft(displayLabel);
        int rightArrowX = selectorRight(displayLabel);
        // An arrow appears only when there is a chromosome on that side: index 0 hides the left
        // one, and the last index hides the right one.
        if (index > 0) {
            centered(graphics, Component.literal("‹"), leftArrowX, 30, 0x514A3C);
        }
        if (index + 1 < size) {
            centered(graphics, Component.literal("›"), rightArrowX, 30, 0x514A3C);
        }
        // The first parent's active and inactive alleles head the two columns, and the second
        // parent's head the two rows; if either pair is null, no headings are drawn, but the
        // outcomes below are still drawn.
        AllelePair<?> rowPair = menu.parentPair(PunnettSquareMenu.FIRST_PARENT_SLOT);
        AllelePair<?> columnPair = menu.parentPair(PunnettSquareMenu.SECOND_PARENT_SLOT);
        if (rowPair != null && columnPair != null) {
            centered(graphics, fit(valueName(rowPair.active().value()), OUTCOME_WIDTH - 6), HEADER_CENTER, TABLE_Y - 8, 0x514A3C);
            centered(graphics, fit(valueName(rowPair.inactive().value()), OUTCOME_WIDTH - 6), HEADER_CENTER + OUTCOME_WIDTH, TABLE_Y - 8, 0x514A3C);
            centered(graphics, fit(valueName(columnPair.active().value()), ROW_HEADER_WIDTH - 6), TABLE_X + ROW_HEADER_WIDTH / 2, TABLE_Y + 12, 0x514A3C);
            centered(graphics, fit(valueName(columnPair.inactive().value()), ROW_HEADER_WIDTH - 6), TABLE_X + ROW_HEADER_WIDTH / 2, TABLE_Y + ROW_HEIGHT + 12, 0x514A3C);
        }
        List<GeneticOperations.PunnettOutcome> outcomes = menu.outcomes();
        // At most four outcomes are drawn; with fewer, the remaining cells stay empty.
        for (int i = 0; i < Math.min(4, outcomes.size()); i++) {
            GeneticOperations.PunnettOutcome outcome = outcomes.get(i);
            // i = 0..3 fills column-major: i / 2 picks the first parent's column and i % 2 the
            // second parent's row, so i = 3 lands bottom-right.
            int outcomeX = TABLE_X + ROW_HEADER_WIDTH + i / 2 * OUTCOME_WIDTH;
            int outcomeY = TABLE_Y + i % 2 * ROW_HEIGHT;
            // Offset 51 is half the 103-pixel cell; each cell stacks the active allele at +2, the
            // inactive allele in a lighter colour at +12 and the probability at +23.
            centered(graphics, fit(valueName(outcome.pair().active().value()), OUTCOME_WIDTH - 6), outcomeX + 51, outcomeY + 2, 0x514A3C);
            centered(graphics, fit(valueName(outcome.pair().inactive().value()), OUTCOME_WIDTH - 6), outcomeX + 51, outcomeY + 12, 0x746B57);
            // Probability is treated as a fraction, so 0.25 is shown as "25%".
            centered(graphics, Component.literal(Math.round(outcome.probability() * 100.0) + "%"), outcomeX + 51, outcomeY + 23, 0x746B57);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Clicks on the arrows beside the chromosome name step through the chromosomes.
        if (button == 0 && mouseY >= topPos + 24 && mouseY < topPos + 44) {
            // Rebuilds the fitted header label so selectorLeft and selectorRight give the same
            // arrow positions that renderLabels drew.
            Component selectedLabel = menu.selectedChromosomeId() == null
                ? Component.empty()
                : fit(Component.literal(pretty(menu.selectedChromosomeId().getPath())), 170);
            int leftArrowX = selectorLeft(selectedLabel);
            int rightArrowX = selectorRight(selectedLabel);
            // Each arrow's hit box is 24 pixels wide and centred on it; an arrow at 178 accepts
            // clicks from leftPos + 166 up to leftPos + 190, with leftPos added because mouse
            // coordinates are absolute.
            if (menu.selectedChromosomeIndex() > 0 && mouseX >= leftPos + leftArrowX - 12 && mouseX < leftPos + leftArrowX + 12) {
                request(menu.selectedChromosomeIndex() - 1);
                return true;
            }
            if (menu.selectedChromosomeIndex() + 1 < menu.chromosomeIds().size() && mouseX >= leftPos + rightArrowX - 12 && mouseX < leftPos + rightArrowX + 12) {
                request(menu.selectedChromosomeIndex() + 1);
                return true;
            }
        }
        // Any other click falls through to the normal container handling, such as slot clicks.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * Keeps the text after the last ':' or '.', turns underscores into spaces, drops empty words
     * and upper-cases only each word's first letter, so "forestry:tree_height" becomes "Tree
     * Height" while an enum name like "FAST" stays "FAST".
     */
    private static String pretty(String value) {
        int separator = Math.max(value.lastIndexOf(':'), value.lastIndexOf('.'));
        if (separator >= 0) {
            value = value.substring(separator + 1);
        }
        String[] words = value.replace('_', ' ').split(" ");
        StringBuilder builder = new StringBuilder();
        for (String word : words) {
            if (word.isEmpty()) continue;
            if (!builder.isEmpty()) builder.append(' ');
            builder.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return builder.toString();
    }

    /**
     * Returns the component unchanged when it fits; otherwise it cuts the plain string so that
     * text plus "…" fits the width, which drops any styling, and a width narrower than the
     * ellipsis leaves just "…".
     */
    private Component fit(Component component, int width) {
        if (font.width(component) <= width) {
            return component;
        }
        int maxTextWidth = Math.max(0, width - font.width("…"));
        return Component.literal(font.plainSubstrByWidth(component.getString(), maxTextWidth) + "…");
    }

    private void centered(GuiGraphics graphics, Component component, int centerX, int y, int color) {
        // Halving uses integer division, and the text is drawn without a shadow.
        graphics.drawString(font, component, centerX - font.width(component) / 2, y, color, false);
    }

    private int selectorLeft(Component component) {
        return HEADER_CENTER - font.width(component) / 2 - 14;
    }

    private int selectorRight(Component component) {
        return HEADER_CENTER + font.width(component) / 2 + 14;
    }

    /**
     * Checks run in order: a Vec3i becomes "x × y × z", a Float on the "sappiness" chromosome
     * becomes a percentage (0.3 gives "30%"), an enum is passed through pretty, and anything else
     * is translated through the selected chromosome, falling back to pretty of its string.
     */
    private Component valueName(Object value) {
        ResourceLocation chromosomeId = menu.selectedChromosomeId();
        if (value instanceof Vec3i vec3i) {
            return Component.literal(vec3i.getX() + " × " + vec3i.getY() + " × " + vec3i.getZ());
        }
        if (value instanceof Float number && chromosomeId != null && "sappiness".equals(chromosomeId.getPath())) {
            return Component.literal(Math.round(number * 100) + "%");
        }
        if (value instanceof Enum<?> enumValue) {
            return Component.literal(pretty(enumValue.name()));
        }
        if (chromosomeId != null) {
            // The chromosome is looked up from the item in the first parent slot on each call, by
            // matching its id against the selected one.
            IChromosome<?> chromosome = GeneticOrganismAdapters.forStack(menu.parents().getItem(PunnettSquareMenu.FIRST_PARENT_SLOT)).chromosomes().stream()
                .filter(candidate -> candidate.id().equals(chromosomeId))
                .findFirst()
                .orElse(null);
            if (chromosome != null) {
                return translated(chromosome, value);
            }
        }
        return Component.literal(pretty(String.valueOf(value)));
    }

    @SuppressWarnings("unchecked")
    private static Component translated(IChromosome chromosome, Object value) {
        // The raw IChromosome type lets an untyped value reach translationKey; when no translation
        // exists, the prettified string is shown.
        return Component.translatableWithFallback(chromosome.translationKey(value), pretty(String.valueOf(value)));
    }

    private void request(int index) {
        // Only the container id and the wanted index are sent, and the header changes once the
        // menu reports the new selection.
        PacketDistributor.sendToServer(new SelectPunnettChromosomePayload(menu.containerId, index));
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // Tooltips are drawn after super.render so they appear above the slots and labels.
        renderTooltip(graphics, mouseX, mouseY);
    }
}
