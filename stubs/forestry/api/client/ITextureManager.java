// Stand-in for Forestry's ITextureManager (not the real library): only what this project calls.
package forestry.api.client;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;

public interface ITextureManager {
	TextureAtlasSprite getSprite(ResourceLocation location);
}
