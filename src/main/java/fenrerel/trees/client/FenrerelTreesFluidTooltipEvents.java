/*
 * Restyles the mod-attribution line in item tooltips so it renders blue and italic.
 */
package fenrerel.trees.client;

import com.mojang.datafixers.util.Either;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderTooltipEvent;

/**
 * This listener is on the game bus because tooltip events fire during play, not during mod
 * loading.
 */
@EventBusSubscriber(modid = "binnietrees", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.GAME)
public class FenrerelTreesFluidTooltipEvents {
	private FenrerelTreesFluidTooltipEvents() {}

	@SubscribeEvent
	public static void styleFluidTooltipAttribution(RenderTooltipEvent.GatherComponents event) {
		for (int index = 0; index < event.getTooltipElements().size(); index++) {
			// Only text entries are checked; entries on the right side of the Either become null
			// and are skipped.
			FormattedText text = event.getTooltipElements().get(index).left().orElse(null);
			// The match is on the exact plain string, and the replacement is a fresh literal that
			// keeps none of the line's previous styling.
			if (text != null && "Binnies: Trees".equals(text.getString()))
				event.getTooltipElements().set(index, Either.left(Component.literal(text.getString())
						.withStyle(ChatFormatting.BLUE, ChatFormatting.ITALIC)));
		}
	}
}
