// Stand-in for Forestry's TreeLifeStage (not the real library): only what this project calls.
package forestry.api.arboriculture.genetics;

import forestry.api.core.genetics.ILifeStage;
import forestry.arboriculture.features.ArboricultureItems;

import net.minecraft.world.item.Item;

public enum TreeLifeStage implements ILifeStage {
	SAPLING, POLLEN;

	@Override
	public Item getItemForm() {
		return this == SAPLING ? ArboricultureItems.TREE_SAPLING.item() : ILifeStage.super.getItemForm();
	}
}
