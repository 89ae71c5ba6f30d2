// Stand-in for Forestry's ILifeStage (not the real library): only what this project calls.
package forestry.api.core.genetics;

import forestry.core.engine.genetics.GeneticItems;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.Item;

/** A form an individual takes as an item (drone, sapling, pollen...); every stage is an enum constant. */
public interface ILifeStage extends StringRepresentable {
	String name();

	@Override
	default String getSerializedName() {
		return name().toLowerCase(Locale.ROOT);
	}

	/** The item that carries individuals in this stage (by default a genetic item made for the stage). */
	default Item getItemForm() {
		return GeneticItems.get(this);
	}
}
