/*
 * Registers the client side of the genetics content. Knowledge menus get their screen from the
 * factory, and Punnett menus get a Punnett square screen. The genetic material item gets a form
 * property that its models can select on. A game-bus handler replaces a serum array's tooltip with
 * an expanded one while shift is held.
 */
package fenrerel.genetics.client;

import fenrerel.core.registry.FenrerelDataComponents;
import fenrerel.genetics.data.GeneticSerumData;
import fenrerel.genetics.item.GeneticMaterialItem;
import fenrerel.genetics.registry.GeneticsContent;
import fenrerel.genetics.registry.GeneticsMenus;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.ClampedItemPropertyFunction;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

@EventBusSubscriber(modid = "binniegenetics", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class GeneticsClientEvents {
    private GeneticsClientEvents() {
    }

    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // Every knowledge menu goes through the factory, which picks the screen class from the
        // menu's interface type.
        event.register(GeneticsMenus.KNOWLEDGE.get(),
                (menu, inventory, title) -> GeneticKnowledgeScreenFactory.create(menu,
            inventory, title));
        event.register(GeneticsMenus.PUNNETT.get(),
                (menu, inventory, title) -> new PunnettSquareScreen(menu, inventory, title));
    }

    @SubscribeEvent
    public static void registerMaterialModels(FMLClientSetupEvent event) {
        // enqueueWork runs the property registration on the main thread instead of during parallel
        // mod setup.
        event.enqueueWork(() -> ItemProperties.register(
                GeneticsContent.GENETIC_MATERIAL.get(),
                ResourceLocation.fromNamespaceAndPath("binniegenetics", "material_form"),
                new ClampedItemPropertyFunction() {
                    // Forms run from 0 to 5, so the value is returned unclamped; the default call
                    // clamps to 0..1, which would merge forms 1 to 5.
                    @Override
                    public float call(ItemStack stack, ClientLevel level, LivingEntity entity, int seed) {
                        return unclampedCall(stack, level, entity, seed);
                    }

                    @Override
                    public float unclampedCall(ItemStack stack, ClientLevel level, LivingEntity entity, int seed) {
                        // The property is registered only for the genetic material item, so the
                        // cast always holds here.
                        return switch (((GeneticMaterialItem) stack.getItem()).kind(stack)) {
                            case GENE -> 0.0F;
                            case SEQUENCE -> 1.0F;
                            // Serums give 2 without the serum data component and 3 with it. Serum
                            // arrays give 4 and 5 in the same way.
                            case SERUM -> stack.has(FenrerelDataComponents.GENETIC_SERUM) ? 3.0F : 2.0F;
                            case SERUM_ARRAY -> stack.has(FenrerelDataComponents.GENETIC_SERUM) ? 5.0F : 4.0F;
                        };
                    }
                }));
    }

    @EventBusSubscriber(modid = "binniegenetics", value = Dist.CLIENT)
    public static class GameEvents {
        @SubscribeEvent
        public static void expandSerumTooltip(ItemTooltipEvent event) {
            // Acts only while shift is held and only for genetic material items.
            if (!Screen.hasShiftDown()
                    || !(event.getItemStack().getItem() instanceof GeneticMaterialItem material)) {
                return;
            }
            GeneticSerumData serum = event.getItemStack().get(FenrerelDataComponents.GENETIC_SERUM);
            // Of those, only serum arrays that carry serum data are expanded.
            if (serum == null || material.kind(event.getItemStack()) != GeneticMaterialItem.Kind.SERUM_ARRAY) {
                return;
            }
            if (event.getToolTip().size() > 1) {
                event.getToolTip().subList(1, event.getToolTip().size()).clear();
            }
            // Rebuilds the tooltip from the serum data with the final argument set to true.
            GeneticMaterialItem.addSerumTooltip(serum, event.getToolTip(), true);
        }
    }
}
