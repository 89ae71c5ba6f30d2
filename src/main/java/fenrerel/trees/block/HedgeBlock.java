package fenrerel.trees.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * A hedge of one catalog tree species; untinted and drawn in the cutout layer.
 */
public class HedgeBlock extends Block {
	public HedgeBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	protected MapCodec<? extends Block> codec() {
		// The codec needs only properties, because the block keeps no other state.
		return simpleCodec(HedgeBlock::new);
	}
}
