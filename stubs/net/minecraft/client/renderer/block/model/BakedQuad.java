// Stand-in for Minecraft's BakedQuad (not the real library): 4 vertex positions, tint, facing and sprite.
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;

public class BakedQuad {
	private final float[][] positions;
	private final int tintIndex;
	private final Direction direction;
	private final TextureAtlasSprite sprite;

	public BakedQuad(float[][] positions, int tintIndex, Direction direction, TextureAtlasSprite sprite) {
		this.positions = positions;
		this.tintIndex = tintIndex;
		this.direction = direction;
		this.sprite = sprite;
	}

	public int getTintIndex() {
		return tintIndex;
	}

	public TextureAtlasSprite getSprite() {
		return sprite;
	}

	public Direction getDirection() {
		return direction;
	}

	/** Position of vertex i (0..3) in block units. */
	public float[] position(int i) {
		return positions[i].clone();
	}
}
