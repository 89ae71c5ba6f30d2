// Stand-in for Minecraft's widget Tooltip (not the real library): holds its message.
package net.minecraft.client.gui.components;

import java.util.Objects;
import net.minecraft.network.chat.Component;

public final class Tooltip {
	private final Component message;

	private Tooltip(Component message) {
		this.message = Objects.requireNonNull(message);
	}

	public static Tooltip create(Component message) {
		return new Tooltip(message);
	}

	public Component message() {
		return message;
	}
}
