// Stand-in for Minecraft's Checkbox (not the real library): toggles on click and reports the new value.
package net.minecraft.client.gui.components;

import javax.annotation.Nullable;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Checkbox extends AbstractWidget {
	private static final int BOX_SIZE = 17;
	private boolean selected;
	private final OnValueChange onValueChange;
	private final Font font;

	Checkbox(int x, int y, Component message, Font font, boolean selected, OnValueChange onValueChange) {
		super(x, y, BOX_SIZE + 4 + font.width(message), BOX_SIZE, message);
		this.font = font;
		this.selected = selected;
		this.onValueChange = onValueChange;
	}

	public static Builder builder(Component message, Font font) {
		return new Builder(message, font);
	}

	/**
	 * Only a left click toggles here; Minecraft's checkbox also toggles on Enter or Space while
	 * focused.
	 */
	@Override
	public void onClick(double mouseX, double mouseY) {
		selected = !selected;
		onValueChange.onValueChange(this, selected);
	}

	@Override
	protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		graphics.drawString(font, getMessage(), getX() + BOX_SIZE + 4, getY() + 4, 0xE0E0E0, false);
	}

	@FunctionalInterface
	public interface OnValueChange {
		OnValueChange NOP = (checkbox, value) -> {
		};

		void onValueChange(Checkbox checkbox, boolean value);
	}

	public static final class Builder {
		private final Component message;
		private final Font font;
		private int x;
		private int y;
		private boolean selected;
		private OnValueChange onValueChange = OnValueChange.NOP;
		@Nullable
		private Tooltip tooltip;

		Builder(Component message, Font font) {
			this.message = message;
			this.font = font;
		}

		public Builder pos(int x, int y) {
			this.x = x;
			this.y = y;
			return this;
		}

		public Builder selected(boolean selected) {
			this.selected = selected;
			return this;
		}

		public Builder onValueChange(OnValueChange onValueChange) {
			this.onValueChange = onValueChange;
			return this;
		}

		public Builder tooltip(Tooltip tooltip) {
			this.tooltip = tooltip;
			return this;
		}

		public Checkbox build() {
			Checkbox box = new Checkbox(x, y, message, font, selected, onValueChange);
			box.setTooltip(tooltip);
			return box;
		}
	}
}
