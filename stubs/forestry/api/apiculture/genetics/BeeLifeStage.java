// Stand-in for Forestry's BeeLifeStage (not the real library): only what this project calls.
package forestry.api.apiculture.genetics;

import forestry.api.core.genetics.ILifeStage;
import forestry.core.engine.genetics.GeneticItems;

import java.util.Locale;

import net.minecraft.world.item.Item;

public enum BeeLifeStage implements ILifeStage {
	DRONE, PRINCESS, QUEEN, LARVAE;

	@Override
	public String getSerializedName() {
		return name().toLowerCase(Locale.ROOT);
	}

	@Override
	public Item getItemForm() {
		return GeneticItems.get(this);
	}
}
