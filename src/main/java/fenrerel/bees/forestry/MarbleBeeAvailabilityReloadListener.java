/*
 * Runs on every server data reload, after the preparation barrier and on the game executor. It
 * reads the species definitions held by BeeSpeciesManager.INSTANCE and stores back either the same
 * map or a filtered copy. Species and mutations are then rebuilt from that result, with mutations
 * using the recipe manager captured when the listener was created.
 */
package fenrerel.bees.forestry;

import forestry.Forestry;
import forestry.apiculture.bees.genetics.ApicultureReloadHandler;
import forestry.apiculture.bees.genetics.BeeSpeciesDefinition;
import forestry.apiculture.bees.genetics.BeeSpeciesManager;
import forestry.core.engine.genetics.GeneticsReloadHandler;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Unit;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.resource.ContextAwareReloadListener;

/**
 * Removes the marble bee lineage from the loaded species definitions when no
 * blocks are tagged as marble hive replaceables, then rebuilds species and
 * mutations.
 */
public class MarbleBeeAvailabilityReloadListener
		extends ContextAwareReloadListener {
	private static final ResourceLocation MARBLE_TAG_ID =
			ResourceLocation.fromNamespaceAndPath(
					"binniebees",
					"marble_hive_replaceables");
	private static final TagKey<Block> MARBLE_REPLACEABLES = TagKey.create(
			Registries.BLOCK,
			MARBLE_TAG_ID);
	/**
	 * The four species ids dropped together when the marble tag is empty.
	 */
	private static final Set<ResourceLocation> MARBLE_LINE = Set.of(
			id("marble"),
			id("roman"),
			id("greek"),
			id("classical"));

	private final RecipeManager recipeManager;

	private MarbleBeeAvailabilityReloadListener(RecipeManager recipeManager) {
		this.recipeManager = recipeManager;
	}

	/**
	 * Must be subscribed to AddReloadListenerEvent. Each reload gets a new listener tied to that
	 * reload's recipe manager.
	 */
	public static void addReloadListener(AddReloadListenerEvent event) {
		event.addListener(new MarbleBeeAvailabilityReloadListener(
				event.getServerResources()
						.getRecipeManager()));
	}

	@Override
	public CompletableFuture<Void> reload(
			PreparableReloadListener.PreparationBarrier barrier,
			ResourceManager resourceManager,
			ProfilerFiller preparationsProfiler,
			ProfilerFiller reloadProfiler,
			Executor backgroundExecutor,
			Executor gameExecutor) {
		return barrier.wait(Unit.INSTANCE).thenRunAsync(() -> {
			// An absent tag counts as size 0 and is treated the same as an empty tag.
			boolean hasMarble = getRegistryLookup()
					.lookupOrThrow(Registries.BLOCK)
					.get(MARBLE_REPLACEABLES)
					.map(HolderSet::size)
					.orElse(0) > 0;
			Map<ResourceLocation, BeeSpeciesDefinition> loaded =
					BeeSpeciesManager.INSTANCE.getDefinitions();
			Map<ResourceLocation, BeeSpeciesDefinition> effective = loaded;
			if (!hasMarble) {
				// Removal works on a copy, so the map from getDefinitions is left untouched.
				// Map.copyOf then makes the result unmodifiable but does not keep the insertion
				// order.
				effective = new LinkedHashMap<>(loaded);
				MARBLE_LINE.forEach(effective::remove);
				effective = Map.copyOf(effective);
			}
			// Definitions are stored first, then species are rebuilt from the same map, then
			// mutations. With marble present, the loaded map passes through unchanged.
			BeeSpeciesManager.INSTANCE.setDefinitions(effective);
			ApicultureReloadHandler.rebuildSpecies(effective);
			GeneticsReloadHandler.rebuildMutations(recipeManager);
			if (!hasMarble) {
				Forestry.LOGGER.info(
						"Skipped the Fenrerel's Bees marble lineage: no blocks are tagged {}",
						MARBLE_TAG_ID);
			}
		}, gameExecutor);
	}

	private static ResourceLocation id(String path) {
		return ResourceLocation.fromNamespaceAndPath("binniebees", path);
	}
}
