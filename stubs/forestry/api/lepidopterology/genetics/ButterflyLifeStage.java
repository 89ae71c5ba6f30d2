// Stand-in for Forestry's ButterflyLifeStage (not the real library): only what this project calls.
package forestry.api.lepidopterology.genetics;

import forestry.api.core.genetics.ILifeStage;
import forestry.core.engine.genetics.GeneticItems;

import java.util.Locale;

import net.minecraft.world.item.Item;

public enum ButterflyLifeStage implements ILifeStage {
	BUTTERFLY, SERUM, CATERPILLAR, COCOON;

	@Override
	public String getSerializedName() {
		return name().toLowerCase(Locale.ROOT);
	}

	@Override
	public Item getItemForm() {
		return GeneticItems.get(this);
	}
}
