// Stand-in for Forestry's IInventoryAdapter (not the real library): only what this project calls.
package forestry.api.core;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public interface IInventoryAdapter extends Container {
	boolean canSlotAccept(int slotIndex, ItemStack stack);

	void read(CompoundTag tag, HolderLookup.Provider registries);

	void write(CompoundTag tag, HolderLookup.Provider registries);
}
