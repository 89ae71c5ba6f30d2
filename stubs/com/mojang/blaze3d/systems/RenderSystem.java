// Stand-in for Mojang's RenderSystem (not the real library): no-op render state setters.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
	private static final float[] SHADER_COLOR = {1, 1, 1, 1};

	private RenderSystem() {
	}

	public static void setShaderColor(float r, float g, float b, float a) {
		SHADER_COLOR[0] = r;
		SHADER_COLOR[1] = g;
		SHADER_COLOR[2] = b;
		SHADER_COLOR[3] = a;
	}

	public static float[] getShaderColor() {
		return SHADER_COLOR.clone();
	}

	public static void enableBlend() {
	}

	public static void disableBlend() {
	}

	public static void defaultBlendFunc() {
	}

	public static void enableDepthTest() {
	}

	public static void disableDepthTest() {
	}
}
