/*
 * Provides a JEI recipe category whose layout, size and drawing all depend on the machine string
 * passed to the constructor. The constructor builds the icon, the tank background and the animated
 * arrow once, and every later call reuses them. setRecipe and draw each switch on the same machine
 * name: setRecipe places item and fluid slots through the item, fluid and inputIngredient helpers,
 * and draw paints arrows, the distillery panel or a tick count. Any name other than brewery,
 * lumbermill, distillery, bottler or press falls to the designer layout, the 230 by 70 size and
 * the centred tick text, and getTooltip adds text only for the distillery.
 */
package fenrerel.trees.jei;

import fenrerel.trees.registry.FenrerelTreesMachines;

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
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;

public final class FenrerelTreesJeiCategory implements IRecipeCategory<FenrerelTreesJeiRecipe> {
   private static final ResourceLocation CORE_PANELS = ResourceLocation.fromNamespaceAndPath("binniecore", "textures/gui/craftgui-panels.png");
   private static final ResourceLocation CORE_SLOTS = ResourceLocation.fromNamespaceAndPath("binniecore", "textures/gui/craftgui-slots.png");
   private static final ResourceLocation EXTRA_TREES_GUI = ResourceLocation.fromNamespaceAndPath("binnietrees", "textures/gui/legacy/gui.png");
   /**
    * Picks the branch in every switch below and forms the suffix of the title's translation key.
    */
   private final String machine;
   private final RecipeType<FenrerelTreesJeiRecipe> type;
   private final IDrawable icon;
   /**
    * An 18x60 slot graphic, drawn at offset -1,-1 behind each fluid slot so that the 16x58 fluid
    * renderer sits inside its border.
    */
   private final IDrawable tank;
   private final IDrawableStatic arrowFill;
   private final IDrawableAnimated arrowAnimated;

