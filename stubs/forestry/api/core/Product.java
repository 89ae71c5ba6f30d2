// Stand-in for Forestry's Product (not the real library): only what this project calls.
package forestry.api.core;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** An item, count and component patch with a drop chance; createStack rebuilds the same stack each call. */
public record Product(Item item, int count, DataComponentPatch components, float chance) implements IProduct {
	@Override
	public ItemStack createStack() {
		ItemStack stack = new ItemStack(item, count);
		stack.applyComponents(components);
		return stack;
	}
}
