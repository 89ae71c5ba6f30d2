/*
 * Supplies client fluid rendering for beverage fluids and for the resin and turpentine process
 * fluids. Each fluid gets the same texture for still and flowing states and a constant tint taken
 * from its definition.
 */
package fenrerel.trees.client;

import fenrerel.trees.registry.FenrerelTreesFluids;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.fluids.FluidStack;

@EventBusSubscriber(modid = "binnietrees", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public class FenrerelTreesFluidClientEvents {
	private FenrerelTreesFluidClientEvents() {}

	@SubscribeEvent
	public static void registerFluidExtensions(RegisterClientExtensionsEvent event) {
		// All beverages share one texture and differ only by tint.
		for (FenrerelTreesFluids.BeverageFluid fluid : FenrerelTreesFluids.beverages()) registerBeverage(event, fluid);
		register(event, "resin", FenrerelTreesFluids.RESIN);
		register(event, "turpentine", FenrerelTreesFluids.TURPENTINE);
	}

	private static void registerBeverage(RegisterClientExtensionsEvent event, FenrerelTreesFluids.BeverageFluid fluid) {
		ResourceLocation texture = ResourceLocation.fromNamespaceAndPath("binnietrees", "block/fluid/beverage");
		event.registerFluidType(new IClientFluidTypeExtensions() {
			@Override
			public ResourceLocation getStillTexture() { return texture; }

			@Override
			public ResourceLocation getFlowingTexture() { return texture; }

			// The top byte is forced to 0xFF so the tint is fully opaque; a tint of 0x3366AA
			// renders as 0xFF3366AA.
			@Override
			public int getTintColor() { return 0xFF000000 | fluid.tint(); }

			// The stack is ignored, so the amount or contents of a stack never change the colour.
			@Override
			public int getTintColor(FluidStack stack) { return getTintColor(); }
		}, fluid.type());
	}

	private static void register(RegisterClientExtensionsEvent event, String id, FenrerelTreesFluids.ProcessFluid fluid) {
		// The id picks the texture, so "resin" maps to block/fluid/resin for both still and
		// flowing states.
		ResourceLocation texture = ResourceLocation.fromNamespaceAndPath("binnietrees", "block/fluid/" + id);
		event.registerFluidType(new IClientFluidTypeExtensions() {
			@Override
			public ResourceLocation getStillTexture() { return texture; }

			@Override
			public ResourceLocation getFlowingTexture() { return texture; }

			@Override
			public int getTintColor() { return 0xFF000000 | fluid.tint(); }

			@Override
			public int getTintColor(FluidStack stack) { return getTintColor(); }
		}, fluid.type());
	}
}
