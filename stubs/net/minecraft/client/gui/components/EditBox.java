// Stand-in for Minecraft's EditBox (not the real library): a text field with cursor, max length, responder, typing and editing keys.
package net.minecraft.client.gui.components;

import java.util.Objects;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class EditBox extends AbstractWidget {
	private final Font font;
	private String value = "";
	private int maxLength = 32;
	private int cursor;
	private boolean bordered = true;
	@Nullable
	private Component hint;
	@Nullable
	private Consumer<String> responder;

	public EditBox(Font font, int x, int y, int width, int height, Component message) {
		super(x, y, width, height, message);
		this.font = Objects.requireNonNull(font, "font");
	}

	public void setResponder(@Nullable Consumer<String> responder) {
		this.responder = responder;
	}

	public void setValue(String text) {
		String next = text.length() > maxLength ? text.substring(0, maxLength) : text;
		boolean changed = !next.equals(value);
		value = next;
		cursor = value.length();
		// The responder runs only when the text changes here; Minecraft's setValue calls it every
		// time, even for the same text.
		if (changed && responder != null) responder.accept(value);
	}

	public String getValue() {
		return value;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
		if (value.length() > maxLength) setValue(value.substring(0, maxLength));
	}

	public void setBordered(boolean bordered) {
		this.bordered = bordered;
	}

	/** Text colours and shadow only change how the text is drawn, and the stand-in draws nothing. */
	public void setTextShadow(boolean textShadow) {
	}

	public void setTextColor(int color) {
	}

	public void setTextColorUneditable(int color) {
	}

	public void setHint(Component hint) {
		this.hint = hint;
	}

	/** Inserts a typed printable character at the cursor while the text is below its maximum length. */
	@Override
	public boolean charTyped(char codePoint, int modifiers) {
		// This stub accepts §; Minecraft's field rejects it, along with control characters.
		if (!isFocused() || codePoint < ' ' || codePoint == 127) return false;
		if (value.length() < maxLength) {
			int at = cursor;
			setValue(value.substring(0, at) + codePoint + value.substring(at));
			cursor = at + 1;
		}
		return true;
	}

	/** Handles editing keys only; other keys (letters, E, digits) answer false and are left to the screen. */
	@Override
	public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
		if (!isFocused()) return false;
		switch (keyCode) {
			case GLFW.GLFW_KEY_BACKSPACE -> {
				if (cursor > 0) {
					int at = cursor - 1;
					setValue(value.substring(0, at) + value.substring(cursor));
					cursor = at;
				}
			}
			case GLFW.GLFW_KEY_DELETE -> {
				if (cursor < value.length()) {
					int at = cursor;
					setValue(value.substring(0, at) + value.substring(at + 1));
					cursor = at;
				}
			}
			case GLFW.GLFW_KEY_LEFT -> cursor = Math.max(0, cursor - 1);
			case GLFW.GLFW_KEY_RIGHT -> cursor = Math.min(value.length(), cursor + 1);
			case GLFW.GLFW_KEY_HOME -> cursor = 0;
			case GLFW.GLFW_KEY_END -> cursor = value.length();
			case GLFW.GLFW_KEY_A -> {
				if (!Screen.hasControlDown()) return false;
				// This stub has no selection, so Ctrl+A only moves the cursor to the end;
				// Minecraft selects all the text.
				cursor = value.length();
			}
			default -> {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		if (!isMouseOver(mouseX, mouseY)) return false;
		cursor = Math.clamp((int) ((mouseX - getX() - (bordered ? 4 : 0)) / Font.CHAR_WIDTH), 0, value.length());
		return true;
	}

	@Override
	protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		if (!value.isEmpty()) graphics.drawString(font, value, getX(), getY(), 0xE0E0E0, true);
		else if (hint != null && !isFocused()) graphics.drawString(font, hint, getX(), getY(), 0xE0E0E0, true);
	}
}
