/*
 * Draws a scaled, fading still of a Genetics machine's GUI inside a Ponder scene, filled in from
 * one JEI recipe. show wraps a PreviewElement in a fade-in/out instruction that adds the element
 * when it starts, hides it when it ends and passes the fade factor on each frame. On each frame
 * the element fits the machine's layout into a fixed box and draws the window. It then draws the
 * machine-specific face, with arrows, tanks, a progress bar frozen at 65 of 100, the error marker
 * and charge, followed by the slots holding each recipe list's first stack and finally the block's
 * name. Fluids are drawn at fixed amounts against a capacity of 1000, not at the recipe's own
 * amounts.
 */
package fenrerel.genetics.client;

import fenrerel.genetics.jei.GeneticsJeiRecipe;
import fenrerel.genetics.machine.GeneticsMachineInventoryLayout;
import fenrerel.genetics.machine.GeneticsMachineLayout;

import java.util.List;

import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.foundation.PonderScene;
import net.createmod.ponder.foundation.element.AnimatedOverlayElementBase;
import net.createmod.ponder.foundation.instruction.FadeInOutInstruction;
import net.createmod.ponder.foundation.ui.PonderUI;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;

public class GeneticsPonderGuiPreview {
    private GeneticsPonderGuiPreview() {
    }

    /**
     * The element is built here, before the instruction runs, so an id with no Genetics layout
     * throws IllegalArgumentException while the scene is being built, not while it plays; duration
     * goes straight to FadeInOutInstruction, which owns the fade timing.
     */
    public static void show(SceneBuilder scene, ResourceLocation machineId, GeneticsJeiRecipe recipe, int duration) {
        PreviewElement element = new PreviewElement(machineId, recipe);
        scene.addInstruction(new FadeInOutInstruction(duration) {
            @Override
            protected void show(PonderScene ponderScene) {
                // The element joins the scene only when the instruction starts; hide later makes
                // it invisible but does not remove it.
                ponderScene.addElement(element);
                element.setVisible(true);
            }

            @Override
            protected void hide(PonderScene ponderScene) {
                element.setVisible(false);
            }

            @Override
            protected void applyFade(PonderScene ponderScene, float fade) {
                // The stored fade reaches render as its fade argument, where values below 1/16
                // suppress drawing entirely.
                element.setFade(fade);
            }
        });
    }

    /**
     * Screen-space overlay element; the layout is resolved once in the constructor so each frame
     * reuses it instead of looking it up again.
     */
    private static class PreviewElement extends AnimatedOverlayElementBase {
        private final ResourceLocation machineId;
        private final GeneticsJeiRecipe recipe;
        private final GeneticsMachineLayout.Layout layout;

        private PreviewElement(ResourceLocation machineId, GeneticsJeiRecipe recipe) {
            this.machineId = machineId;
            this.recipe = recipe;
            this.layout = GeneticsMachineLayout.forMachine(machineId)
                    .orElseThrow(() -> new IllegalArgumentException("Not a Genetics machine: " + machineId));
        }

        @Override
        public void render(PonderScene scene, PonderUI screen, GuiGraphics graphics, float partialTicks, float fade) {
            // Near-transparent frames at the start of the fade-in and end of the fade-out draw
            // nothing at all.
            if (fade < 1 / 16f) {
                return;
            }
            int originalWidth = layout.width();
            int originalHeight = layout.height();
            // Fits the layout into a 170 by 105 box, never above 0.42: a 256x166 layout gives
            // min(0.664, 0.633) = 0.633, capped to 0.42, while a 500x300 layout gives min(0.34,
            // 0.35) = 0.34.
            float scale = Math.min(0.42F, Math.min(170.0F / originalWidth, 105.0F / originalHeight));
            int x = 18;
            int y = 62;
            graphics.pose().pushPose();
            // The large z offset moves the preview forward in depth so it is drawn in front of
            // content at lower depth.
            graphics.pose().translate(x, y, 700.0F);
            graphics.pose().scale(scale, scale, scale);
            // The alpha tint applies to everything drawn until the reset below; without that reset
            // the fade would leak into later rendering.
            graphics.setColor(1.0F, 1.0F, 1.0F, fade);
            // From here on everything is drawn in the layout's own unscaled coordinates from 0,0,
            // since the pose already applies the offset and scale.
            LegacyGeneticsGui.window(graphics, 0, 0, originalWidth, originalHeight);
            renderMachineFace(graphics, machineId, recipe);
            renderSlots(graphics, machineId, layout, recipe);
            // This assumes the id names a registered block; the constructor has only checked
            // that a layout exists.
            String title = BuiltInRegistries.BLOCK.get(machineId).getName().getString();
            // Centred on half the unscaled width, so it stays centred whatever scale was chosen.
            graphics.drawCenteredString(Minecraft.getInstance().font, title, originalWidth / 2, 10, 0xFF555555);
            graphics.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            graphics.pose().popPose();
        }
    }

