/*
 * Registers, under binnietrees, a hops block and, for each species in LegacyTreeCatalog, a
 * decorative leaves block and a hedge block, each with a block item, keeping the holders in maps
 * keyed by tree id. The static block runs after the field initializers, so the maps and registers
 * already exist when it fills them, and register(bus) attaches both registers to the bus. The
 * accessors hand out copies, and one of them leaves out leaf items for trees the catalog marks.
 */
package fenrerel.trees.registry;

import fenrerel.trees.block.DecorativeLeavesBlock;
import fenrerel.trees.block.HedgeBlock;
import fenrerel.trees.block.HopsBlock;
import fenrerel.trees.forestry.LegacyTreeCatalog;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class FenrerelTreesWorldContent {
    private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("binnietrees");
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("binnietrees");
    private static final Map<String, DeferredBlock<DecorativeLeavesBlock>> DECORATIVE_LEAVES = new LinkedHashMap<>();
    private static final Map<String, DeferredItem<BlockItem>> DECORATIVE_LEAF_ITEMS = new LinkedHashMap<>();
    private static final Map<String, DeferredBlock<HedgeBlock>> HEDGES = new LinkedHashMap<>();
    private static final Map<String, DeferredItem<BlockItem>> HEDGE_ITEMS = new LinkedHashMap<>();
    /**
     * Random-ticking crop block with no collision and instant breaking; no block item for it is
     * registered in this class.
     */
    public static final DeferredBlock<HopsBlock> HOPS = BLOCKS.register("hops", () -> new HopsBlock(
            BlockBehaviour.Properties.of().noCollission().randomTicks().instabreak().sound(SoundType.CROP)));

    static {
        // A tree with id t yields the paths decorative_leaves_t and hedge_t, and maps each holder
        // under t.
        for (var tree : LegacyTreeCatalog.load().species()) {
            String path = "decorative_leaves_" + tree.id();
            var block = BLOCKS.register(path, () -> new DecorativeLeavesBlock(
                    BlockBehaviour.Properties.of().strength(0.2F).sound(SoundType.GRASS).noOcclusion().ignitedByLava(),
                    tree.id(), tree.leafColor()));
            DECORATIVE_LEAVES.put(tree.id(), block);
            // block.get() sits inside the lambda, so it runs only when the item is created during
            // registration, after the block exists.
            DECORATIVE_LEAF_ITEMS.put(tree.id(), ITEMS.registerItem(path, properties -> new BlockItem(block.get(), properties)));
            String hedgePath = "hedge_" + tree.id();
            var hedge = BLOCKS.register(hedgePath, () -> new HedgeBlock(
                    BlockBehaviour.Properties.of().strength(0.2F).sound(SoundType.GRASS).noOcclusion().ignitedByLava()));
            HEDGES.put(tree.id(), hedge);
            HEDGE_ITEMS.put(tree.id(), ITEMS.registerItem(hedgePath, properties -> new BlockItem(hedge.get(), properties)));
        }
    }

    private FenrerelTreesWorldContent() {
    }

    public static Map<String, DeferredBlock<DecorativeLeavesBlock>> decorativeLeaves() {
        // Returns an unmodifiable snapshot, so callers cannot change the maps; the copy's
        // iteration order is unspecified.
        return Map.copyOf(DECORATIVE_LEAVES);
    }

    public static Map<String, DeferredItem<BlockItem>> decorativeLeafItems() {
        return Map.copyOf(DECORATIVE_LEAF_ITEMS);
    }

    public static Map<String, DeferredBlock<HedgeBlock>> hedges() {
        return Map.copyOf(HEDGES);
    }

    public static Map<String, DeferredItem<BlockItem>> hedgeItems() {
        return Map.copyOf(HEDGE_ITEMS);
    }

    /**
     * Leaf items minus those whose tree id LegacyTreeCatalog.isForestryOwned flags; hedges have no
     * such filtered view.
     */
    public static Map<String, DeferredItem<BlockItem>> activeDecorativeLeafItems() {
        return DECORATIVE_LEAF_ITEMS.entrySet().stream()
                .filter(entry -> !LegacyTreeCatalog.isForestryOwned(entry.getKey()))
                .collect(Collectors.toUnmodifiableMap(Map.Entry::getKey, Map.Entry::getValue));
    }

    public static void register(IEventBus bus) {
        BLOCKS.register(bus);
        ITEMS.register(bus);
    }
}
