// Stand-in for Forestry's ArboricultureItems (not the real library): only what this project calls.
package forestry.arboriculture.features;

import forestry.api.arboriculture.genetics.TreeLifeStage;
import forestry.core.engine.genetics.ItemGE;
import forestry.core.features.FeatureItem;

import net.minecraft.world.item.Item;

public final class ArboricultureItems {
	public static final FeatureItem<Item> TREE_SAPLING = new FeatureItem<>(() -> new ItemGE(new Item.Properties(), TreeLifeStage.SAPLING));

	private ArboricultureItems() {
	}
}
