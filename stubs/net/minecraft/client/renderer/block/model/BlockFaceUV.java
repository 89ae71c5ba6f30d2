// Stand-in for Minecraft's BlockFaceUV (not the real library): u0,v0,u1,v1 in 0..16 and a rotation.
package net.minecraft.client.renderer.block.model;

public record BlockFaceUV(float[] uvs, int rotation) {
}
