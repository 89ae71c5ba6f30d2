/*
 * Shows tileworker recipes in a recipe-viewer category 190 by 54 pixels, with the tileworker block
 * as its icon. Two material slots sit side by side with a mortar slot below and between them. One
 * output slot is on the right, and a centered label marks the recipe as manual crafting. Recipe
 * ids double as registry names.
 */
package fenrerel.botany.jei;

import fenrerel.botany.registry.BotanyMachines;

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

public final class TileworkerJeiCategory implements IRecipeCategory<TileworkerJeiRecipe> {
    private final RecipeType<TileworkerJeiRecipe> type;
    private final IDrawable icon;

    public TileworkerJeiCategory(RecipeType<TileworkerJeiRecipe> type, IGuiHelper gui) {
        this.type = type;
        icon = gui.createDrawableItemLike(BotanyMachines.REGISTRY.block("tileworker").get());
    }

    @Override
    public RecipeType<TileworkerJeiRecipe> getRecipeType() {
        return type;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("jei.binniebotany.tileworker");
    }

    @Override
    public int getWidth() {
        return 190;
    }

    @Override
    public int getHeight() {
        return 54;
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, TileworkerJeiRecipe recipe, IFocusGroup focuses) {
        // Both material slots cycle through the same extra material stacks, after each slot's own
        // ingredient.
        builder.addInputSlot(5, 5).setStandardSlotBackground().addIngredients(recipe.primary()).addItemStacks(recipe.materialAlternatives());
        builder.addInputSlot(27, 5).setStandardSlotBackground().addIngredients(recipe.secondary()).addItemStacks(recipe.materialAlternatives());
        // The mortar slot at x 16 sits halfway between the material slots at x 5 and x 27.
        builder.addInputSlot(16, 31).setStandardSlotBackground().addItemStack(recipe.mortar());
        // Output alternatives cycle in this one slot, since the design chosen in the machine
        // decides which tile is produced.
        builder.addOutputSlot(164, 16).setStandardSlotBackground().addItemStacks(recipe.outputAlternatives());
    }

    @Override
    public void draw(TileworkerJeiRecipe recipe, IRecipeSlotsView slots, GuiGraphics graphics, double mouseX, double mouseY) {
        Font font = Minecraft.getInstance().font;
        Component text = Component.translatable("gui.binniecore.jei.manual");
        // Subtracting half the text width centers the label on x 111, between the inputs and the
        // output slot.
        graphics.drawString(font, text, 111 - font.width(text) / 2, 8, 0x555555, false);
    }

    @Override
    public ResourceLocation getRegistryName(TileworkerJeiRecipe recipe) {
        return recipe.id();
    }
}
