// Stand-in for Forestry's block feature holder (not the real library): only what this project calls.
package forestry.core.features;

import com.google.common.base.Suppliers;

import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;

/** A block created once on first use. */
public final class FeatureBlock<B extends Block> {
	private final Supplier<B> block;

	public FeatureBlock(Supplier<B> factory) {
		// Never registered, unlike Forestry's.
		this.block = Suppliers.memoize(factory::get);
	}

	public B block() {
		return block.get();
	}
}
