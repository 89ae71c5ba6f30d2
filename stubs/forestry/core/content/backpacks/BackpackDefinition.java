// Stand-in for Forestry's BackpackDefinition (not the real library): only what this project calls.
package forestry.core.content.backpacks;

import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;

public record BackpackDefinition(int primaryColour, int secondaryColour, Predicate<ItemStack> filter) {
	public boolean test(ItemStack stack) {
		return filter.test(stack);
	}
}
