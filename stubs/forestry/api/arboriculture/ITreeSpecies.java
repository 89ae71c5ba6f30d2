// Stand-in for Forestry's ITreeSpecies (not the real library): only what this project calls.
package forestry.api.arboriculture;

import forestry.api.arboriculture.genetics.ITree;
import forestry.api.core.IProductProducer;
import forestry.api.core.genetics.IGenome;
import forestry.api.core.genetics.ILifeStage;
import forestry.api.core.genetics.ISpecies;

import net.minecraft.world.item.ItemStack;

public interface ITreeSpecies extends ISpecies<ITree>, IProductProducer {
	ItemStack getDecorativeLeaves();

	int getGirth(IGenome genome);

	float getHeightModifier(IGenome genome);

	float getRarity();

	/** Grows the species' tree; null when the species was given no generator. */
	ITreeGenerator getGenerator();

	int getGermlingColor(ILifeStage stage, int renderPass);
}
