// Stand-in for Forestry's IArboricultureRegistration (not the real library): only what this project calls.
package forestry.api.plugin;

import forestry.api.arboriculture.IWoodType;
import forestry.api.arboriculture.genetics.IFruit;

import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public interface IArboricultureRegistration {
	ITreeSpeciesBuilder registerSpecies(ResourceLocation id, String genus, String species, boolean dominant, TextColor leafColor, IWoodType woodType);

	void registerFruit(ResourceLocation id, IFruit fruit);

	/** Refractory wax turns the first block into the second. */
	void registerRefractoryWaxable(Block normal, Block fireproof);
}
