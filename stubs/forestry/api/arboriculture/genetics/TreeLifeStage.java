// Stand-in for Forestry's TreeLifeStage (not the real library): only what this project calls.
package forestry.api.arboriculture.genetics;

import forestry.api.core.genetics.ILifeStage;
import forestry.arboriculture.features.ArboricultureItems;
import forestry.core.engine.genetics.GeneticItems;

import java.util.Locale;

import net.minecraft.world.item.Item;

public enum TreeLifeStage implements ILifeStage {
	SAPLING, POLLEN;

	@Override
	public String getSerializedName() {
		return name().toLowerCase(Locale.ROOT);
	}

	@Override
	public Item getItemForm() {
		return this == SAPLING ? ArboricultureItems.TREE_SAPLING.item() : GeneticItems.get(this);
	}
}
