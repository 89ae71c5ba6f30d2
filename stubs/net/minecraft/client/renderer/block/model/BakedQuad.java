// Stand-in for Minecraft's BakedQuad (not the real library): 4 vertices x 8 ints (x,y,z,colour,u,v,light,normal).
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;

public class BakedQuad {
	public static final int VERTEX_STRIDE = 8;
	protected final int[] vertices;
	protected final int tintIndex;
	protected final Direction direction;
	protected final TextureAtlasSprite sprite;
	private final boolean shade;

	public BakedQuad(int[] vertices, int tintIndex, Direction direction, TextureAtlasSprite sprite, boolean shade) {
		this.vertices = vertices;
		this.tintIndex = tintIndex;
		this.direction = direction;
		this.sprite = sprite;
		this.shade = shade;
	}

	public int[] getVertices() {
		return vertices;
	}

	public boolean isTinted() {
		return tintIndex != -1;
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

	public boolean isShade() {
		return shade;
	}

	/** Position of vertex i (0..3) in block units. */
	public float[] position(int i) {
		int o = i * VERTEX_STRIDE;
		return new float[] {Float.intBitsToFloat(vertices[o]), Float.intBitsToFloat(vertices[o + 1]), Float.intBitsToFloat(vertices[o + 2])};
	}

	/** Atlas UV of vertex i (0..3). */
	public float[] uv(int i) {
		int o = i * VERTEX_STRIDE;
		return new float[] {Float.intBitsToFloat(vertices[o + 4]), Float.intBitsToFloat(vertices[o + 5])};
	}
}
