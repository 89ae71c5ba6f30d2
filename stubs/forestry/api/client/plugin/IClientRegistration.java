// Stand-in for Forestry's IClientRegistration (not the real library): only what this project calls.
package forestry.api.client.plugin;

import forestry.api.client.ILeafSprite;

import net.minecraft.resources.ResourceLocation;

/** Passed to plugins' client registration callbacks. */
public interface IClientRegistration {
	/** Every tree species needs one. */
	void setLeafSprite(ResourceLocation species, ILeafSprite sprite);

	void setSaplingModel(ResourceLocation species, ResourceLocation blockModel, ResourceLocation itemModel);
}
