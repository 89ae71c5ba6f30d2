// Stand-in for Forestry's ICircuitLayout (not the real library): only what this project calls.
package forestry.api.core.circuits;

import net.minecraft.resources.ResourceLocation;

public interface ICircuitLayout {
	String getId();

	ResourceLocation getSocketType();
}
