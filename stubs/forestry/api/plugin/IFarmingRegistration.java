// Stand-in for Forestry's IFarmingRegistration (not the real library): only what this project calls.
package forestry.api.plugin;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public interface IFarmingRegistration {
	IFarmTypeBuilder createFarmType(ResourceLocation id, IFarmTypeBuilder.IFarmLogicFactory logic, ItemStack icon);
}
