/*
 * Draws the lumbermill: a log-slot marker, a water tank, and a 66x18 panel showing four copies of
 * the input item. Four copies of the output item, taken from source slot 3, are revealed over them
 * from the left as progress advances. A saw sprite moves right with progress and bobs up and down
 * with game time. The screen has one tank, so any tank error highlights it.
 */
package fenrerel.trees.client.screen;

import fenrerel.core.machine.MachineMenu;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public final class LumbermillScreen extends FenrerelTreesProcessorScreen {
	public LumbermillScreen(MachineMenu menu, Inventory playerInventory, Component title) {
		super(menu, playerInventory, title);
	}

	@Override
	protected void renderMachineFace(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
		validator(graphics, 42, 43);
		sourceError(graphics, errorX(), errorY());
		drawTank(graphics, 16, 32, menu.fluidStack(), menu.fluid(), menu.fluidCapacity());
		renderSourcePanel(graphics, 70, 43, 66, 18, true);
		// Scales progress to 0..64 pixels, the width of four 16-pixel items; for example, progress
		// 50 of 100 uncovers 32 pixels, which is two output copies.
		int work = menu.maxProgress() <= 0 ? 0 : 64 * menu.progress() / menu.maxProgress();
		ItemStack input = menu.sourceStack(0);
		ItemStack output = menu.sourceStack(3);
		for (int slot = 0; slot < 4; slot++) {
			if (!input.isEmpty()) {
				graphics.renderItem(input, leftPos + 71 + slot * 16, topPos + 44);
			}
		}
		if (!output.isEmpty() && work > 0) {
			// The scissor reveals the output copies only up to the work width, drawn over the
			// input copies.
			graphics.enableScissor(leftPos + 71, topPos + 44, leftPos + 71 + work, topPos + 60);
			for (int slot = 0; slot < 4; slot++) {
				graphics.renderItem(output, leftPos + 71 + slot * 16, topPos + 44);
			}
			graphics.disableScissor();
		}
		// Without a loaded level, game time is 0, so the saw does not bob.
		long gameTime = Minecraft.getInstance().level == null ? 0L : Minecraft.getInstance().level.getGameTime();
		// The saw swings between -6 and +6 pixels, with a period of about 25 ticks (2π / 0.25).
		int bob = Math.round(6.0F * (float) Math.sin(gameTime * 0.25F));
		// The offset is capped at 63 even when work reaches 64.
		int sawOffset = Math.min(63, work);
		graphics.blit(EXTRA_TREES_GUI, leftPos + 70 + sawOffset, topPos + 35 + bob, 0.0F, 0.0F, 6, 32, 256, 256);
		graphics.blit(EXTRA_TREES_GUI, leftPos + 72 + sawOffset, topPos + 35 + bob, 2.0F, 0.0F, 4, 32, 256, 256);
	}

	@Override
	protected boolean sourceMachineTooltip(GuiGraphics g, int mouseX, int mouseY) {
		int x = mouseX - leftPos;
		int y = mouseY - topPos;
		if (inside(x, y, 42, 43, 18, 18)) {
			return tooltip(g, Component.translatable("tooltip.binnietrees.machine.lumbermill.logs"), mouseX, mouseY);
		}
		if (inside(x, y, 16, 32, 18, 60)) {
			return fluidTooltip(g, "tooltip.binnietrees.machine.lumbermill.water", menu.fluidStack(), menu.fluid(), menu.fluidCapacity(), mouseX, mouseY);
		}
		// The progress region covers the saw's full vertical travel above and below the item
		// panel.
		if (inside(x, y, 70, 35, 66, 32)) {
			return progressTooltip(g, mouseX, mouseY);
		}
		if (inside(x, y, errorX(), errorY(), 14, 14)) {
			return errorTooltip(g, mouseX, mouseY);
		}
		return false;
	}

	@Override
	protected int errorX() {
		return 95;
	}

	@Override
	protected int errorY() {
		return 73;
	}

	@Override
	protected void highlightOutput(GuiGraphics g) {
		highlight(g, 148, 43, 18, 18);
		highlight(g, 172, 28, 18, 18);
		highlight(g, 172, 58, 18, 18);
	}

	@Override
	protected void highlightInput(GuiGraphics g) {
		highlight(g, 42, 43, 18, 18);
	}

	@Override
	protected void highlightTank(GuiGraphics g, boolean output) {
		// The output flag is ignored because the water tank is the only tank.
		highlight(g, 16, 32, 18, 60);
	}

	@Override
	protected Component machineInfo() {
		return Component.translatable("info.binnietrees.machine.lumbermill");
	}
}
