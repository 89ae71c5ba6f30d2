// Stand-in for Forestry's IForestryClientApi (not the real library): only what this project calls.
package forestry.api.client;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

public interface IForestryClientApi {
	IForestryClientApi INSTANCE = () -> Minecraft.getInstance().getTextureAtlas(ResourceLocation.fromNamespaceAndPath("forestry", "textures/atlas/gui.png"))::apply;

	ITextureManager getTextureManager();
}
