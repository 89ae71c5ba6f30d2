/*
 * Client-only mod-bus listener that connects the alveary menu to its screens and tints three
 * variant items. During screen registration, one factory is registered for the alveary menu type.
 * That factory chooses a screen subclass from the menu's part type each time a menu opens. During
 * colour registration, each item gets a handler that looks up the stack's variant in a legacy
 * colour table and turns the entry for the requested tint layer into an opaque colour.
 */
package fenrerel.bees.client;

import fenrerel.bees.client.screen.AlvearyComponentScreen;
import fenrerel.bees.client.screen.AlvearyFrameScreen;
import fenrerel.bees.client.screen.AlvearyHatcheryScreen;
import fenrerel.bees.client.screen.AlvearyMutatorScreen;
import fenrerel.bees.client.screen.AlvearyStimulatorScreen;
import fenrerel.bees.menu.AlvearyMenu;
import fenrerel.bees.menu.FenrerelBeesMenus;
import fenrerel.bees.registry.FenrerelBeesContent;
import fenrerel.core.item.VariantItem;

import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(modid = "binniebees", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class FenrerelBeesClientEvents {

	private FenrerelBeesClientEvents() {
	}

	@SubscribeEvent
	public static void registerScreens(RegisterMenuScreensEvent event) {
		event.register(FenrerelBeesMenus.ALVEARY.get(),
			FenrerelBeesClientEvents::createAlvearyScreen
		);
	}

	private static AlvearyComponentScreen createAlvearyScreen(
		AlvearyMenu menu,
		Inventory inventory,
		Component title
	) {
		// Only these four part types have a GUI. A menu for any other type is treated as a state
		// error rather than given a fallback screen.
		return switch (menu.partType()) {
			case MUTATOR -> new AlvearyMutatorScreen(menu, inventory, title);
			case FRAME -> new AlvearyFrameScreen(menu, inventory, title);
			case STIMULATOR -> new AlvearyStimulatorScreen(menu, inventory, title);
			case HATCHERY -> new AlvearyHatcheryScreen(menu, inventory, title);
			default -> throw new IllegalStateException("Non-GUI alveary component opened a menu: " + menu.partType());
		};
	}

	@SubscribeEvent
	public static void registerItemColors(RegisterColorHandlersEvent.Item event) {
		// The handler casts the stack's item to VariantItem so it can read the variant string,
		// which is the key into the colour table.
		event.register(
			(stack, tintIndex) -> tint(
				(VariantItem) stack.getItem(),
				stack,
				tintIndex,
				FenrerelBeesLegacyColors.COMB
			),
			FenrerelBeesContent.HONEY_COMB.get()
		);
		event.register(
			(stack, tintIndex) -> tint(
				(VariantItem) stack.getItem(),
				stack,
				tintIndex,
				FenrerelBeesLegacyColors.DROP
			),
			FenrerelBeesContent.HONEY_DROP.get()
		);
		event.register(
			(stack, tintIndex) -> tint(
				(VariantItem) stack.getItem(),
				stack,
				tintIndex,
				FenrerelBeesLegacyColors.PROPOLIS
			),
			FenrerelBeesContent.PROPOLIS.get()
		);
	}

	private static int tint(
		VariantItem item,
		ItemStack stack,
		int tintIndex,
		Map<String, int[]> colors
	) {
		// The variant string selects a two-element pair from the table. Tables hold 24-bit RGB, so
		// ORing in 0xff000000 makes the colour fully opaque. A missing variant or a layer outside
		// the pair returns -1, meaning untinted. For example, comb variant "barren" gives
		// 0xFF736C44 at layer 0, 0xFFC2BEA7 at layer 1, and -1 at layer 2.
		int[] pair = colors.get(item.value(stack));
		return pair == null || tintIndex < 0 || tintIndex >= pair.length
			? -1
			: 0xff000000 | pair[tintIndex];
	}
}
