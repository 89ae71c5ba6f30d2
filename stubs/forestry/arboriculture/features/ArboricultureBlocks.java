// Stand-in for Forestry's ArboricultureBlocks (not the real library): only what this project calls.
package forestry.arboriculture.features;

import forestry.arboriculture.sapling.SaplingBlock;
import forestry.core.features.FeatureBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class ArboricultureBlocks {
	public static final FeatureBlock<SaplingBlock> SAPLING_GE = new FeatureBlock<>(SaplingBlock::new);
	public static final FeatureBlock<Block> LEAVES = new FeatureBlock<>(() -> new Block(BlockBehaviour.Properties.of().strength(0.2F).sound(SoundType.GRASS).noOcclusion()));

	private ArboricultureBlocks() {
	}
}
