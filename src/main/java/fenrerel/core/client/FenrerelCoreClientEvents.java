/*
 * Registers the mod's client-only hooks on the mod event bus. These are item model properties for
 * the compartment item and the two fluid containers, a fluid tint for those containers, block
 * entity renderers, and the screen for each menu type. The container tint and the filled property
 * both read the stored fluid through item.fluid, so the model switch and the color stay in step.
 */
package fenrerel.core.client;

import fenrerel.core.client.ponder.FenrerelPonderCompat;
import fenrerel.core.data.BeverageData;
import fenrerel.core.liquid.FenrerelFluidContainerItem;
import fenrerel.core.machine.MachineRegistries;
import fenrerel.core.registry.FenrerelDataComponents;
import fenrerel.core.registry.CoreContent;
import fenrerel.core.registry.CoreRegistries;
import fenrerel.core.storage.CompartmentBlockItem;
import fenrerel.genetics.client.LabStandRenderer;
import fenrerel.genetics.registry.GeneticsMachines;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidStack;

@EventBusSubscriber(modid = "binniecore", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class FenrerelCoreClientEvents {

	private FenrerelCoreClientEvents() {
	}

	@SubscribeEvent
	public static void clientSetup(FMLClientSetupEvent event) {
		// enqueueWork runs these registrations on the main thread rather than on the parallel
		// setup thread.
		event.enqueueWork(() -> {
			ItemProperties.register(
					CoreRegistries.COMPARTMENT_ITEM.get(),
					ResourceLocation.fromNamespaceAndPath("binniecore", "tier"),
					(stack, level, entity, seed) -> CompartmentBlockItem.tier(stack).ordinal()
			);
			for (FenrerelFluidContainerItem item : new FenrerelFluidContainerItem[]{CoreContent.GLASS.get(), CoreContent.CYLINDER.get()}) {
				ItemProperties.register(
						item,
						ResourceLocation.fromNamespaceAndPath("binniecore", "filled"),
						(stack, level, entity, seed) -> item.fluid(stack).isEmpty() ? 0F : 1F
				);
			}
			// The compat hooks are only reached when the ponder mod is loaded.
			if (ModList.get().isLoaded("ponder")) {
				FenrerelPonderCompat.register();
			}
		});
	}

	@SubscribeEvent
	public static void registerItemColors(RegisterColorHandlersEvent.Item event) {
		event.register((stack, tintIndex) -> {
			// Only tint layer 0 is colored; returning -1 leaves a layer untinted, including empty
			// containers.
			if (tintIndex == 0 && stack.getItem() instanceof FenrerelFluidContainerItem item) {
				FluidStack fluid = item.fluid(stack);
				if (fluid.isEmpty()) {
					return -1;
				}
				BeverageData beverage = fluid.get(FenrerelDataComponents.BEVERAGE);
				// A beverage component takes precedence over the fluid type's own tint, and its
				// color gets full alpha forced on.
				return beverage != null ? 0xFF000000 | beverage.color()
						: IClientFluidTypeExtensions.of(fluid.getFluid()).getTintColor(fluid);
			}
			return -1;
		}, CoreContent.GLASS.get(), CoreContent.CYLINDER.get());
	}

	@SubscribeEvent
	public static void registerBlockEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
		event.registerBlockEntityRenderer(GeneticsMachines.REGISTRY.blockEntityType().get(), LabStandRenderer::new);
		event.registerBlockEntityRenderer(CoreRegistries.PONDER_FLUID_PIPE_BLOCK_ENTITY.get(), PonderFluidPipeRenderer::new);
	}

	@SubscribeEvent
	public static void registerScreens(RegisterMenuScreensEvent event) {
		// Machine menus go through MachineScreenFactory rather than a fixed constructor reference.
		event.register(MachineRegistries.MACHINE_MENU.get(),
				(menu, inventory, title) -> MachineScreenFactory.create(menu, inventory, title));
		event.register(CoreRegistries.COMPARTMENT_MENU.get(), CompartmentScreen::new);
		event.register(CoreRegistries.FIELD_KIT_MENU.get(), FieldKitScreen::new);
		event.register(CoreRegistries.GENESIS_MENU.get(), GenesisScreen::new);
	}
}
