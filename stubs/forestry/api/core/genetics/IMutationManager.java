// Stand-in for Forestry's IMutationManager (not the real library): only what this project calls.
package forestry.api.core.genetics;

import java.util.List;

import net.minecraft.util.RandomSource;

public interface IMutationManager<S extends ISpecies<?>> {
	List<IMutation<S>> getAllMutations();

	/** Mutations with the species as a parent. */
	List<IMutation<S>> getMutationsFrom(S species);

	/** Mutations resulting in the species. */
	List<IMutation<S>> getMutationsInto(S species);

	/** Mutations whose parents are exactly the two species (in either order), in a random order. */
	List<IMutation<S>> getCombinationsShuffled(S first, S second, RandomSource random);
}
