/*
 * Shows FlowerPigmentRecipe in JEI's crafting view as every flower paired with its pigment.
 * setRecipe puts all sample flowers in the centre grid slot and all pigments in the output, naming
 * both slots. Each time the displayed ingredients change, onDisplayedIngredientsUpdate finds those
 * slots by name and overrides the output with the pigment that matches the flower now shown.
 */
package fenrerel.botany.jei;

import fenrerel.botany.api.genetics.IFlower;
import fenrerel.botany.genetics.FlowerChromosomes;
import fenrerel.botany.item.BotanyPigments;
import fenrerel.botany.recipe.FlowerPigmentRecipe;
import fenrerel.botany.registry.BotanyContent;

import forestry.api.core.genetics.capability.IIndividualHandlerItem;

import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.ingredient.ICraftingGridHelper;
import mezz.jei.api.gui.ingredient.IRecipeSlotDrawable;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.category.extensions.vanilla.crafting.ICraftingCategoryExtension;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

import org.jetbrains.annotations.Nullable;

public final class FlowerPigmentCraftingExtension implements ICraftingCategoryExtension<FlowerPigmentRecipe> {
    /**
     * These names are the only link between the layout built in setRecipe and the lookup in the
     * update callback, so they must stay in sync.
     */
    static final String FLOWER_SLOT = "fenrerel_flower_pigment_input";
    static final String PIGMENT_SLOT = "fenrerel_flower_pigment_output";

    @Override
    public void setRecipe(RecipeHolder<FlowerPigmentRecipe> holder, IRecipeLayoutBuilder builder,
                          ICraftingGridHelper grid, IFocusGroup focuses) {
        // The recipe holder is not consulted; the sample pairs come from the JEI plugin.
        List<BotanyJeiPlugin.PigmentPair> pairs = BotanyJeiPlugin.pigmentPairs();
        List<ItemStack> flowers = pairs.stream().map(BotanyJeiPlugin.PigmentPair::flower).toList();
        List<ItemStack> pigments = pairs.stream().map(BotanyJeiPlugin.PigmentPair::pigment).toList();
        // The single shapeless input sits in the centre slot of the grid; it is named so the
        // displayed pigment can follow the displayed flower.
        grid.createAndSetInputs(builder, List.of(flowers), 0, 0).get(4).setSlotName(FLOWER_SLOT)
                .addRichTooltipCallback((slot, tooltip) -> slot.getDisplayedItemStack().ifPresent(stack -> {
                    // The tooltip is added only when the displayed stack holds a flower
                    // individual; it shows the pigment name for the flower's active primary
                    // colour.
                    if (IIndividualHandlerItem.getIndividual(stack) instanceof IFlower flower) {
                        ResourceLocation color = flower.getGenome().getActiveValue(FlowerChromosomes.PRIMARY_COLOR);
                        tooltip.add(Component.translatable("jei.binniebotany.flower_pigment.mature")
                                .withStyle(ChatFormatting.GRAY));
                        tooltip.add(Component.translatable("jei.binniebotany.flower_pigment.primary_color",
                                        Component.translatable("item.binniebotany.pigment." + color.getPath()))
                                .withStyle(ChatFormatting.YELLOW));
                    }
                }));
        // The output first gets the full pigment list; the update callback then narrows it to one
        // pigment.
        grid.createAndSetOutputs(builder, pigments).setSlotName(PIGMENT_SLOT);
    }

    @Override
    public void onDisplayedIngredientsUpdate(RecipeHolder<FlowerPigmentRecipe> holder,
                                             List<IRecipeSlotDrawable> slots, IFocusGroup focuses) {
        IRecipeSlotDrawable flowerSlot = named(slots, FLOWER_SLOT);
        IRecipeSlotDrawable pigmentSlot = named(slots, PIGMENT_SLOT);
        // If either slot cannot be found, no override is applied and both slots keep cycling
        // through their own lists.
        if (flowerSlot == null || pigmentSlot == null) {
            return;
        }
        flowerSlot.getDisplayedItemStack().ifPresent(stack -> {
            // The override uses the path of the flower's active colour, the same key pigmentPairs
            // uses, so the pigment shown is the one paired with that flower.
            if (IIndividualHandlerItem.getIndividual(stack) instanceof IFlower flower) {
                ResourceLocation color = flower.getGenome().getActiveValue(FlowerChromosomes.PRIMARY_COLOR);
                pigmentSlot.createDisplayOverrides().addItemStack(BotanyPigments.stackFor(
                        color.getPath(),
                        BotanyContent.PIGMENT.get()));
            }
        });
    }

    /**
     * Returns the first slot whose name matches, or null when none does.
     */
    private static @Nullable IRecipeSlotDrawable named(List<IRecipeSlotDrawable> slots, String name) {
        return slots.stream()
                .filter(slot -> slot.getSlotName().filter(name::equals).isPresent())
                .findFirst()
                .orElse(null);
    }
}
