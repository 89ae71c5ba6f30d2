// Stand-in for Mojang's Axis (not the real library): only what this project calls.
package com.mojang.math;

import org.joml.Quaternionf;
import org.joml.Vector3f;

@FunctionalInterface
public interface Axis {
	Axis XP = r -> new Quaternionf().rotationX(r);
	Axis YP = r -> new Quaternionf().rotationY(r);

	static Axis of(Vector3f axis) {
		Vector3f copy = new Vector3f(axis);
		return r -> new Quaternionf().rotationAxis(r, copy);
	}

	Quaternionf rotation(float radians);

	default Quaternionf rotationDegrees(float degrees) {
		return rotation((float) Math.toRadians(degrees));
	}
}
