// Stand-in for Forestry's IBeeHousingInventory (not the real library): only what this project calls.
package forestry.api.apiculture;

import net.minecraft.world.item.ItemStack;

public interface IBeeHousingInventory {
	ItemStack getQueen();

	void setQueen(ItemStack stack);

	/** Adds a product to the output; returns true when all of it fit (all=false allows a partial add). */
	boolean addProduct(ItemStack product, boolean all);
}
