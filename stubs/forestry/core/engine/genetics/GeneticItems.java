// Stand-in for Forestry's genetic item forms (not the real library): only what this project calls.
package forestry.core.engine.genetics;

import forestry.api.core.genetics.ILifeStage;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.Item;

/** One genetic item per life stage of Forestry's own species types, created on first use. */
public final class GeneticItems {
	private static final Map<ILifeStage, Item> ITEMS = new LinkedHashMap<>();

	private GeneticItems() {
	}

	public static synchronized Item get(ILifeStage stage) {
		return ITEMS.computeIfAbsent(stage, s -> new ItemGE(new Item.Properties(), s));
	}
}
