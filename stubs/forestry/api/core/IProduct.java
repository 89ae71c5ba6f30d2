// Stand-in for Forestry's IProduct (not the real library): only what this project calls.
package forestry.api.core;

import net.minecraft.world.item.ItemStack;

public interface IProduct {
	ItemStack createStack();

	float chance();
}
