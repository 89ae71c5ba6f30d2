// Stand-in for Forestry's GeneticsReloadHandler (not the real library): only what this project calls.
package forestry.core.engine.genetics;

import forestry.api.IForestryApi;
import forestry.api.core.genetics.IMutation;
import forestry.api.core.genetics.IMutationManager;
import forestry.api.core.genetics.ISpecies;
import forestry.api.core.genetics.ISpeciesType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.crafting.RecipeManager;

/** After a reload: each type keeps the registered mutations whose parents and result still exist. */
public final class GeneticsReloadHandler {
	private static final Map<ISpeciesType<?, ?>, IMutationManager<?>> REGISTERED = new HashMap<>();

	private GeneticsReloadHandler() {
	}

	public static void rebuildMutations(RecipeManager recipeManager) {
		for (ISpeciesType<?, ?> type : IForestryApi.INSTANCE.getGeneticManager().getSpeciesTypes()) {
			rebuild(type);
		}
	}

	@SuppressWarnings("unchecked")
	private static <S extends ISpecies<?>> void rebuild(ISpeciesType<S, ?> type) {
		IMutationManager<S> registered = (IMutationManager<S>) REGISTERED.computeIfAbsent(type, ISpeciesType::getMutations);
		List<IMutation<S>> kept = registered.getAllMutations().stream()
			.filter(mutation -> exists(type, mutation.getFirstParent()) && exists(type, mutation.getSecondParent()) && exists(type, mutation.getResult()))
			.toList();
		type.setMutations(new MutationManager<>(kept));
	}

	private static boolean exists(ISpeciesType<?, ?> type, ISpecies<?> species) {
		return type.getSpeciesSafe(species.id()) == species;
	}
}
