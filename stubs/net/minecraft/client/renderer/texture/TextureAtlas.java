// Stand-in for Minecraft's TextureAtlas (not the real library): hands out one stable 16x16 cell per sprite id.
package net.minecraft.client.renderer.texture;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class TextureAtlas {
	private static final int CELLS = 64;
	private final Map<ResourceLocation, TextureAtlasSprite> sprites = new LinkedHashMap<>();

	public synchronized TextureAtlasSprite getSprite(ResourceLocation name) {
		// Unknown ids get new cells; Minecraft returns its missing sprite.
		return sprites.computeIfAbsent(name, n -> {
			int i = sprites.size();
			float size = 1.0F / CELLS;
			float u = (i % CELLS) * size;
			float v = (i / CELLS % CELLS) * size;
			return new TextureAtlasSprite(n, u, u + size, v, v + size);
		});
	}
}
