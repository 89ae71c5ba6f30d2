// Stand-in for Forestry's IBreedingTracker (not the real library): only what this project calls.
package forestry.api.core.genetics;

import java.util.Collection;

import net.minecraft.resources.ResourceLocation;

/** Which species (and mutations) a player has discovered for one species type. */
public interface IBreedingTracker {
	void registerSpecies(ISpecies<?> species);

	boolean isDiscovered(ISpecies<?> species);

	Collection<ResourceLocation> getDiscoveredSpecies();

	void registerMutation(IMutation<?> mutation);

	boolean isDiscovered(IMutation<?> mutation);

	/** Registers the individual's species (both alleles). */
	default void registerBirth(IIndividual individual) {
		registerSpecies(individual.getSpecies());
		registerSpecies(individual.getInactiveSpecies());
	}
}
