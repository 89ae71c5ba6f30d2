/*
 * Client screen for a compartment menu. It draws a column of colored tabs to the left of the
 * panel, an editable tab name, a search box and two buttons that cycle the selected tab's color.
 * Tab changes apply to the local menu at once and are echoed to the server as SELECT payloads. The
 * name box is sent as a RENAME whenever the selection leaves a tab, Enter is pressed or the screen
 * closes. commitName always runs before selectTab, so a name goes to the tab it was typed for.
 */
package fenrerel.core.client;

import fenrerel.core.network.CompartmentActionPayload;
import fenrerel.core.storage.CompartmentMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

import org.lwjgl.glfw.GLFW;

public final class CompartmentScreen extends AbstractContainerScreen<CompartmentMenu> {
	private EditBox nameBox;
	private EditBox searchBox;

	public CompartmentScreen(CompartmentMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title);
		// A 50-slot tab uses a wider layout; both layouts have five storage rows, so the height
		// is the same.
		imageWidth = menu.slotsPerTab() == 50 ? 196 : 176;
		imageHeight = 228;
		inventoryLabelY = 119;
	}

	@Override
	protected void init() {
		super.init();
		// The name box runs from x 42 to imageWidth - 44, which stops just short of the minus
		// button at imageWidth - 39. At width 176 it is 90 pixels wide, and at 196 it is 110.
		nameBox = new EditBox(font, leftPos + 42, topPos + 6, imageWidth - 86, 14,
				Component.translatable("screen.binniecore.compartment.rename"));
		nameBox.setMaxLength(32);
		nameBox.setValue(menu.tabName(menu.selectedTab()));
		addRenderableWidget(nameBox);
		searchBox = new EditBox(font, leftPos + 42,
				topPos + imageHeight - 17, imageWidth - 55, 13,
				Component.translatable("screen.binniecore.compartment.search"));
		searchBox.setMaxLength(64);
		// The responder runs on every edit, so each keystroke can move the selection to another
		// tab.
		searchBox.setResponder(this::search);
		addRenderableWidget(searchBox);
	}

	private void search(String value) {
		// The search starts from one below the current tab index. A negative result, or the tab
		// already selected, changes nothing.
		int tab = menu.findMatchingTab(value, menu.selectedTab() - 1);
		if (tab >= 0 && tab != menu.selectedTab()) {
			// The rename is sent first, while selectedTab() still names the old tab; only then
			// does the selection switch and the box load the new tab's name.
			commitName();
			menu.selectTab(tab);
			nameBox.setValue(menu.tabName(tab));
			PacketDistributor.sendToServer(new CompartmentActionPayload(menu.containerId,
					CompartmentActionPayload.Action.SELECT, tab, 0, ""));
		}
	}

	private void commitName() {
		// Guards calls that arrive before init has created the box, such as an early close.
		if (nameBox == null) {
			return;
		}
		PacketDistributor.sendToServer(new CompartmentActionPayload(menu.containerId,
				CompartmentActionPayload.Action.RENAME,
				menu.selectedTab(), 0, nameBox.getValue()));
	}

	@Override
	protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
		// renderBg draws in screen coordinates, so every rectangle is offset by leftPos and
		// topPos.
		graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFFC8B996);
		graphics.fill(leftPos + 7, topPos + 22,
				leftPos + imageWidth - 7, topPos + inventoryLabelY - 4, 0xFF5D5141);
		for (int tab = 0; tab < menu.tabCount(); tab++) {
			int x = leftPos - 22;
			// Tabs are 18 pixels tall at a 20-pixel pitch and sit in the 22 pixels left of the
			// panel. mouseClicked tests the same rectangles: tab 2, for example, spans topPos + 62
			// to topPos + 80.
			int y = topPos + 22 + tab * 20;
			// Forces full alpha onto the tab's stored color so the fill is never transparent.
			int color = 0xFF000000 | menu.tabColor(tab);
			graphics.fill(x, y, leftPos, y + 18, color);
			if (tab == menu.selectedTab()) {
				graphics.fill(x + 2, y + 2, leftPos, y + 16, 0x55FFFFFF);
			}
			if (!menu.tabIcon(tab).isEmpty()) {
				graphics.renderItem(menu.tabIcon(tab), x + 3, y + 1);
			} else {
				graphics.drawCenteredString(font, Integer.toString(tab + 1),
						x + 11, y + 5, 0xFFFFFF);
			}
		}

		graphics.fill(leftPos + 8, topPos + inventoryLabelY + 8,
				leftPos + imageWidth - 8, topPos + imageHeight - 22, 0xFF8F8065);
		// These are the minus and plus button areas; mouseClicked uses the same x ranges and the
		// labels are drawn inside them.
		graphics.fill(leftPos + imageWidth - 39, topPos + 5,
				leftPos + imageWidth - 27, topPos + 19, 0xFF6B6254);
		graphics.fill(leftPos + imageWidth - 25, topPos + 5,
				leftPos + imageWidth - 13, topPos + 19, 0xFF6B6254);
	}

	@Override
	protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
		// Label coordinates are relative to the panel's top-left corner, unlike those in renderBg.
		graphics.drawString(font, title, 8, 8, 0x29251F, false);
		graphics.drawString(font, "−", imageWidth - 36, 8, 0xFFFFFF, false);
		graphics.drawString(font, "+", imageWidth - 22, 8, 0xFFFFFF, false);
		graphics.drawString(font, Component.translatable("screen.binniecore.compartment.search"),
				8, imageHeight - 15, 0x29251F, false);
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		for (int tab = 0; tab < menu.tabCount(); tab++) {
			if (mouseX >= leftPos - 22 && mouseX < leftPos
					&& mouseY >= topPos + 22 + tab * 20 && mouseY < topPos + 40 + tab * 20) {
				commitName();
				menu.selectTab(tab);
				nameBox.setValue(menu.tabName(tab));
				PacketDistributor.sendToServer(new CompartmentActionPayload(menu.containerId,
						CompartmentActionPayload.Action.SELECT, tab, 0, ""));
				// A right click also sends SET_ICON for the same tab, after the SELECT.
				if (button == 1) {
					PacketDistributor.sendToServer(new CompartmentActionPayload(menu.containerId,
							CompartmentActionPayload.Action.SET_ICON, tab, 0, ""));
				}
				return true;
			}
		}
		if (mouseY >= topPos + 5 && mouseY < topPos + 19) {
			// This gives 1 for the plus area and -1 for the minus area. Anywhere else on the row
			// gives 0, which falls through to the default handling.
			int direction = mouseX >= leftPos + imageWidth - 25
					&& mouseX < leftPos + imageWidth - 13 ? 1 : mouseX >= leftPos + imageWidth - 39
					&& mouseX < leftPos + imageWidth - 27 ? -1 : 0;
			if (direction != 0) {
				PacketDistributor.sendToServer(new CompartmentActionPayload(menu.containerId,
						CompartmentActionPayload.Action.CYCLE_COLOR,
						menu.selectedTab(), direction, ""));
				return true;
			}
		}
		return super.mouseClicked(mouseX, mouseY, button);
	}

	@Override
	public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
		// Enter and keypad Enter commit the name and are consumed, so they do not close the
		// screen; every other key but Escape goes to a focused box, so typing the inventory
		// key does not close the screen either.
		if (nameBox != null && nameBox.isFocused() && (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == 335)) {
			commitName();
			nameBox.setFocused(false);
			return true;
		}
		// If both boxes report focus, the name box takes the key.
		EditBox typing = nameBox != null && nameBox.isFocused() ? nameBox
				: searchBox != null && searchBox.isFocused() ? searchBox : null;
		if (typing != null && keyCode != GLFW.GLFW_KEY_ESCAPE) {
			typing.keyPressed(keyCode, scanCode, modifiers);
			return true;
		}
		return super.keyPressed(keyCode, scanCode, modifiers);
	}

	@Override
	public void onClose() {
		// Closing the screen always sends the current name, even if it is unchanged, before
		// the menu closes on the server.
		commitName();
		super.onClose();
	}

	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		super.render(graphics, mouseX, mouseY, partialTick);
		// Tooltips are drawn after super.render, so they sit above the widgets.
		renderTooltip(graphics, mouseX, mouseY);
	}
}
