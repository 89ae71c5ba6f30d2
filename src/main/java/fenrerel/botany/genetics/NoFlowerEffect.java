/*
 * Provides a single shared effect that does nothing, registered under the binniebotany:none id and
 * always dominant.
 */
package fenrerel.botany.genetics;

import fenrerel.botany.api.genetics.IFlower;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public enum NoFlowerEffect implements FlowerEffect {
	INSTANCE;

	public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("binniebotany", "none");

	@Override
	public ResourceLocation id() {
		return ID;
	}

	@Override
	public boolean dominant() {
		return true;
	}

	/**
	 * The body is empty, so flowers carrying this effect get no per-tick action.
	 */
	@Override
	public void tick(IFlower flower, Level level, BlockPos position) {
	}
}
