// Stand-in for Minecraft's ModelState (not the real library).
package net.minecraft.client.resources.model;

import com.mojang.math.Transformation;

public interface ModelState {
	/**
	 * Abstract here; Minecraft's default returns the identity transformation.
	 */
	Transformation getRotation();
}
