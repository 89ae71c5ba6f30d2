// Stand-in for Minecraft's BlockFaceUV (not the real library): u0,v0,u1,v1 in 0..16 and a rotation.
package net.minecraft.client.renderer.block.model;

public class BlockFaceUV {
	public float[] uvs;
	public final int rotation;

	public BlockFaceUV(float[] uvs, int rotation) {
		if (uvs != null && uvs.length != 4) throw new IllegalArgumentException("UVs need 4 values");
		this.uvs = uvs;
		this.rotation = rotation;
	}
}
