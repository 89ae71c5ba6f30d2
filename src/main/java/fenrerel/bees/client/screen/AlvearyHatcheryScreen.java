/*
 * Hatchery part's alveary screen, which draws a frame behind each of its slots and a larvae
 * outline in empty ones.
 */
package fenrerel.bees.client.screen;

import fenrerel.bees.menu.AlvearyMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public final class AlvearyHatcheryScreen extends AlvearyComponentScreen {

	private static final ResourceLocation SLOTS = ResourceLocation.fromNamespaceAndPath(
		"binniecore",
		"textures/gui/craftgui-slots.png"
	);
	private static final ResourceLocation LARVAE_OUTLINE = ResourceLocation.fromNamespaceAndPath(
		"binniecore",
		"textures/items/validator/larvae.0.png"
	);

	public AlvearyHatcheryScreen(AlvearyMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title, "guihatchery");
	}

	@Override
	protected void renderLegacyForegroundBackground(
		GuiGraphics graphics,
		float partialTick,
		int mouseX,
		int mouseY
	) {
		// Treats the first inventorySlots() menu slots as the part's own. Slot positions are
		// panel-relative, so leftPos and topPos are added.
		for (int slotIndex = 0; slotIndex < menu.partType().inventorySlots(); ++slotIndex) {
			Slot slot = menu.getSlot(slotIndex);
			int x = leftPos + slot.x;
			int y = topPos + slot.y;
			graphics.blit(SLOTS, x - 1, y - 1, 4, 4, 18, 18, 256, 256);
			if (slot.getItem().isEmpty()) {
				// The 18x18 frame is drawn one pixel up and left so it surrounds the 16x16 item.
				// The outline sheet is 16x32, and only its top half is drawn.
				graphics.blit(LARVAE_OUTLINE, x, y, 0, 0, 16, 16, 16, 32);
			}
		}
	}
}
