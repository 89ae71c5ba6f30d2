/*
 * Shows the alveary hatchery in JEI as a queen turning into larvae. The layout is 150×36, with the
 * queen slot on the left, the larvae slot on the right and a chance line centred between them. The
 * icon is the hatchery alveary block, built once in the constructor. Each displayed recipe is
 * identified by its own id.
 */
package fenrerel.bees.jei;

import fenrerel.bees.block.AlvearyPartType;
import fenrerel.bees.registry.FenrerelBeesWorldContent;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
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

public final class AlvearyHatcheryJeiCategory implements IRecipeCategory<AlvearyHatcheryJeiRecipe> {
    private final RecipeType<AlvearyHatcheryJeiRecipe> recipeType;
    private final IDrawable icon;

    public AlvearyHatcheryJeiCategory(RecipeType<AlvearyHatcheryJeiRecipe> recipeType, IGuiHelper guiHelper) {
        this.recipeType = recipeType;
        this.icon = guiHelper.createDrawableItemLike(FenrerelBeesWorldContent.alveary(AlvearyPartType.HATCHERY).get());
    }

    @Override
    public RecipeType<AlvearyHatcheryJeiRecipe> getRecipeType() {
        return this.recipeType;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("jei.binniebees.alveary_hatchery");
    }

    @Override
    public int getWidth() {
        return 150;
    }

    @Override
    public int getHeight() {
        return 36;
    }

    @Override
    public IDrawable getIcon() {
        return this.icon;
    }

    @Override
    public void setRecipe(
            IRecipeLayoutBuilder builder, AlvearyHatcheryJeiRecipe recipe, IFocusGroup focuses) {
        // The slot x positions, 8 and 124, sit at opposite ends of the 150-wide area returned by
        // `getWidth`.
        builder.addInputSlot(8, 10).setStandardSlotBackground().addItemStack(recipe.queen());

        builder.addOutputSlot(124, 10).setStandardSlotBackground().addItemStack(recipe.larvae());
    }

    @Override
    public void draw(
            AlvearyHatcheryJeiRecipe recipe,
            IRecipeSlotsView recipeSlotsView,
            GuiGraphics graphics,
            double mouseX,
            double mouseY) {
        Font font = Minecraft.getInstance().font;
        // The recipe's denominator is substituted into the translated chance text.
        var text = Component.translatable(
                "jei.binniebees.alveary_hatchery.chance", recipe.attemptDenominator());

        // Centred on x 75, half of `getWidth`: text 60 pixels wide starts at 45. It is drawn in
        // grey with no shadow.
        graphics.drawString(font, text, 75 - font.width(text) / 2, 13, 0x555555, false);
    }

    @Override
    public ResourceLocation getRegistryName(AlvearyHatcheryJeiRecipe recipe) {
        return recipe.id();
    }
}
