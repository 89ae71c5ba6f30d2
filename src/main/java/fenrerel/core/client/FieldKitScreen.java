/*
 * Client-side container screen for the field kit menu. It draws a parchment window tiled from the
 * punnett texture and a glass sprite that jitters while the menu reports analysis progress. Once
 * the stack in the individual slot reads as an analyzed organism of a known type, it also draws a
 * per-type chromosome chart with hoverable pickers. containerTick updates the glass offsets, and
 * renderBg, renderLabels and render read them and the layout tables; render shows exactly one
 * tooltip per frame. The individual is read again from the kit inventory on every call instead of
 * being cached.
 */
package fenrerel.core.client;

import fenrerel.botany.genetics.FlowerChromosomes;
import fenrerel.botany.genetics.FlowerSpeciesTypes;
import fenrerel.core.menu.FieldKitMenu;
import fenrerel.genetics.api.GeneticOrganismAdapters;

import forestry.api.core.genetics.ForestrySpeciesTypes;
import forestry.api.core.genetics.IIndividual;
import forestry.api.core.genetics.alleles.AllelePair;
import forestry.api.core.genetics.alleles.BeeChromosomes;
import forestry.api.core.genetics.alleles.ButterflyChromosomes;
import forestry.api.core.genetics.alleles.IChromosome;
import forestry.api.core.genetics.alleles.TreeChromosomes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.lwjgl.glfw.GLFW;

public final class FieldKitScreen extends AbstractContainerScreen<FieldKitMenu> {
    public static final int WIDTH = 280;
    public static final int HEIGHT = 230;
    public static final int GLASS_X = 16;
    public static final int GLASS_Y = 32;
    public static final int CHROMOSOME_X = 150;
    public static final int CHROMOSOME_Y = 24;
    /**
     * Maximum line widths in pixels used by wrappedTooltip for the help and info tooltips.
     */
    public static final int HELP_TOOLTIP_WIDTH = 140;
    public static final int INFO_TOOLTIP_WIDTH = 200;

    private static final ResourceLocation PUNNETT =
            ResourceLocation.fromNamespaceAndPath("binniecore", "textures/gui/punnett.png");
    private static final ResourceLocation BREEDING =
            ResourceLocation.fromNamespaceAndPath("binniecore", "textures/gui/breeding.png");
    private static final int TEXT_COLOR = 0x222222;
    /**
     * One generator is shared by every instance; it only feeds the glass jitter.
     */
    private static final RandomSource RANDOM = RandomSource.create();

    /**
     * Glass offset in GUI pixels from GLASS_X/GLASS_Y, together with its per-tick velocity;
     * renderBg rounds the offset to whole pixels.
     */
    private float glassOffsetX;
    private float glassOffsetY;
    private float glassVelocityX;
    private float glassVelocityY;
    /**
     * The last tick's progress, used to detect the tick where analysis starts.
     */
    private int previousProgress;

