// Stand-in for Mojang's Transformation (not the real library): an affine matrix.
package com.mojang.math;

import javax.annotation.Nullable;
import org.joml.Matrix4f;

public final class Transformation {
	private static final Transformation IDENTITY = new Transformation(null);
	private final Matrix4f matrix;

	public Transformation(@Nullable Matrix4f matrix) {
		this.matrix = matrix == null ? new Matrix4f() : new Matrix4f(matrix);
	}

	public static Transformation identity() {
		return IDENTITY;
	}

	public Matrix4f getMatrix() {
		return new Matrix4f(matrix);
	}

	public boolean isIdentity() {
		return (matrix.properties() & Matrix4f.PROPERTY_IDENTITY) != 0 || matrix.equals(new Matrix4f());
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Transformation t && t.matrix.equals(matrix);
	}

	@Override
	public int hashCode() {
		return matrix.hashCode();
	}
}
