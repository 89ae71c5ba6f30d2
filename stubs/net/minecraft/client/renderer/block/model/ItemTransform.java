// Stand-in for Minecraft's ItemTransform (not the real library): rotation (degrees), translation, scale.
package net.minecraft.client.renderer.block.model;

import org.joml.Vector3f;

public record ItemTransform(Vector3f rotation, Vector3f translation, Vector3f scale) {
	public static final ItemTransform NO_TRANSFORM = new ItemTransform(new Vector3f(), new Vector3f(), new Vector3f(1.0F, 1.0F, 1.0F));
}
