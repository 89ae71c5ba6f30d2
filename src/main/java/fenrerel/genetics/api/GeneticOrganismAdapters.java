/*
 * Maps organism type ids to adapters built at class load, one per id, and resolves item stacks to
 * them. Each adapter is an anonymous class that captures its id and fetches the species type from
 * the Forestry genetic manager on every call instead of caching it. An adapter judges DNA
 * manipulability from the stack's life stage. Butterfly lookups work only while the butterfly
 * module is loaded, both when resolving a stack and when listing adapters.
 */
package fenrerel.genetics.api;

import fenrerel.botany.api.genetics.FlowerLifeStage;
import fenrerel.botany.genetics.FlowerSpeciesTypes;
import fenrerel.core.forestry.ForestryModules;

import forestry.api.IForestryApi;
import forestry.api.apiculture.genetics.BeeLifeStage;
import forestry.api.arboriculture.genetics.TreeLifeStage;
import forestry.api.core.genetics.ForestrySpeciesTypes;
import forestry.api.core.genetics.ILifeStage;
import forestry.api.core.genetics.ISpeciesType;
import forestry.api.core.genetics.capability.IIndividualHandlerItem;
import forestry.api.lepidopterology.genetics.ButterflyLifeStage;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Registry of the four organism families this module manipulates (bee, tree, butterfly, flower).
 * Adapters are keyed by species type id and look up the species type on each call.
 */
public class GeneticOrganismAdapters {

	/**
	 * LinkedHashMap keeps registration order, so all() returns bee, tree, butterfly, flower in
	 * that order; registering an id twice would replace the earlier adapter.
	 */
	private static final Map<ResourceLocation, GeneticOrganismAdapter> ADAPTERS = new LinkedHashMap<>();

	static {
		register(ForestrySpeciesTypes.BEE);
		register(ForestrySpeciesTypes.TREE);
		register(ForestrySpeciesTypes.BUTTERFLY);
		register(FlowerSpeciesTypes.FLOWER);
	}

	private GeneticOrganismAdapters() {
	}

	private static void register(final ResourceLocation id) {
		ADAPTERS.put(id, new GeneticOrganismAdapter() {
			@Override
			public ResourceLocation id() {
				return id;
			}

			@Override
			public ISpeciesType<?, ?> speciesType() {
				// Resolved on every call, so the adapter itself holds no species-type reference.
				return IForestryApi.INSTANCE.getGeneticManager().getSpeciesType(id);
			}

			@Override
			public boolean isDnaManipulable(final ItemStack stack) {
				if (!supports(stack)) {
					return false;
				}
				// Each family allows exactly one stage: bee larvae, tree pollen, butterfly serum
				// or flower pollen. An id outside the four falls through to false.
				final ILifeStage stage = IIndividualHandlerItem.getLifeStage(stack);
				if (stage == null) {
					return false;
				}
				if (id.equals(ForestrySpeciesTypes.BEE)) {
					return stage == BeeLifeStage.LARVAE;
				}
				if (id.equals(ForestrySpeciesTypes.TREE)) {
					return stage == TreeLifeStage.POLLEN;
				}
				if (id.equals(ForestrySpeciesTypes.BUTTERFLY)) {
					return stage == ButterflyLifeStage.SERUM;
				}
				if (id.equals(FlowerSpeciesTypes.FLOWER)) {
					return stage == FlowerLifeStage.POLLEN;
				}
				return false;
			}
		});
	}

	public static GeneticOrganismAdapter get(final ResourceLocation id) {
		final GeneticOrganismAdapter adapter = ADAPTERS.get(id);
		if (adapter == null) {
			throw new IllegalArgumentException("Unsupported genetic organism type: " + id);
		}
		return adapter;
	}

	public static Optional<GeneticOrganismAdapter> findForStack(final ItemStack stack) {
		final ISpeciesType<?, ?> type = IIndividualHandlerItem.getSpeciesType(stack);
		// Butterfly stacks are only supported while the butterfly module is loaded.
		if (type != null
			&& (!type.id().equals(ForestrySpeciesTypes.BUTTERFLY)
				|| ForestryModules.butterfliesLoaded())) {
			// A species type with no registered adapter still yields an empty Optional rather than
			// an exception.
			return Optional.ofNullable(ADAPTERS.get(type.id()));
		}
		return Optional.empty();
	}

	public static boolean supports(final ItemStack stack) {
		return findForStack(stack).isPresent();
	}

	/**
	 * Throws whenever findForStack is empty, for example for a butterfly stack while the butterfly
	 * module is not loaded.
	 */
	public static GeneticOrganismAdapter forStack(final ItemStack stack) {
		return findForStack(stack).orElseThrow(() -> new IllegalArgumentException(
			"Stack does not contain a supported genetic individual"));
	}

	public static List<GeneticOrganismAdapter> all() {
		// Uses the same butterfly check as findForStack, so callers never receive a butterfly
		// adapter that the stack lookup would reject.
		return ADAPTERS.values().stream()
			.filter(adapter -> !adapter.id().equals(ForestrySpeciesTypes.BUTTERFLY)
				|| ForestryModules.butterfliesLoaded())
			.toList();
	}
}
