// Stand-in for Mojang's Transformation (not the real library): an affine matrix.
package com.mojang.math;

import org.joml.Matrix4f;

public final class Transformation {
	private final Matrix4f matrix;

	public Transformation(Matrix4f matrix) {
		this.matrix = new Matrix4f(matrix);
	}

	public Matrix4f getMatrix() {
		return new Matrix4f(matrix);
	}
}
