// Stand-in for Forestry's MutationManager (not the real library): only what this project calls.
package forestry.core.engine.genetics;

import forestry.api.core.genetics.IMutation;
import forestry.api.core.genetics.IMutationManager;
import forestry.api.core.genetics.ISpecies;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;

public class MutationManager<S extends ISpecies<?>> implements IMutationManager<S> {
	private final List<IMutation<S>> mutations;

	public MutationManager(List<? extends IMutation<S>> mutations) {
		this.mutations = List.copyOf(mutations);
	}

	@Override
	public List<IMutation<S>> getAllMutations() {
		return mutations;
	}

	@Override
	public List<IMutation<S>> getMutationsFrom(S species) {
		return mutations.stream().filter(mutation -> mutation.isPartner(species)).toList();
	}

	@Override
	public List<IMutation<S>> getMutationsInto(S species) {
		return mutations.stream().filter(mutation -> mutation.getResult().id().equals(species.id())).toList();
	}

	private List<IMutation<S>> getCombinations(S first, S second) {
		return mutations.stream().filter(mutation ->
			mutation.getFirstParent().id().equals(first.id()) && mutation.getSecondParent().id().equals(second.id())
				|| mutation.getFirstParent().id().equals(second.id()) && mutation.getSecondParent().id().equals(first.id())).toList();
	}

	@Override
	public List<IMutation<S>> getCombinationsShuffled(S first, S second, RandomSource random) {
		List<IMutation<S>> list = new ArrayList<>(getCombinations(first, second));
		for (int i = list.size() - 1; i > 0; i--) {
			int j = random.nextInt(i + 1);
			IMutation<S> swap = list.get(i);
			list.set(i, list.get(j));
			list.set(j, swap);
		}
		return list;
	}
}
