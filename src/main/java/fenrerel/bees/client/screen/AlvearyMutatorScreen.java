/*
 * Mutator part's alveary screen. It shows every known mutagen as a centred row of item icons, with
 * a tooltip giving each one's multiplier.
 */
package fenrerel.bees.client.screen;

import fenrerel.bees.alveary.AlvearyMutagens;
import fenrerel.bees.menu.AlvearyMenu;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/** Mutator screen with the possible-mutagen panel. */
public final class AlvearyMutatorScreen extends AlvearyComponentScreen {

	public AlvearyMutatorScreen(AlvearyMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title, "guimutator");
	}

	@Override
	protected void renderLegacyForegroundBackground(
		GuiGraphics graphics,
		float partialTick,
		int mouseX,
		int mouseY
	) {
		Component label = Component.translatable("binniecore.gui.possible.mutagens");
		graphics.drawString(
			font,
			label,
			leftPos + (imageWidth - font.width(label)) / 2,
			topPos + contentY(53),
			0x555555,
			false
		);

		// Each icon takes 18 pixels and the row is centred. For example, 4 mutagens take 72 pixels
		// and start at leftPos + (176 - 72) / 2 = leftPos + 52, with each item drawn one pixel in.
		int totalWidth = AlvearyMutagens.entries().size() * 18;
		int x = leftPos + (imageWidth - totalWidth) / 2;
		for (AlvearyMutagens.Entry entry : AlvearyMutagens.entries()) {
			graphics.renderItem(entry.stack(), x + 1, topPos + contentY(66));
			x += 18;
		}
	}

	@Override
	protected void renderLegacyTooltips(GuiGraphics graphics, int mouseX, int mouseY) {
		int totalWidth = AlvearyMutagens.entries().size() * 18;
		// Uses the same layout as the drawing pass but omits leftPos, because inside adds the
		// panel origin. The first icon under the cursor shows its tooltip and ends the scan.
		int x = (imageWidth - totalWidth) / 2;
		for (AlvearyMutagens.Entry entry : AlvearyMutagens.entries()) {
			if (inside(mouseX, mouseY, x, contentY(66), 18, 18)) {
				graphics.renderTooltip(
					font,
					List.of(
						entry.stack().getHoverName(),
						Component.translatable(
								"binniecore.gui.multiplier",
								entry.multiplier() + "x"
							)
							.withStyle(ChatFormatting.GRAY)
					),
					Optional.empty(),
					mouseX,
					mouseY
				);
				return;
			}
			x += 18;
		}
	}
}
