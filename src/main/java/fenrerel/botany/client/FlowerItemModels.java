package fenrerel.botany.client;

import fenrerel.core.catalog.LegacyCatalogs;

import java.util.List;

/**
 * Flower item models, one per flower type in the order of the species catalog, selected by custom
 * model data. Reached from server code when stacks are saved, so it touches no client class.
 */
public final class FlowerItemModels {
	/**
	 * The list order is the model index, so reordering the flower catalog renumbers every flower's
	 * model.
	 */
	private static final List<String> TYPES = LegacyCatalogs.values("binniebotany.flower");

	private FlowerItemModels() {
	}

	/** The model index of the flower type path, or -1 for a type without a model. */
	public static int index(String flowerTypePath) {
		return TYPES.indexOf(flowerTypePath);
	}
}
