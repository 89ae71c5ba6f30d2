package fenrerel.botany.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Glass stained in one flower colour; the colour state, drops and picks are the ceramic block's.
 */
public final class StainedGlassBlock extends CeramicBlock {
	public StainedGlassBlock(final BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	protected MapCodec<? extends Block> codec() {
		// Its own codec, so decoding builds a stained glass block rather than a plain ceramic one.
		return simpleCodec(StainedGlassBlock::new);
	}
}