    /**
     * Each named layout slot gets the first stack of the matching recipe list, the secondary and
     * tertiary slots are drawn as empty frames, and then the machine's extra slots are drawn.
     */
    private static void renderSlots(GuiGraphics graphics, ResourceLocation machineId, GeneticsMachineLayout.Layout layout, GeneticsJeiRecipe recipe) {
        ItemStack input = first(recipe.inputs());
        ItemStack catalyst = first(recipe.catalysts());
        ItemStack reagent = first(recipe.reagents());
        ItemStack output = first(recipe.outputs());
        slot(graphics, layout.inputX(), layout.inputY(), input);
        slot(graphics, layout.catalystX(), layout.catalystY(), catalyst);
        slot(graphics, layout.reagentX(), layout.reagentY(), reagent);
        slot(graphics, layout.outputX(), layout.outputY(), output);
        slot(graphics, layout.secondaryX(), layout.secondaryY(), ItemStack.EMPTY);
        slot(graphics, layout.tertiaryX(), layout.tertiaryY(), ItemStack.EMPTY);
        // Render remaining slot definitions: the first slot in each group shows a
        // recipe stack; others are empty placeholders.
        for (GeneticsMachineInventoryLayout.SlotDefinition slotDef : GeneticsMachineInventoryLayout.extraSlots(machineId)) {
            // Coordinates at or below -512 mark a hidden slot, the same rule slot() applies.
            if (slotDef.x() <= -512 || slotDef.y() <= -512) {
                // Slot is hidden
                continue;
            }
            // A slot leads its group when it is the first index slots() returns for that group; an
            // empty group yields -1, so then only a slot whose own index is -1 would count.
            boolean isGroupLead = GeneticsMachineInventoryLayout.slots(machineId, slotDef.group())
                    .stream().findFirst().orElse(-1) == slotDef.slot();
            if (isGroupLead) {
                // A switch expression over the group enum with no default must cover every
                // constant, so adding a group stops compilation until a case is added here.
                ItemStack stack = switch (slotDef.group()) {
                    case INPUT_RESERVE -> input;
                    // The polymeriser's serum reserve shows the recipe input; every other machine
                    // shows the catalyst there.
                    case SERUM_RESERVE -> machineId.getPath().equals("polymeriser") ? input : catalyst;
                    case SERUM_EXPENDED -> ItemStack.EMPTY;
                    case FINISHED, INCUBATOR_OUTPUT -> output;
                    case QUEUE, ACCLIMATISER -> reagent;
                };
                slot(graphics, slotDef.x(), slotDef.y(), stack);
            } else {
                slot(graphics, slotDef.x(), slotDef.y(), ItemStack.EMPTY);
            }
        }
    }

    /**
     * Hidden slots draw nothing; an empty stack draws only the frame, placed one pixel up and left
     * so the item sits inside its border.
     */
    private static void slot(GuiGraphics graphics, int x, int y, ItemStack stack) {
        if (x <= -512 || y <= -512) {
            return;
        }
        LegacyGeneticsGui.slot(graphics, x - 1, y - 1);
        if (!stack.isEmpty()) {
            graphics.renderItem(stack, x, y);
        }
    }

