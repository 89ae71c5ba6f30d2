/*
 * Shows gardening recipes in a recipe-viewer category 150 by 54 pixels, with a trowel icon. A row
 * of input slots sits left of an arrow and one output slot, and the recipe's description is
 * wrapped in the space below them. setRecipe places the slots and draw paints the arrow and text
 * on top.
 */
package fenrerel.botany.jei;

import fenrerel.botany.registry.BotanyContent;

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

public final class GardeningJeiCategory implements IRecipeCategory<GardeningJeiRecipe> {
    private final RecipeType<GardeningJeiRecipe> type;
    private final IDrawable icon;

    public GardeningJeiCategory(RecipeType<GardeningJeiRecipe> type, IGuiHelper gui) {
        this.type = type;
        icon = gui.createDrawableItemLike(BotanyContent.TROWEL_IRON.get());
    }

    @Override
    public RecipeType<GardeningJeiRecipe> getRecipeType() {
        return type;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("jei.binniebotany.gardening");
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public int getWidth() {
        return 150;
    }

    @Override
    public int getHeight() {
        return 54;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, GardeningJeiRecipe recipe, IFocusGroup focuses) {
        // Centers the 20-pixel-spaced input row on about x 47, and clamps the start at 2 once it
        // would go negative. For example, 1 input starts at 38 and 3 inputs start at 18. 5 inputs
        // would start at -2, so they start at 2 and the last slot sits at x 82.
        int start = Math.max(2, 48 - recipe.inputs().size() * 10);
        for (int i = 0; i < recipe.inputs().size(); i++) {
            builder.addInputSlot(start + i * 20, 5).setStandardSlotBackground().addItemStacks(recipe.inputs().get(i));
        }
        builder.addOutputSlot(112, 5).setOutputSlotBackground().addItemStacks(recipe.outputs());
    }

    @Override
    public void draw(GardeningJeiRecipe recipe, IRecipeSlotsView slots, GuiGraphics graphics, double mouseX, double mouseY) {
        // The arrow goes at x 93, between the highest unclamped input slot and the output slot at
        // x 112.
        graphics.drawString(Minecraft.getInstance().font, "→", 93, 9, 0x505050, false);
        Font font = Minecraft.getInstance().font;
        int y = 29;
        // Wraps the description to 146 pixels, the width less a 2-pixel margin on each side,
        // starting below the slot row and stepping down one font line per wrapped line.
        for (var line : font.split(recipe.description(), 146)) {
            graphics.drawString(font, line, 2, y, 0x505050, false);
            y += font.lineHeight;
        }
    }
}