    public FieldKitScreen(FieldKitMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = WIDTH;
        this.imageHeight = HEIGHT;
        // Moves the inherited inventory label far off-screen so it is never visibly drawn.
        this.inventoryLabelY = -10000;
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        int progress = menu.analysisProgress();
        if (progress > 0) {
            // A new analysis run starts the jitter from rest.
            if (previousProgress == 0) {
                glassOffsetX = 0;
                glassOffsetY = 0;
                glassVelocityX = 0;
                glassVelocityY = 0;
            }
            // Example: with progress at a quarter of ANALYSIS_TICKS, fraction is 0.25.
            float fraction = progress / (float) FieldKitMenu.ANALYSIS_TICKS;
            // The random term lies in [-2.5, -1.5), and subtracting the offset pulls it back
            // toward zero. Example from rest with a draw of 0.5: velocity becomes -2.0.
            glassVelocityX += RANDOM.nextFloat() - 2.5f - glassOffsetX;
            glassVelocityY += RANDOM.nextFloat() - 2.5f - glassOffsetY;
            // Scaling by (1 - fraction) damps the shake as progress nears ANALYSIS_TICKS.
            // Continuing the example, the offset is -2.0 * 0.75 = -1.5 pixels, which rounds to -1
            // or -2 when drawn.
            glassOffsetX = (glassOffsetX + glassVelocityX) * (1f - fraction);
            glassOffsetY = (glassOffsetY + glassVelocityY) * (1f - fraction);
        } else {
            glassOffsetX = 0;
            glassOffsetY = 0;
            glassVelocityX = 0;
            glassVelocityY = 0;
        }
        previousProgress = progress;
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        drawParchmentWindow(graphics, leftPos, topPos, imageWidth, imageHeight);
        int glassX = leftPos + GLASS_X + Math.round(glassOffsetX);
        int glassY = topPos + GLASS_Y + Math.round(glassOffsetY);
        graphics.blit(PUNNETT, glassX, glassY, 0, 160, 96, 96, 256, 256);

        IIndividual individual = individual();
        // The chart is drawn only for an analyzed individual whose type has a layout; otherwise
        // layout stays null and no pickers are drawn.
        FieldKitLayout layout = individual == null || !individual.isAnalyzed()
                ? null
                : layout(individual.getType().id());
        if (layout != null) {
            graphics.blit(BREEDING, leftPos + CHROMOSOME_X, topPos + CHROMOSOME_Y,
                    layout.textureU(), layout.textureV(), 96, 96, 256, 256);
            for (Picker picker : layout.pickers()) {
                // The picker sprite switches from V 34 to V 18 while the mouse is over its 16x16
                // box, the same box hoveredPicker tests.
                boolean hovered = inside(mouseX, mouseY, CHROMOSOME_X + picker.x(), CHROMOSOME_Y + picker.y(), 16, 16);
                graphics.blit(PUNNETT, leftPos + CHROMOSOME_X + picker.x(), topPos + CHROMOSOME_Y + picker.y(),
                        160, hovered ? 18 : 34, 16, 16, 256, 256);
            }
        }

        for (Slot slot : menu.slots) {
            if (slot.isActive()) {
                // An 18x18 frame is drawn one pixel up and left of each active slot so the 16x16
                // item sits inside it.
                graphics.blit(PUNNETT, leftPos + slot.x - 1, topPos + slot.y - 1, 160, 0, 18, 18, 256, 256);
            }
        }
        // Help and info icons sit at (8, 8) and (30, 8); render uses these same 16x16 boxes for
        // their tooltips.
        graphics.blit(PUNNETT, leftPos + 8, topPos + 8, 178, 0, 16, 16, 256, 256);
        graphics.blit(PUNNETT, leftPos + 30, topPos + 8, 178, 16, 16, 16, 256, 256);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(font, title, (imageWidth - font.width(title)) / 2, 12, 0x404040, false);
        graphics.drawString(font, Component.translatable("screen.binniecore.field_kit.paper_label"),
                232, 13, TEXT_COLOR, false);
        ItemStack input = menu.kitInventory().getItem(FieldKitMenu.INDIVIDUAL_SLOT);
        // Any input whose read fails counts as not analyzed. With no paper left, the message
        // replaces the allele readout and returns early, since both use line y=127.
        if (!input.isEmpty() && !isAnalyzed(input) && menu.paperRemaining() == 0) {
            Component noPaper = Component.translatable("screen.binniecore.field_kit.no_paper_legacy");
            graphics.drawString(font, noPaper, (imageWidth - font.width(noPaper)) / 2, 127, TEXT_COLOR, false);
            return;
        }
        IIndividual individual = individual();
        if (individual == null || !individual.isAnalyzed()) {
            return;
        }
        // The mouse position is absolute here, while inside converts it to GUI-relative
        // coordinates.
        Picker picker = hoveredPicker(mouseX, mouseY, individual.getType().id());
        if (picker == null) {
            return;
        }
        // Only the active allele of the hovered chromosome's pair is named.
        AllelePair<?> pair = individual.getGenome().getAllelePair(picker.chromosome());
        Component value = alleleName(picker.chromosome(), pair.active().value());
        graphics.drawString(font, value, (imageWidth - font.width(value)) / 2, 127, TEXT_COLOR, false);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Background, slots and labels are drawn first so the tooltips below appear on top.
        super.render(graphics, mouseX, mouseY, partialTick);
        IIndividual individual = individual();
        // Priority order is picker, then help icon, then info icon, then the Tab hint, then the
        // normal item tooltip. Only the first match shows.
        Picker picker = individual == null || !individual.isAnalyzed()
                ? null
                : hoveredPicker(mouseX, mouseY, individual.getType().id());
        if (picker != null) {
            graphics.renderTooltip(font, Component.translatable(picker.chromosome().chromosomeTranslationKey()), mouseX, mouseY);
        } else if (inside(mouseX, mouseY, 8, 8, 16, 16)) {
            graphics.renderTooltip(font, wrappedTooltip(HELP_TOOLTIP_WIDTH,
                            Component.translatable("gui.binniecore.help.title"),
                            Component.translatable("gui.binniecore.help.desc", "Tab")),
                    mouseX, mouseY);
        } else if (inside(mouseX, mouseY, 30, 8, 16, 16)) {
            graphics.renderTooltip(font, wrappedTooltip(INFO_TOOLTIP_WIDTH,
                            Component.translatable("gui.binniecore.info.title"),
                            Component.translatable("tooltip.binniecore.field_kit.description")),
                    mouseX, mouseY);
        } else if (isTabDown() && hoveredSlot != null && !hoveredSlot.hasItem()) {
            Component accepted = hoveredSlot.index == FieldKitMenu.INDIVIDUAL_SLOT
                    ? Component.translatable("screen.binniecore.field_kit.individual")
                    : hoveredSlot.index == FieldKitMenu.PAPER_SLOT
                    ? Component.translatable("screen.binniecore.field_kit.paper_label")
                    : Component.translatable("screen.binniecore.field_kit.player_slot");
            graphics.renderTooltip(font, Component.translatable("screen.binniecore.field_kit.accepts", accepted), mouseX, mouseY);
        } else {
            renderTooltip(graphics, mouseX, mouseY);
        }
    }

