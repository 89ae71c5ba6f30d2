/*
 * A crafting recipe that turns exactly one grown genetic flower into a pigment of the flower's
 * active primary colour. Both matches and assemble call result, so a grid matches exactly when it
 * would produce a non-empty stack. Any other grid content yields an empty stack and no match.
 */
package fenrerel.botany.recipe;

import fenrerel.botany.api.genetics.IFlower;
import fenrerel.botany.genetics.FlowerChromosomes;
import fenrerel.botany.item.BotanyPigments;
import fenrerel.botany.item.FlowerColorVariantItem;
import fenrerel.botany.registry.BotanyContent;
import fenrerel.core.catalog.LegacyCatalogs;

import forestry.api.core.genetics.capability.IIndividualHandlerItem;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

public final class FlowerPigmentRecipe extends CustomRecipe {
	public FlowerPigmentRecipe(CraftingBookCategory category) {
		super(category);
	}

	@Override
	public boolean matches(CraftingInput input, Level level) {
		return !result(input).isEmpty();
	}

	@Override
	public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
		return result(input);
	}

	/**
	 * Scans every slot and allows exactly one non-empty stack. A grid with no items gives EMPTY,
	 * and so does a grid with two flowers.
	 */
	private static ItemStack result(CraftingInput input) {
		IFlower flower = null;
		for (int slot = 0; slot < input.size(); slot++) {
			ItemStack stack = input.getItem(slot);
			if (stack.isEmpty()) {
				continue;
			}
			// Rejects the grid on a second non-empty stack, on a stack whose individual is not an
			// IFlower, or on a flower with age below 1.
			if (flower != null || !(IIndividualHandlerItem.getIndividual(stack) instanceof IFlower candidate)
					|| candidate.getAge() < 1) {
				return ItemStack.EMPTY;
			}
			flower = candidate;
		}
		if (flower == null) {
			return ItemStack.EMPTY;
		}
		ResourceLocation colour = flower.getGenome().getActiveValue(FlowerChromosomes.PRIMARY_COLOR);
		String id = colour.getPath();
		// Only colours in the flower_color catalog give a pigment, and the path of the colour
		// location is the variant id, so a colour such as ns:red looks up "red".
		return LegacyCatalogs.values("binniebotany.flower_color").contains(id)
				? BotanyPigments.stackFor(id, BotanyContent.PIGMENT.get())
				: ItemStack.EMPTY;
	}

	@Override
	public boolean canCraftInDimensions(int width, int height) {
		// Any grid of at least 1x1 can hold the single flower.
		return width >= 1 && height >= 1;
	}

	@Override
	public RecipeSerializer<?> getSerializer() {
		return BotanyRecipeRegistries.FLOWER_PIGMENT.get();
	}
}
