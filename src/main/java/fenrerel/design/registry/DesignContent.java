package fenrerel.design.registry;

import fenrerel.core.catalog.LegacyCatalogs;
import fenrerel.core.item.VariantItem;
import fenrerel.core.registry.ModuleRegistry;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;

public class DesignContent {

	/**
	 * The module registry for items related to the Design module.
	 */
	public static final ModuleRegistry CONTENT = new ModuleRegistry("binniedesign");

	// Items
	public static final DeferredItem<VariantItem> DESIGN = CONTENT.variantsHidden("design",
		"binniedesign.design", LegacyCatalogs.values("binniedesign.design"));
	/**
	 * Both items are registered hidden, and their variants come from the legacy catalog of the
	 * same key, so variant sets follow that catalog.
	 */
	public static final DeferredItem<VariantItem> PATTERN = CONTENT.variantsHidden("pattern",
		"binniedesign.pattern", LegacyCatalogs.values("binniedesign.pattern"));

	private DesignContent() {
	}

	/**
	 * Registers all items for the Design module.
	 * @param bus The event bus for items registration.
	 */
	public static void register(IEventBus bus) {
		// Only queues the items on the mod bus; nothing exists until the registry event fires.
		DesignContent.CONTENT.registerItems(bus);
	}

}
