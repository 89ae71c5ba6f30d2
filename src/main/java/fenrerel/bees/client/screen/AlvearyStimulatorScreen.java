/*
 * Stimulator part's alveary screen. It draws an energy bar from the menu's stored and capacity
 * values and gives tooltips for the circuit slot and the bar.
 */
package fenrerel.bees.client.screen;

import fenrerel.bees.menu.AlvearyMenu;
import fenrerel.core.client.MachineScreenWidgets;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class AlvearyStimulatorScreen extends AlvearyComponentScreen {

	public AlvearyStimulatorScreen(AlvearyMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title, "guistimulator");
	}

	@Override
	protected void renderLegacyForegroundBackground(
		GuiGraphics graphics,
		float partialTick,
		int mouseX,
		int mouseY
	) {
		MachineScreenWidgets.energyBar(
			graphics,
			leftPos + 70,
			topPos + contentY(37),
			72,
			16,
			menu.energyStored(),
			menu.energyCapacity()
		);
	}

	@Override
	protected void renderLegacyTooltips(GuiGraphics graphics, int mouseX, int mouseY) {
		// The circuit hint appears only while slot 0 is empty. The two hover boxes do not overlap,
		// so at most one tooltip is drawn. The bar's box covers legacy rows 38 to 52.
		if (inside(mouseX, mouseY, 44, contentY(37), 18, 18)
			&& menu.getSlot(0).getItem().isEmpty()) {
			graphics.renderTooltip(
				font,
				Component.translatable("tooltip.binniebees.stimulator.circuit_slot"),
				mouseX,
				mouseY
			);
		} else if (inside(mouseX, mouseY, 70, contentY(38), 72, 15)) {
			graphics.renderTooltip(
				font,
				List.of(
					Component.translatable(
						"tooltip.binniebees.energy",
						menu.energyStored(),
						menu.energyCapacity()
					),
					Component.translatable(
						"tooltip.binniebees.stimulator.usage",
						menu.powerUsage()
					)
				),
				Optional.empty(),
				mouseX,
				mouseY
			);
		}
	}
}
