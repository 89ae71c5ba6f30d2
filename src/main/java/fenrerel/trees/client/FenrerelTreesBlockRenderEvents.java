/*
 * Sets up client-side rendering for glassware items, hedges, decorative leaves and machine blocks
 * once client setup fires. The glassware item gets a numeric model property that encodes its shape
 * and whether it holds fluid, so item model overrides can pick a model. Hedges and machine blocks
 * are put in the cutout render layer and decorative leaves in the mipped cutout layer.
 */
package fenrerel.trees.client;

import fenrerel.trees.registry.FenrerelTreesContent;
import fenrerel.trees.registry.FenrerelTreesMachines;
import fenrerel.trees.registry.FenrerelTreesWorldContent;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.item.ClampedItemPropertyFunction;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

@EventBusSubscriber(modid = "binnietrees", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public class FenrerelTreesBlockRenderEvents {
	private FenrerelTreesBlockRenderEvents() {}

	@SubscribeEvent
	public static void clientSetup(FMLClientSetupEvent event) {
		// Queued work runs on the main thread after parallel mod setup, which keeps these writes
		// to shared client registries off the setup worker threads.
		event.enqueueWork(() -> {
			// Model index: two entries per glassware shape, empty then filled
			ItemProperties.register(FenrerelTreesContent.GLASSWARE.get(), ResourceLocation.fromNamespaceAndPath("binnietrees", "glassware_model"), new ClampedItemPropertyFunction() {
				// The index runs past 1, so it is returned unclamped; the default call clamps to
				// 0..1, which would merge every shape after the first.
				@Override
				public float call(ItemStack stack, ClientLevel level, LivingEntity entity, int seed) {
					return unclampedCall(stack, level, entity, seed);
				}

				@Override
				public float unclampedCall(ItemStack stack, ClientLevel level, LivingEntity entity, int seed) {
					var item = FenrerelTreesContent.GLASSWARE.get();
					// A value missing from variants gives -1 here, so the property comes out as
					// -2.0 when empty or -1.0 when filled.
					int shape = item.variants().indexOf(item.value(stack));
					// Worked example: third shape (index 2) with fluid gives 2 * 2 + 1 = 5.0, and
					// empty gives 4.0.
					return shape * 2.0F + (item.fluid(stack).isEmpty() ? 0.0F : 1.0F);
				}
			});
			// Cutout draws pixels either fully or not at all, without mipmaps.
			for (var hedge : FenrerelTreesWorldContent.hedges().values()) ItemBlockRenderTypes.setRenderLayer(hedge.get(), RenderType.cutout());
			// Leaves use mipped cutout, so distant foliage is drawn from mipmapped textures.
			for (var leaves : FenrerelTreesWorldContent.decorativeLeaves().values()) ItemBlockRenderTypes.setRenderLayer(leaves.get(), RenderType.cutoutMipped());
			// Each registered machine spec id is resolved to its block, so every machine in the
			// spec map gets the cutout layer.
			for (var id : FenrerelTreesMachines.REGISTRY.specs().keySet()) ItemBlockRenderTypes.setRenderLayer(FenrerelTreesMachines.REGISTRY.block(id).get(), RenderType.cutout());
		});
	}
}
