// Stand-in for LWJGL's GLFW (not the real library): key constants and glfwGetKey answering from the stand-in window.
package org.lwjgl.glfw;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.Minecraft;

public final class GLFW {
	public static final int GLFW_RELEASE = 0;
	public static final int GLFW_PRESS = 1;
	public static final int GLFW_MOUSE_BUTTON_LEFT = 0;
	public static final int GLFW_KEY_1 = 49;
	public static final int GLFW_KEY_9 = 57;
	public static final int GLFW_KEY_A = 65;
	public static final int GLFW_KEY_E = 69;
	public static final int GLFW_KEY_Q = 81;
	public static final int GLFW_KEY_ESCAPE = 256;
	public static final int GLFW_KEY_ENTER = 257;
	public static final int GLFW_KEY_TAB = 258;
	public static final int GLFW_KEY_BACKSPACE = 259;
	public static final int GLFW_KEY_DELETE = 261;
	public static final int GLFW_KEY_RIGHT = 262;
	public static final int GLFW_KEY_LEFT = 263;
	public static final int GLFW_KEY_HOME = 268;
	public static final int GLFW_KEY_END = 269;
	public static final int GLFW_KEY_LEFT_SHIFT = 340;
	public static final int GLFW_KEY_LEFT_CONTROL = 341;
	public static final int GLFW_KEY_RIGHT_SHIFT = 344;
	public static final int GLFW_KEY_RIGHT_CONTROL = 345;

	private GLFW() {
	}

	/**
	 * Real GLFW queries the native window; this stub reads the Minecraft window's isKeyDown and
	 * reports any other handle as released.
	 */
	public static int glfwGetKey(long window, int key) {
		Window w = Minecraft.getInstance().getWindow();
		return w.getWindow() == window && w.isKeyDown(key) ? GLFW_PRESS : GLFW_RELEASE;
	}
}
