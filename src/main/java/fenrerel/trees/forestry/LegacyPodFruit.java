/*
 * A Forestry pod fruit whose host-log tag is supplied per instance. The constructor passes
 * dominance, pod type and products to PodFruit and stores the tag, which getLogTag returns.
 */
package fenrerel.trees.forestry;

import forestry.api.core.IProduct;
import forestry.arboriculture.fruit.ForestryPodType;
import forestry.arboriculture.fruit.PodFruit;

import java.util.List;
import java.util.Objects;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

/** A {@link PodFruit} that grows on any log in the given block tag. */
public final class LegacyPodFruit extends PodFruit {
    private final TagKey<Block> hostLogs;

    public LegacyPodFruit(boolean dominant, ForestryPodType podType, List<IProduct> products, TagKey<Block> hostLogs) {
        super(dominant, podType, products);
        // A null tag fails here, at construction, rather than when getLogTag is later read.
        this.hostLogs = Objects.requireNonNull(hostLogs, "hostLogs");
    }

    @Override
    public TagKey<Block> getLogTag() {
        return hostLogs;
    }
}
