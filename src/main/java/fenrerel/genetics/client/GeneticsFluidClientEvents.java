/*
 * On the client, while client extensions are being registered on the mod bus, gives each of five
 * process fluids an extension with a single texture for both its still and flowing states and an
 * opaque tint taken from the fluid. Each short id is turned into a texture path, so every id needs
 * a texture under block/fluid in the binniegenetics namespace.
 */
package fenrerel.genetics.client;

import fenrerel.genetics.registry.GeneticsFluids;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;

/** Registers still and flowing textures for Genetics process fluids. */
@EventBusSubscriber(modid = "binniegenetics", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public class GeneticsFluidClientEvents {
	private GeneticsFluidClientEvents() {
	}

	@SubscribeEvent
	public static void registerFluidExtensions(RegisterClientExtensionsEvent event) {
		register(event, "growth_medium", GeneticsFluids.GROWTH_MEDIUM);
		register(event, "bacteria", GeneticsFluids.BACTERIA);
		register(event, "polymerising_bacteria", GeneticsFluids.POLYMERISING_BACTERIA);
		register(event, "raw_dna", GeneticsFluids.RAW_DNA);
		register(event, "vector_bacteria", GeneticsFluids.VECTOR_BACTERIA);
	}

	private static void register(
			RegisterClientExtensionsEvent event, String id, GeneticsFluids.ProcessFluid fluid) {
		// Still and flowing use the same location, so for example "raw_dna" resolves to
		// binniegenetics:block/fluid/raw_dna in both states.
		ResourceLocation texture = ResourceLocation.fromNamespaceAndPath("binniegenetics", "block/fluid/" + id);
		event.registerFluidType(
				new IClientFluidTypeExtensions() {
					@Override
					public ResourceLocation getStillTexture() {
						return texture;
					}

					@Override
					public ResourceLocation getFlowingTexture() {
						return texture;
					}

					@Override
					public int getTintColor() {
						// The OR forces the alpha byte to 0xFF, so a tint of 0x3366CC becomes
						// 0xFF3366CC and is always fully opaque, whatever alpha bits tint()
						// carries.
						return 0xFF000000 | fluid.tint();
					}

					@Override
					public int getTintColor(FluidStack stack) {
						// The stack is ignored, so every stack of this fluid gets the same color.
						return getTintColor();
					}
				},
				new FluidType[] {fluid.type()});
	}
}
