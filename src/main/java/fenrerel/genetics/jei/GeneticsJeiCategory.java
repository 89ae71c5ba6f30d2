/*
 * Provides one JEI recipe category per genetics machine, all chosen by the machine string given at
 * construction. That string drives the title key, icon, width and height, the slot layout in
 * setRecipe, and the arrow and text in draw. The arrow rectangles in draw and getTooltip must stay
 * identical so the operation tooltip appears over the drawn arrow. setRecipe throws for a machine
 * name it does not know. The constructor also needs a registered block of that name, unless the
 * name is gene_bank.
 */
package fenrerel.genetics.jei;

import fenrerel.bees.registry.FenrerelBeesContent;
import fenrerel.genetics.registry.GeneticsMachines;

import java.text.NumberFormat;
import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.builder.ITooltipBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableAnimated;
import mezz.jei.api.gui.drawable.IDrawableStatic;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;

public final class GeneticsJeiCategory implements IRecipeCategory<GeneticsJeiRecipe> {
    /**
     * The panel sheet holds the empty and filled progress arrows. The slot sheet holds the tank
     * frame and its gauge overlay.
     */
    private static final ResourceLocation CORE_PANELS =
            ResourceLocation.fromNamespaceAndPath("binniecore", "textures/gui/craftgui-panels.png");
    private static final ResourceLocation CORE_SLOTS =
            ResourceLocation.fromNamespaceAndPath("binniecore", "textures/gui/craftgui-slots.png");

    private final String machine;
    private final RecipeType<GeneticsJeiRecipe> type;
    private final IDrawable icon;
    private final IDrawable tank;
    private final IDrawable tankOverlay;
    /**
     * Fill sprite taken from 207,79 on the panel sheet. It is drawn over the empty arrow at 191,79
     * and sweeps from the left over a 56-tick cycle.
     */
    private final IDrawableAnimated arrowAnimated;

    public GeneticsJeiCategory(
            String machine,
            RecipeType<GeneticsJeiRecipe> type,
            IGuiHelper gui
    ) {
        this.machine = machine;
        this.type = type;
        // gene_bank uses the bee database item as its icon. Every other machine looks up the
        // registered block of the same name.
        this.icon = gui.createDrawableItemLike(
                machine.equals("gene_bank") ? FenrerelBeesContent.BEE_DATABASE.get() : GeneticsMachines.REGISTRY.block(machine).get());
        // The 18x60 frame is drawn at -1,-1 around a 16x58 fluid area, and the 16x58 overlay
        // covers that area exactly.
        this.tank = gui.createDrawable(CORE_SLOTS, 8, 28, 18, 60);
        this.tankOverlay = gui.createDrawable(CORE_SLOTS, 33, 29, 16, 58);
        IDrawableStatic arrowFill = gui.createDrawable(CORE_PANELS, 207, 79, 14, 10);
        this.arrowAnimated = gui.createAnimatedDrawable(arrowFill, 56, IDrawableAnimated.StartDirection.LEFT, false);
    }

