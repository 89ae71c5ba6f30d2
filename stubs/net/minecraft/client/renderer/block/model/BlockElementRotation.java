// Stand-in for Minecraft's BlockElementRotation (not the real library): this project only ever passes null.
package net.minecraft.client.renderer.block.model;

public final class BlockElementRotation {
	private BlockElementRotation() {
	}
}
