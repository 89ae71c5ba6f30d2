// Stand-in for Mojang's Window (not the real library): a handle, a GUI size and a key-state map tests can set.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public final class Window {
	private final Set<Integer> keysDown = new HashSet<>();

	public long getWindow() {
		return 1L;
	}

	/**
	 * The size is fixed here. In the game it follows the window and the GUI scale.
	 */
	public int getGuiScaledWidth() {
		return 427;
	}

	public int getGuiScaledHeight() {
		return 240;
	}

	/** Test hook: marks a GLFW key code as held (true) or released (false). */
	public void setKeyDown(int key, boolean down) {
		if (down) keysDown.add(key);
		else keysDown.remove(key);
	}

	public boolean isKeyDown(int key) {
		return keysDown.contains(key);
	}
}