    @Override
    public RecipeType<GeneticsJeiRecipe> getRecipeType() {
        return type;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("jei.binniegenetics." + machine);
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public int getWidth() {
        // Each width must reach the farthest slot or text of its layout. For example, the default
        // 130 covers the isolator's centred text, which ends at x 122.
        return switch (machine) {
            case "sequencer" -> 72;
            case "incubator" -> 112;
            case "genepool" -> 114;
            case "analyser", "acclimatiser" -> 92;
            default -> 130;
        };
    }

    @Override
    public int getHeight() {
        return switch (machine) {
            case "sequencer", "analyser", "acclimatiser" -> 41;
            default -> 60;
        };
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, GeneticsJeiRecipe recipe, IFocusGroup focuses) {
        // The splicer reuses the inoculator layout with no vector tank. An unlisted machine is an
        // error here, because no layout exists for it.
        switch (machine) {
            case "isolator" -> isolator(builder, recipe);
            case "sequencer" -> sequencer(builder, recipe);
            case "polymeriser" -> polymeriser(builder, recipe);
            case "inoculator" -> inoculator(builder, recipe, true);
            case "splicer" -> inoculator(builder, recipe, false);
            case "incubator" -> incubator(builder, recipe);
            case "genepool" -> genepool(builder, recipe);
            case "gene_bank" -> geneBank(builder, recipe);
            case "analyser" -> analyser(builder, recipe);
            case "acclimatiser" -> acclimatiser(builder, recipe);
            default -> throw new IllegalStateException("Unknown Genetics JEI machine " + machine);
        }
    }

    private void isolator(IRecipeLayoutBuilder builder, GeneticsJeiRecipe recipe) {
        // The last argument is the tank scale in mB. A stack larger than that scale widens the
        // gauge to its own amount.
        fluid(builder, recipe.fluidInputs(), 0, 1, 1, true, 100);
        item(builder, recipe.inputs(), recipe.inputAlternatives(), 0, 22, 0, true);
        // Only index 0 of each list is ever placed. An empty or missing entry simply leaves out
        // that slot.
        item(builder, recipe.catalysts(), List.of(), 0, 42, 21, true);
        item(builder, recipe.reagents(), List.of(), 0, 22, 42, true);
        item(builder, recipe.outputs(), recipe.outputAlternatives(), 0, 92, 21, false);
    }

    private void sequencer(IRecipeLayoutBuilder builder, GeneticsJeiRecipe recipe) {
        item(builder, recipe.inputs(), recipe.inputAlternatives(), 0, 0, 0, true);
        item(builder, recipe.reagents(), List.of(), 0, 0, 21, true);
        item(builder, recipe.catalysts(), List.of(), 0, 52, 0, true);
        item(builder, recipe.outputs(), recipe.outputAlternatives(), 0, 52, 21, false);
    }

    private void polymeriser(IRecipeLayoutBuilder builder, GeneticsJeiRecipe recipe) {
        // Both tanks read the same fluid input list, at indices 0 and 1.
        fluid(builder, recipe.fluidInputs(), 0, 1, 1, true, 10000);
        fluid(builder, recipe.fluidInputs(), 1, 21, 1, true, 10000);
        item(builder, recipe.inputs(), recipe.inputAlternatives(), 0, 42, 21, true);
        // item returns null when there is no catalyst, so the accelerator tooltip is added only
        // when the slot exists.
        var accelerator = item(builder, recipe.catalysts(), List.of(), 0, 42, 42, true);
        if (accelerator != null) {
            accelerator.addRichTooltipCallback((view, tooltip) -> tooltip.add(
                    Component.translatable("jei.binniegenetics.polymeriser.accelerator")));
        }
        item(builder, recipe.outputs(), recipe.outputAlternatives(), 0, 92, 21, false);
    }

    private void inoculator(IRecipeLayoutBuilder builder, GeneticsJeiRecipe recipe, boolean vectorTank) {
        if (vectorTank) {
            fluid(builder, recipe.fluidInputs(), 0, 1, 1, true, 100);
        }
        // With no vector tank the catalyst slot moves up from y 2 to y 0.
        item(builder, recipe.catalysts(), List.of(), 0, 22, vectorTank ? 2 : 0, true);
        item(builder, recipe.inputs(), recipe.inputAlternatives(), 0, 42, 21, true);
        item(builder, recipe.outputs(), recipe.outputAlternatives(), 0, 92, 21, false);
    }

    private void incubator(IRecipeLayoutBuilder builder, GeneticsJeiRecipe recipe) {
        fluid(builder, recipe.fluidInputs(), 0, 1, 1, true, 50);
        fluid(builder, recipe.fluidOutputs(), 0, 95, 1, false, 50);
        item(builder, recipe.reagents(), List.of(), 0, 22, 22, true);
        item(builder, recipe.outputs(), recipe.outputAlternatives(), 0, 72, 22, false);
    }

    private void genepool(IRecipeLayoutBuilder builder, GeneticsJeiRecipe recipe) {
        fluid(builder, recipe.fluidInputs(), 0, 1, 1, true, 100);
        // The genepool shows no item output; its product is the fluid in the right-hand tank.
        fluid(builder, recipe.fluidOutputs(), 0, 96, 1, false, 100);
        item(builder, recipe.reagents(), List.of(), 0, 22, 2, true);
        item(builder, recipe.inputs(), recipe.inputAlternatives(), 0, 42, 41, true);
    }

    private void analyser(IRecipeLayoutBuilder builder, GeneticsJeiRecipe recipe) {
        item(builder, recipe.inputs(), recipe.inputAlternatives(), 0, 0, 10, true);
        item(builder, recipe.reagents(), List.of(), 0, 26, 10, true);
        item(builder, recipe.outputs(), recipe.outputAlternatives(), 0, 72, 10, false);
    }

    private void acclimatiser(IRecipeLayoutBuilder builder, GeneticsJeiRecipe recipe) {
        item(builder, recipe.inputs(), recipe.inputAlternatives(), 0, 0, 10, true);
        item(builder, recipe.reagents(), List.of(), 0, 26, 10, true);
        item(builder, recipe.outputs(), recipe.outputAlternatives(), 0, 72, 10, false);
    }

    private void geneBank(IRecipeLayoutBuilder builder, GeneticsJeiRecipe recipe) {
        item(builder, recipe.inputs(), recipe.inputAlternatives(), 0, 12, 20, true);
        item(builder, recipe.catalysts(), List.of(), 0, 12, 40, true);
        item(builder, recipe.outputs(), recipe.outputAlternatives(), 0, 100, 20, false);
    }

    @Override
    public void draw(GeneticsJeiRecipe recipe, IRecipeSlotsView slots, GuiGraphics graphics, double mouseX, double mouseY) {
        // These arrow positions are repeated in getTooltip and must change together with it.
        switch (machine) {
            case "sequencer" -> arrow(graphics, 28, 4);
            case "gene_bank" -> arrow(graphics, 61, 24);
            case "incubator" -> arrow(graphics, 49, 26);
            case "genepool" -> {
                arrow(graphics, 69, 45);
                // This grey label sits inside the 22–46 by 21–33 hover area that getTooltip checks
                // for the enzyme-use lines.
                graphics.drawString(Minecraft.getInstance().font, Component.literal("0.25"), 22, 22, 0x808080, false);
            }
            case "analyser", "acclimatiser" -> arrow(graphics, 50, 14);
            default -> arrow(graphics, 69, 25);
        }

        if (machine.equals("isolator")) {
            // The text is centred between x 82 and 122 on line y 45.
            centered(graphics, Component.translatable("jei.binniegenetics.isolator.random"), 82, 122, 45);
            // The isolator always shows a fixed loss of 5.
            graphics.drawString(Minecraft.getInstance().font, Component.translatable("jei.binniegenetics.loss", 5), 42, 0, 0x808080, false);
        } else if (machine.equals("incubator")) {
            // A loss of 0, which incubatorLoss returns for unlisted ids, hides both the item label
            // and the loss line.
            int loss = incubatorLoss(recipe);
            if (loss > 0) {
                graphics.drawString(Minecraft.getInstance().font, Component.translatable("jei.binniegenetics.incubator.item"), 24, 0, 0x808080, false);
                graphics.drawString(Minecraft.getInstance().font, Component.translatable("jei.binniegenetics.loss", loss), 24, 10, 0x808080, false);
            }
        } else if (machine.equals("inoculator") || machine.equals("splicer")) {
            // The multiplication is done in long so a large duration times energy per tick does
            // not overflow int. For example, 200 ticks at 50 FE per tick gives 10000, which is
            // formatted with the locale's digit grouping.
            Component power = Component.literal(NumberFormat.getIntegerInstance().format((long) recipe.duration() * recipe.energyPerTick()) + " FE");
            // Centred between x 42 and the category width, which is 130 for both the inoculator
            // and the splicer.
            centered(graphics, power, 42, getWidth(), 5);
            centered(graphics, Component.literal(formatDuration(recipe.duration())), 42, getWidth(), 45);
        }
    }

    private void arrow(GuiGraphics graphics, int x, int y) {
        // The empty 14x10 arrow comes from 191,79 on a 256x256 sheet, and the animated fill is
        // drawn on top of it at the same spot.
        graphics.blit(CORE_PANELS, x, y, 191.0F, 79.0F, 14, 10, 256, 256);
        arrowAnimated.draw(graphics, x, y);
    }

    @Override
    public void getTooltip(ITooltipBuilder tooltip, GeneticsJeiRecipe recipe, IRecipeSlotsView slots, double mouseX, double mouseY) {
        // Same coordinates as in draw. The hit box is the arrow's 14x10 size.
        int[] arrow = switch (machine) {
            case "sequencer" -> new int[]{28, 4};
            case "gene_bank" -> new int[]{61, 24};
            case "incubator" -> new int[]{49, 26};
            case "genepool" -> new int[]{69, 45};
            case "analyser", "acclimatiser" -> new int[]{50, 14};
            default -> new int[]{69, 25};
        };
        // The bounds are half-open, so x = arrow[0] + 14 is already outside.
        if (mouseX >= arrow[0] && mouseX < arrow[0] + 14 && mouseY >= arrow[1] && mouseY < arrow[1] + 10) {
            tooltip.add(recipe.operationTooltip());
        }
        if (machine.equals("genepool") && mouseX >= 22 && mouseX < 46 && mouseY >= 21 && mouseY < 33) {
            tooltip.add(Component.translatable("jei.binniegenetics.genepool.enzyme_use"));
            tooltip.add(Component.translatable("jei.binniegenetics.genepool.enzyme_use_detail"));
        }
    }

    @Override
    public ResourceLocation getRegistryName(GeneticsJeiRecipe recipe) {
        return recipe.id();
    }

    // Loss percentage shown for an incubator recipe, keyed by the last path segment of its id.
    private static int incubatorLoss(GeneticsJeiRecipe recipe) {
        // The path is cut after its last '/'. For example, "incubator/bee_larvae" becomes
        // "bee_larvae", which gives 100. A path with no '/' gives lastIndexOf -1, so the whole
        // path is matched.
        return switch (recipe.id().getPath().substring(recipe.id().getPath().lastIndexOf('/') + 1)) {
            case "growth_medium", "bacteria" -> 20;
            case "bacteria_growth", "polymerising_growth", "vector_growth", "vector" -> 5;
            case "enzyme" -> 50;
            case "polymerising" -> 10;
            case "bee_larvae" -> 100;
            default -> 0;
        };
    }

    private static String formatDuration(int ticks) {
        // Ticks are truncated to whole seconds and negatives are clamped to 0. For example, 1500
        // ticks gives 75 s, shown as "1 min 15 sec", and 1200 ticks gives "1 minute". Anything
        // under 20 ticks gives "0 seconds".
        int seconds = Math.max(0, ticks / 20);
        int minutes = seconds / 60;
        seconds %= 60;
        if (minutes == 0) {
            return seconds + (seconds == 1 ? " second" : " seconds");
        }
        if (seconds == 0) {
            return minutes + (minutes == 1 ? " minute" : " minutes");
        }
        return minutes + " min " + seconds + " sec";
    }

    private IRecipeSlotBuilder item(
            IRecipeLayoutBuilder builder,
            List<ItemStack> stacks,
            List<ItemStack> alternatives,
            int index,
            int x,
            int y,
            boolean input
    ) {
        // An index past the list or an empty stack adds no slot and returns null, so callers that
        // use the result must check for null.
        if (index >= stacks.size() || stacks.get(index).isEmpty()) {
            return null;
        }

        var slot = (input ? builder.addInputSlot(x, y) : builder.addOutputSlot(x, y))
                .setStandardSlotBackground();
        // Alternatives apply only to index 0 and replace the base stack, which lets JEI cycle
        // through them.
        if (index == 0 && !alternatives.isEmpty()) {
            slot.addItemStacks(alternatives);
        } else {
            slot.addItemStack(stacks.get(index));
        }
        return slot;
    }

    private void fluid(
            IRecipeLayoutBuilder builder,
            List<FluidStack> fluids,
            int index,
            int x,
            int y,
            boolean input,
            int capacity
    ) {
        // Missing or empty fluids add no tank, the same as with items.
        if (index >= fluids.size() || fluids.get(index).isEmpty()) {
            return;
        }

        // The slot is shifted by 1 so the 16x58 gauge sits inside the frame drawn at -1,-1. For
        // example, 150 mB against a capacity of 100 uses 150 as the scale and renders full.
        FluidStack stack = fluids.get(index);
        (input ? builder.addInputSlot(x + 1, y + 1) : builder.addOutputSlot(x + 1, y + 1))
                .setBackground(tank, -1, -1)
                .setFluidRenderer(Math.max(capacity, stack.getAmount()), false, 16, 58)
                .setOverlay(tankOverlay, 0, 0)
                .addFluidStack(stack.getFluid(), stack.getAmount(), stack.getComponentsPatch());
    }

    private static void centered(GuiGraphics graphics, Component text, int left, int right, int y) {
        Font font = Minecraft.getInstance().font;
        // x = (left + right - textWidth) / 2, using integer division. For example, 42..130 with
        // text 40 wide starts at 66.
        graphics.drawString(font, text, (left + right - font.width(text)) / 2, y, 0x808080, false);
    }
}
