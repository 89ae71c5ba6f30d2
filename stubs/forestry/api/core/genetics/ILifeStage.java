// Stand-in for Forestry's ILifeStage (not the real library): only what this project calls.
package forestry.api.core.genetics;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.Item;

/** A form an individual takes as an item (drone, sapling, pollen...). */
public interface ILifeStage extends StringRepresentable {
	/** The item that carries individuals in this stage. */
	Item getItemForm();
}
