// Stand-in for Minecraft's AbstractContainerScreen (not the real library): layout fields, hovered slot, clicks routed through the game mode.
package net.minecraft.client.gui.screens.inventory;

import javax.annotation.Nullable;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import org.lwjgl.glfw.GLFW;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
	protected final T menu;
	protected final Inventory playerInventory;
	protected final Component playerInventoryTitle;
	protected int imageWidth = 176;
	protected int imageHeight = 166;
	protected int titleLabelX = 8;
	protected int titleLabelY = 6;
	protected int inventoryLabelX = 8;
	protected int inventoryLabelY;
	protected int leftPos;
	protected int topPos;
	@Nullable
	protected Slot hoveredSlot;

	protected AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
		super(title);
		this.menu = menu;
		this.playerInventory = playerInventory;
		this.playerInventoryTitle = Component.translatable("container.inventory");
		this.inventoryLabelY = imageHeight - 94;
	}

	@Override
	public T getMenu() {
		return menu;
	}

	public int getGuiLeft() {
		return leftPos;
	}

	public int getGuiTop() {
		return topPos;
	}

	public int getXSize() {
		return imageWidth;
	}

	public int getYSize() {
		return imageHeight;
	}

	@Override
	protected void init() {
		leftPos = (width - imageWidth) / 2;
		topPos = (height - imageHeight) / 2;
	}

	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		super.render(graphics, mouseX, mouseY, partialTick);
		hoveredSlot = findSlot(mouseX, mouseY);
		for (Slot slot : menu.slots)
			if (slot.isActive() && slot.hasItem()) graphics.renderItem(slot.getItem(), leftPos + slot.x, topPos + slot.y);
		graphics.pose().pushPose();
		graphics.pose().translate(leftPos, topPos, 0.0F);
		renderLabels(graphics, mouseX, mouseY);
		graphics.pose().popPose();
	}

	@Override
	public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		super.renderBackground(graphics, mouseX, mouseY, partialTick);
		renderBg(graphics, partialTick, mouseX, mouseY);
	}

	protected abstract void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

	protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
		graphics.drawString(font, title, titleLabelX, titleLabelY, 0x404040, false);
		graphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0x404040, false);
	}

	/** Shows the hovered slot's item name when the carried stack is empty. */
	protected void renderTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
		if (menu.getCarried().isEmpty() && hoveredSlot != null && hoveredSlot.hasItem())
			graphics.renderTooltip(font, hoveredSlot.getItem(), mouseX, mouseY);
	}

	/** The active slot whose 16x16 box (plus a pixel of margin) holds the point. */
	@Nullable
	private Slot findSlot(double mouseX, double mouseY) {
		double mx = mouseX - leftPos;
		double my = mouseY - topPos;
		for (Slot slot : menu.slots)
			if (slot.isActive() && mx >= slot.x - 1 && mx < slot.x + 17 && my >= slot.y - 1 && my < slot.y + 17) return slot;
		return null;
	}

	/** Widgets first; then a slot click (shift = QUICK_MOVE, else PICKUP), or a drop (-999) outside the image. */
	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		if (super.mouseClicked(mouseX, mouseY, button)) return true;
		Slot slot = findSlot(mouseX, mouseY);
		if (slot != null) {
			// This stub has no drag-splitting, double-click collecting or middle-click cloning;
			// each click on a slot is one PICKUP or QUICK_MOVE.
			boolean quick = button <= 1 && hasShiftDown();
			slotClicked(slot, slot.index, button, quick ? ClickType.QUICK_MOVE : ClickType.PICKUP);
			return true;
		}
		if (mouseX < leftPos || mouseY < topPos || mouseX >= leftPos + imageWidth || mouseY >= topPos + imageHeight) {
			if (!menu.getCarried().isEmpty()) slotClicked(null, AbstractContainerMenu.SLOT_CLICKED_OUTSIDE, button, ClickType.THROW);
			return false;
		}
		return true;
	}

	protected void slotClicked(@Nullable Slot slot, int slotId, int button, ClickType type) {
		if (slot != null) slotId = slot.index;
		minecraft.gameMode.handleInventoryMouseClick(menu.containerId, slotId, button, type, minecraft.player);
	}

	/** Screen keys (Esc, focused widget) first; then E closes, 1-9 swap with the hotbar and Q drops from the hovered slot. */
	@Override
	public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
		if (super.keyPressed(keyCode, scanCode, modifiers)) return true;
		// E and 1-9 are fixed keys here; Minecraft reads the player's inventory and hotbar key
		// bindings, and also handles the offhand swap and pick-block clone keys.
		if (keyCode == GLFW.GLFW_KEY_E) {
			onClose();
			return true;
		}
		if (hoveredSlot != null && menu.getCarried().isEmpty()) {
			if (keyCode >= GLFW.GLFW_KEY_1 && keyCode <= GLFW.GLFW_KEY_9) {
				slotClicked(hoveredSlot, hoveredSlot.index, keyCode - GLFW.GLFW_KEY_1, ClickType.SWAP);
				return true;
			}
			if (keyCode == GLFW.GLFW_KEY_Q && hoveredSlot.hasItem()) {
				slotClicked(hoveredSlot, hoveredSlot.index, hasControlDown() ? 1 : 0, ClickType.THROW);
				return true;
			}
		}
		return true;
	}

	@Override
	public final void tick() {
		super.tick();
		// containerTick runs on every tick here; Minecraft first checks that the player is alive
		// and not removed, and closes the container if not.
		containerTick();
	}

	protected void containerTick() {
	}

	/** The client player closes the container (the server's first), which also closes this screen. */
	@Override
	public void onClose() {
		minecraft.player.closeContainer();
		super.onClose();
	}

	@Override
	public void removed() {
		if (playerInventory.player != null) menu.removed(playerInventory.player);
	}
}
