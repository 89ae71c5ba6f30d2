// Stand-in for Mojang's Window (not the real library): a handle, a GUI size and a key-state map tests can set.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public final class Window {
	private static long nextHandle = 1;
	private final long handle = nextHandle++;
	private final Set<Integer> keysDown = new HashSet<>();
	private int guiScaledWidth = 427;
	private int guiScaledHeight = 240;

	public long getWindow() {
		return handle;
	}

	public int getGuiScaledWidth() {
		return guiScaledWidth;
	}

	public int getGuiScaledHeight() {
		return guiScaledHeight;
	}

	public void setGuiScaledSize(int width, int height) {
		guiScaledWidth = width;
		guiScaledHeight = height;
	}

	/** Test hook: marks a GLFW key code as held (true) or released (false). */
	public void setKeyDown(int key, boolean down) {
		if (down) keysDown.add(key);
		else keysDown.remove(key);
	}

	public boolean isKeyDown(int key) {
		return keysDown.contains(key);
	}

	public void releaseAllKeys() {
		keysDown.clear();
	}
}