    /**
     * Selects hard-coded face coordinates by the id's path alone, ignoring the namespace; the same
     * positions appear in the live screens offset by leftPos and topPos, for example the
     * incubator's arrows at 72,45 and 122,45. An unknown path draws no face.
     */
    private static void renderMachineFace(GuiGraphics graphics, ResourceLocation id, GeneticsJeiRecipe recipe) {
        int progress = 65;
        int max = 100;
        switch (id.getPath()) {
            case "isolator" -> {
                LegacyGeneticsGui.arrow(graphics, "right", 62, 36);
                LegacyGeneticsGui.arrow(graphics, "right", 258, 36);
                LegacyGeneticsGui.arrow(graphics, "up", 258, 53);
                // The recipe's first fluid input is shown at 700 of a 1000 capacity; with no fluid
                // input the tank is drawn empty.
                LegacyGeneticsGui.tank(graphics, 16, 32, visibleFluid(recipe.fluidInputs(), 0, 700), 1000);
                LegacyGeneticsGui.progress(graphics, LegacyGeneticsGui.PROCESS_3, 98, 35, 0, 218, 0, 201, 142, 17, progress, max);
                LegacyGeneticsGui.errorState(graphics, 153, 81);
                LegacyGeneticsGui.charge(graphics, 99, 70, 7500, 0xFFEFEF6F);
            }
            case "sequencer" -> {
                LegacyGeneticsGui.arrow(graphics, "right", 62, 48);
                LegacyGeneticsGui.arrow(graphics, "right", 174, 48);
                LegacyGeneticsGui.grayPanel(graphics, 80, 32, 100, 52);
                LegacyGeneticsGui.sequencerReadout(graphics, Minecraft.getInstance().font, 80, 32, first(recipe.inputs()), progress, max);
                LegacyGeneticsGui.errorState(graphics, 178, 113);
                LegacyGeneticsGui.charge(graphics, 53, 111, 7500, 0xFFFF9900);
            }
            case "polymeriser" -> {
                LegacyGeneticsGui.progress(graphics, LegacyGeneticsGui.PROCESS, 68, 32, 76, 170, 76, 91, 160, 79, progress, max);
                LegacyGeneticsGui.arrow(graphics, "right", 34, 39);
                LegacyGeneticsGui.tank(graphics, 50, 72, visibleFluid(recipe.fluidInputs(), 0, 700), 1000, true);
                // The second polymeriser tank reads fluid input index 1, so a recipe with fewer
                // than two fluid inputs leaves it empty.
                LegacyGeneticsGui.tank(graphics, 50, 98, visibleFluid(recipe.fluidInputs(), 1, 700), 1000, true);
                LegacyGeneticsGui.errorState(graphics, 244, 97);
                LegacyGeneticsGui.charge(graphics, 139, 63, 8000, 0xFFFFCC00);
            }
            case "splicer" -> {
                LegacyGeneticsGui.arrow(graphics, "right", 52, 62);
                LegacyGeneticsGui.arrow(graphics, "down", 132, 54);
                LegacyGeneticsGui.arrow(graphics, "down", 132, 96);
                LegacyGeneticsGui.arrow(graphics, "upleft", 68, 86);
                LegacyGeneticsGui.splicerProgress(graphics, 84, 32, 108, 102, progress, max);
                LegacyGeneticsGui.errorState(graphics, 218, 86);
            }
            case "acclimatiser" -> {
                LegacyGeneticsGui.progress(graphics, LegacyGeneticsGui.PROCESS_3, 65, 28, 0, 64, 0, 64, 64, 64, progress, max);
                LegacyGeneticsGui.errorState(graphics, 181, 83);
            }
            case "incubator" -> {
                LegacyGeneticsGui.arrow(graphics, "right", 72, 45);
                LegacyGeneticsGui.arrow(graphics, "right", 122, 45);
                LegacyGeneticsGui.tank(graphics, 16, 32, visibleFluid(recipe.fluidInputs(), 0, 800), 1000);
                // The output tank shows the first fluid output at 500 of 1000.
                LegacyGeneticsGui.tank(graphics, 164, 32, visibleFluid(recipe.fluidOutputs(), 0, 500), 1000);
                LegacyGeneticsGui.progress(graphics, LegacyGeneticsGui.PROCESS, 80, 38, 0, 91, 38, 91, 38, 32, progress, max);
                LegacyGeneticsGui.errorState(graphics, 91, 82);
            }
            case "analyser" -> {
                LegacyGeneticsGui.arrow(graphics, "right", 54, 50);
                LegacyGeneticsGui.arrow(graphics, "right", 150, 50);
                LegacyGeneticsGui.tintedPanel(graphics, 72, 32, 76, 50);
                LegacyGeneticsGui.progress(graphics, LegacyGeneticsGui.PROCESS, 77, 37, 0, 51, 66, 51, 66, 40, progress, max);
                LegacyGeneticsGui.errorState(graphics, 160, 95);
                LegacyGeneticsGui.charge(graphics, 63, 93, 7500, 0xFF9933FF);
            }
            case "genepool" -> {
                LegacyGeneticsGui.arrow(graphics, "right", 80, 53);
                LegacyGeneticsGui.tank(graphics, 16, 32, visibleFluid(recipe.fluidInputs(), 0, 700), 1000);
                LegacyGeneticsGui.tank(graphics, 246, 32, visibleFluid(recipe.fluidOutputs(), 0, 500), 1000);
                LegacyGeneticsGui.progress(graphics, LegacyGeneticsGui.PROCESS_3, 116, 51, 64, 0, 64, 21, 130, 21, progress, max);
                LegacyGeneticsGui.errorState(graphics, 181, 83);
                LegacyGeneticsGui.charge(graphics, 140, 81, 7500, 0xFFEFEF6F);
            }
            case "inoculator" -> {
                LegacyGeneticsGui.arrow(graphics, "right", 52, 32);
                LegacyGeneticsGui.arrow(graphics, "right", 88, 32);
                LegacyGeneticsGui.arrow(graphics, "upleft", 194, 52);
                LegacyGeneticsGui.arrow(graphics, "leftdown", 194, 68);
                LegacyGeneticsGui.tank(graphics, 16, 66, visibleFluid(recipe.fluidInputs(), 0, 700), 1000);
                LegacyGeneticsGui.progress(graphics, LegacyGeneticsGui.PROCESS_2, 34, 56, 0, 72, 0, 0, 142, 72, progress, max);
                LegacyGeneticsGui.errorState(graphics, 161, 118);
            }
            default -> {
            }
        }
    }

    /**
     * An empty list gives ItemStack.EMPTY, which slot() draws as a bare frame.
     */
    private static ItemStack first(List<ItemStack> stacks) {
        return stacks.isEmpty() ? ItemStack.EMPTY : stacks.getFirst();
    }

    /**
     * Returns a copy at the given display amount, leaving the recipe's list unchanged: for [water
     * 250], index 0 and amount 700 give water 700, while index 1 gives EMPTY.
     */
    private static FluidStack visibleFluid(List<FluidStack> fluids, int index, int amount) {
        if (index >= fluids.size() || fluids.get(index).isEmpty()) {
            return FluidStack.EMPTY;
        }
        return fluids.get(index).copyWithAmount(amount);
    }
}
