// Stand-in for Forestry's IBreedingTracker (not the real library): only what this project calls.
package forestry.api.core.genetics;

import java.util.Collection;

import net.minecraft.resources.ResourceLocation;

/** Which species a player has discovered for one species type. */
public interface IBreedingTracker {
	void registerSpecies(ISpecies<?> species);

	Collection<ResourceLocation> getDiscoveredSpecies();
}
