// Stand-in for Forestry's item feature holder (not the real library): only what this project calls.
package forestry.core.features;

import com.google.common.base.Suppliers;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;

/** An item created once on first use. */
public final class FeatureItem<I extends Item> {
	private final Supplier<I> item;

	public FeatureItem(Supplier<I> factory) {
		// Never registered, unlike Forestry's.
		this.item = Suppliers.memoize(factory::get);
	}

	public I item() {
		return item.get();
	}
}