   public FenrerelTreesJeiCategory(String machine, RecipeType<FenrerelTreesJeiRecipe> type, IGuiHelper gui) {
      this.machine = machine;
      this.type = type;
      // Only the bottler comes from the forestry block registry; every other machine name must
      // exist in the FenrerelTreesMachines registry or the lookup here fails.
      this.icon = gui.createDrawableItemLike(machine.equals("bottler") ? BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("forestry", "bottler")) : FenrerelTreesMachines.REGISTRY.block(machine).get());
      this.tank = gui.createDrawable(CORE_SLOTS, 8, 28, 18, 60);
      this.arrowFill = gui.createDrawable(CORE_PANELS, 207, 79, 14, 10);
      // Wraps arrowFill so that it is revealed from the left over a 56-tick cycle, and arrow draws
      // it over the empty arrow.
      this.arrowAnimated = gui.createAnimatedDrawable(this.arrowFill, 56, IDrawableAnimated.StartDirection.LEFT, false);
   }

   public RecipeType<FenrerelTreesJeiRecipe> getRecipeType() {
      return this.type;
   }

   public Component getTitle() {
      return Component.translatable("jei.binnietrees." + this.machine);
   }

   public IDrawable getIcon() {
      return this.icon;
   }

   /**
    * The default width of 230 fits the designer's output slot at x 190 and the tick text, which is
    * centred between 68 and 186.
    */
   public int getWidth() {
      int width;
      switch(this.machine) {
      case "brewery":
      case "lumbermill":
         width = 130;
         break;
      case "distillery":
         width = 84;
         break;
      case "press":
         width = 74;
         break;
      case "bottler":
         width = 84;
         break;
      default:
         width = 230;
      }

      return width;
   }

   public int getHeight() {
      int height;
      switch(this.machine) {
      case "brewery":
      case "lumbermill":
      case "distillery":
      case "bottler":
      case "press":
         height = 60;
         break;
      default:
         height = 70;
      }

      return height;
   }

   @Override
   public void setRecipe(IRecipeLayoutBuilder builder, FenrerelTreesJeiRecipe recipe, IFocusGroup focuses) {
      // The cases must stay in step with draw, because a machine missing from one switch gets the
      // designer's slots in one place and its drawing in the other.
      switch(this.machine) {
      case "brewery":
         this.brewery(builder, recipe);
         break;
      case "lumbermill":
         this.lumbermill(builder, recipe);
         break;
      case "distillery":
         this.distillery(builder, recipe);
         break;
      case "bottler":
         this.bottler(builder, recipe);
         break;
      case "press":
         this.press(builder, recipe);
         break;
      default:
         this.designer(builder, recipe);
      }

   }

   private void press(IRecipeLayoutBuilder builder, FenrerelTreesJeiRecipe recipe) {
      // The press uses inputIngredient, so an ingredient-based input shows with its alternatives,
      // and a plain input stack is used only when there is none.
      this.inputIngredient(builder, recipe, 0, 0, 22);
      this.fluid(builder, recipe.fluidOutputs(), 55, 1, false, 1000);
   }

   private void brewery(IRecipeLayoutBuilder builder, FenrerelTreesJeiRecipe recipe) {
      this.fluid(builder, recipe.fluidInputs(), 1, 1, true, 1000);
      this.fluid(builder, recipe.fluidOutputs(), 113, 1, false, 1000);
      // A second input stack goes at 21,42 only when more than one input exists.
      if (recipe.inputs().size() > 1) {
         item(builder, recipe.inputs(), 1, 21, 42, true);
      }

      // The first input counts as the grain, and an empty input list leaves the grain column out.
      ItemStack grain = recipe.inputs().isEmpty() ? ItemStack.EMPTY : recipe.inputs().getFirst();
      if (!grain.isEmpty()) {
         // the grain fills a column of three slots
         for (int y : new int[]{0, 21, 42}) {
            builder.addInputSlot(42, y).setStandardSlotBackground().addItemStack(grain);
         }
      }

      // The first reagent, if any, sits beside the grain column at 63,42.
      item(builder, recipe.reagents(), 0, 63, 42, true);
   }

   private void distillery(IRecipeLayoutBuilder builder, FenrerelTreesJeiRecipe recipe) {
      this.fluid(builder, recipe.fluidInputs(), 1, 1, true, 1000);
      this.fluid(builder, recipe.fluidOutputs(), 65, 1, false, 1000);
   }

   private void lumbermill(IRecipeLayoutBuilder builder, FenrerelTreesJeiRecipe recipe) {
      // A 5000 capacity scales the lumbermill tank, so 1000 mB fills about a fifth of its height.
      this.fluid(builder, recipe.fluidInputs(), 1, 1, true, 5000);
      item(builder, recipe.inputs(), 0, 42, 21, true);
      // Up to three outputs fan out to the right, and item skips any index beyond the list.
      item(builder, recipe.outputs(), 0, 112, 0, false);
      item(builder, recipe.outputs(), 1, 92, 21, false);
      item(builder, recipe.outputs(), 2, 112, 42, false);
   }

   private void bottler(IRecipeLayoutBuilder builder, FenrerelTreesJeiRecipe recipe) {
      item(builder, recipe.inputs(), 0, 0, 21, true);
      // The tank's capacity is the fluid's own amount, so the gauge is drawn full; the 1000
      // fallback only matters when the list is empty, and then fluid adds no slot.
      this.fluid(builder, recipe.fluidInputs(), 23, 1, true, recipe.fluidInputs().isEmpty() ? 1000 : recipe.fluidInputs().getFirst().getAmount());
      item(builder, recipe.outputs(), 0, 66, 21, false);
   }

   private void designer(IRecipeLayoutBuilder builder, FenrerelTreesJeiRecipe recipe) {
      // Inputs run in a row 21 pixels apart starting at x 4, so input 0 sits at 4 and input 1 at
      // 25.
      for(int i = 0; i < recipe.inputIngredients().size(); ++i) {
         IRecipeSlotBuilder slot = builder.addInputSlot(4 + i * 21, 5).setStandardSlotBackground().addIngredients(recipe.inputIngredients().get(i));
         // Extra item stacks are added only for indices that have an alternatives entry.
         if (i < recipe.inputAlternatives().size()) {
            slot.addItemStacks(recipe.inputAlternatives().get(i));
         }
      }

      item(builder, recipe.reagents(), 0, 46, 5, true);
      // Only the first list of output alternatives is shown, cycling in one slot.
      if (!recipe.outputAlternatives().isEmpty()) {
         builder.addOutputSlot(190, 5).setStandardSlotBackground().addItemStacks(recipe.outputAlternatives().getFirst());
      }

   }

   @Override
   public void draw(FenrerelTreesJeiRecipe recipe, IRecipeSlotsView slots, GuiGraphics graphics, double mouseX, double mouseY) {
      switch(this.machine) {
      case "press":
         this.arrow(graphics, 27, 26);
         break;
      case "brewery":
         this.arrow(graphics, 90, 25);
         break;
      case "lumbermill":
         this.arrow(graphics, 69, 25);
         break;
      case "bottler":
         this.arrow(graphics, 48, 25);
         break;
      case "distillery":
         // Draws the 58x60 distillery panel from u 43 of the legacy texture.
         graphics.blit(EXTRA_TREES_GUI, 0, 0, 43.0F, 0.0F, 58, 60, 256, 256);
         // progress overlay cycles with wall-clock time
         int reveal = (int)(System.currentTimeMillis() / 40L % 101L * 38L / 100L);
         if (reveal > 0) {
            graphics.blit(EXTRA_TREES_GUI, 18, 0, 101.0F, 0.0F, reveal, 60, 256, 256);
         }

         // The mode is clamped to 0..2 to choose an indicator row at y 14, 29 or 44.
         graphics.blit(EXTRA_TREES_GUI, 47, 14 + Math.clamp(recipe.mode(), 0, 2) * 15, 68.0F, 66.0F, 17, 7, 256, 256);
         break;
      default:
         // Other machines show their duration as centred text, and only when it is positive.
         if (recipe.duration() > 0) {
            centered(graphics, Component.translatable("gui.binniecore.jei.ticks", new Object[]{recipe.duration()}), 68, 186, 9);
         }
      }

   }

   /**
    * Draws the empty arrow from u 191, then the animated fill from u 207 on top at the same spot.
    */
   private void arrow(GuiGraphics graphics, int x, int y) {
      graphics.blit(CORE_PANELS, x, y, 191.0F, 79.0F, 14, 10, 256, 256);
      this.arrowAnimated.draw(graphics, x, y);
   }

   @Override
   public void getTooltip(ITooltipBuilder tooltip, FenrerelTreesJeiRecipe recipe, IRecipeSlotsView slots, double mouseX, double mouseY) {
      // The hover area spans x 18 to 76, the same width of 58 as the distillery panel. Total
      // energy is the duration multiplied by the energy per tick.
      if (this.machine.equals("distillery") && mouseX >= 18.0 && mouseX < 76.0 && mouseY >= 0.0 && mouseY < 60.0) {
         tooltip.add(Component.translatable("gui.binniecore.jei.ticks", new Object[]{recipe.duration()}));
         tooltip.add(Component.translatable("gui.binniecore.jei.energy_per_tick", new Object[]{recipe.energyPerTick()}));
         tooltip.add(Component.translatable("gui.binniecore.jei.total_energy", new Object[]{recipe.duration() * recipe.energyPerTick()}));
      }

   }

   @Override
   public ResourceLocation getRegistryName(FenrerelTreesJeiRecipe recipe) {
      return recipe.id();
   }

   /**
    * When no ingredient exists at the index, this falls back to the plain inputs list at the same
    * position.
    */
   private void inputIngredient(IRecipeLayoutBuilder builder, FenrerelTreesJeiRecipe recipe, int index, int x, int y) {
      if (index < recipe.inputIngredients().size()) {
         IRecipeSlotBuilder slot = builder.addInputSlot(x, y).setStandardSlotBackground().addIngredients(recipe.inputIngredients().get(index));
         if (index < recipe.inputAlternatives().size()) {
            slot.addItemStacks(recipe.inputAlternatives().get(index));
         }

      } else {
         item(builder, recipe.inputs(), index, x, y, true);
      }
   }

   /**
    * An out-of-range index or an empty stack adds no slot, so the layouts can ask for optional
    * positions freely.
    */
   private static void item(IRecipeLayoutBuilder builder, List<ItemStack> stacks, int index, int x, int y, boolean input) {
      if (index < stacks.size() && !stacks.get(index).isEmpty()) {
         (input ? builder.addInputSlot(x, y) : builder.addOutputSlot(x, y)).setStandardSlotBackground().addItemStack(stacks.get(index));
      }
   }

   /**
    * Only the first fluid is shown, and the slot is inset by one pixel so that the tank border
    * surrounds it.
    */
   private void fluid(IRecipeLayoutBuilder builder, List<FluidStack> fluids, int x, int y, boolean input, int capacity) {
      if (!fluids.isEmpty()) {
         FluidStack stack = fluids.getFirst();
         if (!stack.isEmpty()) {
            (input ? builder.addInputSlot(x + 1, y + 1) : builder.addOutputSlot(x + 1, y + 1)).setBackground(this.tank, -1, -1).setFluidRenderer(capacity, false, 16, 58).addFluidStack(stack.getFluid(), stack.getAmount(), stack.getComponentsPatch());
         }
      }
   }

   private static void centered(GuiGraphics graphics, Component text, int left, int right, int y) {
      Font font = Minecraft.getInstance().font;
      // Centres the text by halving the span left over, so left 68, right 186 and a 40-pixel text
      // put x at 107.
      graphics.drawString(font, text, (left + right - font.width(text)) / 2, y, 5592405, false);
   }
}