    /**
     * Title lines come before description lines, each wrapped to width separately, and the result
     * is an unmodifiable list.
     */
    private List<FormattedCharSequence> wrappedTooltip(int width, Component title, Component description) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        lines.addAll(font.split(title, width));
        lines.addAll(font.split(description, width));
        return List.copyOf(lines);
    }

    /**
     * Returns null for unsupported stacks or when reading throws either caught exception, so
     * callers treat unreadable input as no individual.
     */
    private IIndividual individual() {
        ItemStack input = menu.kitInventory().getItem(FieldKitMenu.INDIVIDUAL_SLOT);
        if (!GeneticOrganismAdapters.supports(input)) {
            return null;
        }
        try {
            return GeneticOrganismAdapters.forStack(input).read(input);
        } catch (IllegalArgumentException | IllegalStateException ignored) {
            return null;
        }
    }

    /**
     * No supports() check is made; only IllegalArgumentException and IllegalStateException map to
     * false.
     */
    private static boolean isAnalyzed(ItemStack stack) {
        try {
            return GeneticOrganismAdapters.forStack(stack).read(stack).isAnalyzed();
        } catch (IllegalArgumentException | IllegalStateException ignored) {
            return false;
        }
    }

    /**
     * Returns the first picker in layout list order whose box contains the mouse, or null when the
     * type has no layout.
     */
    private Picker hoveredPicker(int mouseX, int mouseY, ResourceLocation type) {
        FieldKitLayout layout = layout(type);
        if (layout == null) {
            return null;
        }
        for (Picker picker : layout.pickers()) {
            if (inside(mouseX, mouseY, CHROMOSOME_X + picker.x(), CHROMOSOME_Y + picker.y(), 16, 16)) {
                return picker;
            }
        }
        return null;
    }

    /**
     * The box is half-open and relative to the GUI's top-left corner. Example: with leftPos 100
     * and mouseX 108, localX is 8, which falls in the help icon's range 8..23.
     */
    private boolean inside(int mouseX, int mouseY, int x, int y, int width, int height) {
        int localX = mouseX - leftPos;
        int localY = mouseY - topPos;
        return localX >= x && localX < x + width && localY >= y && localY < y + height;
    }

    /**
     * The physical Tab key is polled through GLFW on the game window, independent of any key
     * binding.
     */
    private static boolean isTabDown() {
        long window = Minecraft.getInstance().getWindow().getWindow();
        return GLFW.glfwGetKey(window, GLFW.GLFW_KEY_TAB) == GLFW.GLFW_PRESS;
    }

    private static Component alleleName(IChromosome chromosome, Object value) {
        // Falls back to the value's string form when the chromosome's key has no translation.
        return Component.translatableWithFallback(chromosome.translationKey(value), String.valueOf(value));
    }

    /**
     * Nine-slice drawing: 32-pixel corners come from the sheet at U/V 0 and 128. Edges and centre
     * are tiled in 96-pixel pieces from U/V 32, with the last piece clipped. Example for width
     * 280: the inner span of 216 gives tiles at 32, 128 and 224 with widths 96, 96 and 24. Height
     * 230 gives inner tiles of 96 and 70.
     */
    private static void drawParchmentWindow(GuiGraphics graphics, int x, int y, int width, int height) {
        int border = 32;
        graphics.blit(PUNNETT, x, y, 0, 0, border, border, 256, 256);
        graphics.blit(PUNNETT, x + width - border, y, 128, 0, border, border, 256, 256);
        graphics.blit(PUNNETT, x, y + height - border, 0, 128, border, border, 256, 256);
        graphics.blit(PUNNETT, x + width - border, y + height - border, 128, 128, border, border, 256, 256);
        for (int xx = border; xx < width - border; xx += 96) {
            int tileWidth = Math.min(96, width - border - xx);
            graphics.blit(PUNNETT, x + xx, y, 32, 0, tileWidth, border, 256, 256);
            graphics.blit(PUNNETT, x + xx, y + height - border, 32, 128, tileWidth, border, 256, 256);
            for (int yy = border; yy < height - border; yy += 96) {
                int tileHeight = Math.min(96, height - border - yy);
                graphics.blit(PUNNETT, x + xx, y + yy, 32, 32, tileWidth, tileHeight, 256, 256);
            }
        }
        for (int yy = border; yy < height - border; yy += 96) {
            int tileHeight = Math.min(96, height - border - yy);
            graphics.blit(PUNNETT, x, y + yy, 0, 32, border, tileHeight, 256, 256);
            graphics.blit(PUNNETT, x + width - border, y + yy, 128, 32, border, tileHeight, 256, 256);
        }
    }

    /**
     * Unknown or null type ids return null, which hides the chart, the pickers and the allele
     * readout.
     */
    private static FieldKitLayout layout(ResourceLocation type) {
        if (ForestrySpeciesTypes.BEE.equals(type)) return BEE;
        if (ForestrySpeciesTypes.TREE.equals(type)) return TREE;
        if (ForestrySpeciesTypes.BUTTERFLY.equals(type)) return BUTTERFLY;
        if (FlowerSpeciesTypes.FLOWER.equals(type)) return FLOWER;
        return null;
    }

    /**
     * The chromosome is shown at pixel offset (x, y) from the chart origin at
     * CHROMOSOME_X/CHROMOSOME_Y.
     */
    private record Picker(IChromosome<?> chromosome, int x, int y) {}

    /**
     * U/V select the 96x96 chart for this type inside the breeding texture.
     */
    private record FieldKitLayout(int textureU, int textureV, List<Picker> pickers) {}

    private static Picker at(IChromosome<?> chromosome, int x, int y) {
        return new Picker(chromosome, x, y);
    }

    /**
     * Each position is the top-left of a 16x16 hover box inside the 96x96 chart. Overlapping boxes
     * resolve to the earlier entry.
     */
    private static final FieldKitLayout BEE = new FieldKitLayout(0, 0, List.of(
            at(BeeChromosomes.SPECIES, 28, 47), at(BeeChromosomes.SPEED, 28, 72),
            at(BeeChromosomes.LIFESPAN, 19, 20), at(BeeChromosomes.FERTILITY, 55, 65),
            at(BeeChromosomes.TEMPERATURE_TOLERANCE, 28, 1), at(BeeChromosomes.ACTIVITY, 61, 37),
            at(BeeChromosomes.HUMIDITY_TOLERANCE, 81, 76), at(BeeChromosomes.TOLERATES_RAIN, 44, 21),
            at(BeeChromosomes.CAVE_DWELLING, 3, 37), at(BeeChromosomes.FLOWER_TYPE, 4, 65),
            at(BeeChromosomes.POLLINATION, 83, 27), at(BeeChromosomes.TERRITORY, 71, 10),
            at(BeeChromosomes.EFFECT, 84, 54)));
    private static final FieldKitLayout TREE = new FieldKitLayout(96, 0, List.of(
            at(TreeChromosomes.SPECIES, 48, 48), at(TreeChromosomes.HEIGHT, 43, 84),
            at(TreeChromosomes.SAPLINGS, 25, 63), at(TreeChromosomes.FRUIT, 72, 57),
            at(TreeChromosomes.YIELD, 21, 43), at(TreeChromosomes.SAPPINESS, 15, 17),
            at(TreeChromosomes.EFFECT, 67, 15), at(TreeChromosomes.MATURATION, 70, 34),
            at(TreeChromosomes.GIRTH, 45, 67), at(TreeChromosomes.FIREPROOF, 5, 70)));
    private static final FieldKitLayout BUTTERFLY = new FieldKitLayout(96, 96, List.of(
            at(ButterflyChromosomes.SPECIES, 40, 40), at(ButterflyChromosomes.SIZE, 63, 32),
            at(ButterflyChromosomes.SPEED, 32, 63), at(ButterflyChromosomes.LIFESPAN, 11, 27),
            at(ButterflyChromosomes.METABOLISM, 16, 12), at(ButterflyChromosomes.FERTILITY, 17, 63),
            at(ButterflyChromosomes.TEMPERATURE_TOLERANCE, 34, 12), at(ButterflyChromosomes.HUMIDITY_TOLERANCE, 22, 46),
            at(ButterflyChromosomes.NEVER_SLEEPS, 53, 26), at(ButterflyChromosomes.TOLERATES_RAIN, 71, 53),
            at(ButterflyChromosomes.FIREPROOF, 78, 12), at(ButterflyChromosomes.FLOWER_TYPE, 55, 55),
            at(ButterflyChromosomes.EFFECT, 27, 31), at(ButterflyChromosomes.COCOON, 87, 45)));
    private static final FieldKitLayout FLOWER = new FieldKitLayout(0, 96, List.of(
            at(FlowerChromosomes.SPECIES, 35, 81), at(FlowerChromosomes.PRIMARY_COLOR, 36, 28),
            at(FlowerChromosomes.SECONDARY_COLOR, 27, 13), at(FlowerChromosomes.FERTILITY, 47, 15),
            at(FlowerChromosomes.TERRITORY, 54, 31), at(FlowerChromosomes.EFFECT, 15, 55),
            at(FlowerChromosomes.LIFESPAN, 23, 38), at(FlowerChromosomes.TEMPERATURE_TOLERANCE, 17, 77),
            at(FlowerChromosomes.HUMIDITY_TOLERANCE, 52, 51), at(FlowerChromosomes.PH_TOLERANCE, 54, 80),
            at(FlowerChromosomes.SAPPINESS, 41, 42), at(FlowerChromosomes.STEM, 37, 63)));
}
