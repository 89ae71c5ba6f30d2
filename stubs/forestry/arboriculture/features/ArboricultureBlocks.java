// Stand-in for Forestry's ArboricultureBlocks (not the real library): only what this project calls.
package forestry.arboriculture.features;

import forestry.arboriculture.leaves.ForestryLeavesBlock;
import forestry.arboriculture.sapling.SaplingBlock;
import forestry.core.features.FeatureBlock;

public final class ArboricultureBlocks {
	public static final FeatureBlock<SaplingBlock> SAPLING_GE = new FeatureBlock<>(SaplingBlock::new);
	public static final FeatureBlock<ForestryLeavesBlock> LEAVES = new FeatureBlock<>(ForestryLeavesBlock::new);

	private ArboricultureBlocks() {
	}
}
