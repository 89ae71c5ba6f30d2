// Stand-in for Forestry's ForestryFluids (not the real library): only what this project calls.
package forestry.core.platform.fluids;

import com.google.common.base.Suppliers;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.fluids.FluidStack;

public enum ForestryFluids {
	BIO_ETHANOL;

	private final Supplier<Fluid> fluid = Suppliers.memoize(ForestryFluid::new);

	public Fluid getFluid() {
		return fluid.get();
	}

	public FluidStack getFluid(int amount) {
		return new FluidStack(getFluid(), amount);
	}

	private static final class ForestryFluid extends Fluid {
		@Override
		public Item getBucket() {
			// This stub returns air, though Forestry's bio-ethanol has its own bucket item.
			return Items.AIR;
		}

		@Override
		public boolean isSource(FluidState state) {
			return true;
		}

		@Override
		public int getAmount(FluidState state) {
			return 8;
		}
	}
}
