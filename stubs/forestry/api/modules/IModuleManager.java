// Stand-in for Forestry's IModuleManager (not the real library): only what this project calls.
package forestry.api.modules;

import net.minecraft.resources.ResourceLocation;

public interface IModuleManager {
	boolean isModuleLoaded(ResourceLocation id);
}
