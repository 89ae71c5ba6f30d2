/*
 * Registers colour handlers that tint decorative leaves, glassware and Forestry saplings. Trees
 * defined by this mod take their leaf and wood colours from the catalog loaded into TREES. Any
 * other tree species falls back to the colours Forestry supplies. Tint index 0 is the leaf or
 * fluid layer and index 1 is the wood layer, and every other index is left white.
 */
package fenrerel.trees.client;

import fenrerel.trees.block.DecorativeLeavesBlock;
import fenrerel.trees.forestry.LegacyTreeCatalog;
import fenrerel.trees.item.GlasswareItem;
import fenrerel.trees.registry.FenrerelTreesContent;
import fenrerel.trees.registry.FenrerelTreesFluids;
import fenrerel.trees.registry.FenrerelTreesWorldContent;

import forestry.api.arboriculture.ITreeSpecies;
import forestry.api.arboriculture.genetics.TreeLifeStage;
import forestry.api.core.genetics.capability.IIndividualHandlerItem;
import forestry.arboriculture.features.ArboricultureBlocks;
import forestry.arboriculture.features.ArboricultureItems;
import forestry.arboriculture.sapling.SaplingBlockEntity;
import forestry.core.platform.item.ITintedItem;
import forestry.core.platform.util.SpeciesUtil;

import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;

@EventBusSubscriber(modid = "binnietrees", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class FenrerelTreesColorEvents {
	/**
	 * Built once when the class loads, keyed by tree id so a species path can be looked up
	 * directly; toUnmodifiableMap throws if two catalog entries share an id.
	 */
	private static final Map<String, LegacyTreeCatalog.TreeBinding> TREES = LegacyTreeCatalog.load().species().stream()
		.collect(Collectors.toUnmodifiableMap(LegacyTreeCatalog.TreeBinding::id, Function.identity()));

	private FenrerelTreesColorEvents() {}

	@SubscribeEvent
	public static void blocks(RegisterColorHandlersEvent.Block event) {
		// Only tint index 0 takes the leaf block's own colour; other layers stay white.
		for (var leaves : FenrerelTreesWorldContent.decorativeLeaves().values()) event.register((state, level, pos, tint) -> tint == 0 ? ((DecorativeLeavesBlock) state.getBlock()).color() : 0xFFFFFF, leaves.get());
		event.register(FenrerelTreesColorEvents::saplingColor, ArboricultureBlocks.SAPLING_GE.block());
	}

	private static int saplingColor(BlockState state, BlockAndTintGetter level, BlockPos pos, int tint) {
		// Opaque white, meaning no tint, is returned for tint indices outside 0..1, for missing
		// level or position, and when the block entity is not a sapling carrying a tree.
		if (tint < 0 || tint > 1 || level == null || pos == null || !(level.getBlockEntity(pos) instanceof SaplingBlockEntity sapling) || sapling.getTree() == null) return 0xFFFFFFFF;
		ITreeSpecies species = sapling.getTree().getSpecies();
		if (species == null) return 0xFFFFFFFF;
		// Only ids in the binnietrees namespace are looked up; a path with no catalog entry drops
		// through to Forestry's germling colour.
		if (species.id().getNamespace().equals("binnietrees")) {
			var tree = TREES.get(species.id().getPath());
			if (tree != null) return tint == 0 ? tree.leafColor() : tree.woodColor();
		}
		return species.getGermlingColor(TreeLifeStage.SAPLING, tint);
	}

	/**
	 * Lowest priority makes this listener register its handlers after listeners at higher
	 * priorities.
	 */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void items(RegisterColorHandlersEvent.Item event) {
		// Tint 0 uses the fluid's colour forced opaque, so 0x80C040 becomes 0xFF80C040; if there
		// is no fluid data the layer stays white.
		event.register((stack, tint) -> tint == 0 && stack.getItem() instanceof GlasswareItem glassware ? Optional.ofNullable(FenrerelTreesFluids.data(glassware.fluid(stack))).map(fluid -> 0xFF000000 | fluid.color()).orElse(0xFFFFFFFF) : 0xFFFFFFFF, FenrerelTreesContent.GLASSWARE.get());
		for (var entry : FenrerelTreesWorldContent.decorativeLeafItems().entrySet()) {
			// The colour is read once here from the decorative leaf block under the same key and
			// captured by the handler, so each leaf item key must also exist in decorativeLeaves.
			int color = FenrerelTreesWorldContent.decorativeLeaves().get(entry.getKey()).get().color();
			event.register((stack, tint) -> tint == 0 ? 0xFF000000 | color : 0xFFFFFFFF, entry.getValue().get());
		}
		event.register((stack, tint) -> {
			ITreeSpecies species = IIndividualHandlerItem.getSpecies(stack, SpeciesUtil.TREE_TYPE.get());
			if (species != null && species.id().getNamespace().equals("binnietrees")) {
				var tree = TREES.get(species.id().getPath());
				if (tree != null) return switch (tint) {
					case 0 -> 0xFF000000 | tree.leafColor();
					case 1 -> 0xFF000000 | tree.woodColor();
					default -> 0xFFFFFFFF;
				};
			}
			// Saplings of other species take their colour from the item when it is an ITintedItem,
			// with alpha forced to opaque.
			return stack.getItem() instanceof ITintedItem colored ? 0xFF000000 | colored.getColorFromItemStack(stack, tint) : 0xFFFFFFFF;
		}, ArboricultureItems.TREE_SAPLING.item());
	}
}
