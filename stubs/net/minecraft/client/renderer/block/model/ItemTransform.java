// Stand-in for Minecraft's ItemTransform (not the real library): rotation (degrees), translation, scale.
package net.minecraft.client.renderer.block.model;

import org.joml.Vector3f;

public class ItemTransform {
	public static final ItemTransform NO_TRANSFORM = new ItemTransform(new Vector3f(), new Vector3f(), new Vector3f(1.0F, 1.0F, 1.0F));
	public final Vector3f rotation;
	public final Vector3f translation;
	public final Vector3f scale;

	public ItemTransform(Vector3f rotation, Vector3f translation, Vector3f scale) {
		this.rotation = new Vector3f(rotation);
		this.translation = new Vector3f(translation);
		this.scale = new Vector3f(scale);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ItemTransform t && t.rotation.equals(rotation) && t.translation.equals(translation) && t.scale.equals(scale);
	}

	@Override
	public int hashCode() {
		return (rotation.hashCode() * 31 + translation.hashCode()) * 31 + scale.hashCode();
	}
}
