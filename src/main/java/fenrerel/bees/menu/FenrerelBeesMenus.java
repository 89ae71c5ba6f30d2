/*
 * Registers the one menu type for alveary components under the "binniebees" namespace; register
 * must receive the mod event bus for it to exist.
 */
package fenrerel.bees.menu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.IContainerFactory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class FenrerelBeesMenus {
	private static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "binniebees");
	public static final DeferredHolder<MenuType<?>, MenuType<AlvearyMenu>> ALVEARY = MENUS.register("alveary_component",
			() -> new MenuType<>((IContainerFactory<AlvearyMenu>) AlvearyMenu::fromNetwork, FeatureFlags.DEFAULT_FLAGS));

	private FenrerelBeesMenus() {
	}

	public static void register(IEventBus bus) {
		MENUS.register(bus);
	}
}
