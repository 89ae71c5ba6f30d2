/*
 * Adds description lines to item tooltips on the client. An always-visible description comes
 * first, tinted dark purple for items in the binnietrees namespace. Other text appears only while
 * Shift is held: the compartment item gets a description chosen by its variant tier, and other
 * items get their shift description if they have one.
 */
package fenrerel.core.client;

import fenrerel.core.data.VariantData;
import fenrerel.core.registry.FenrerelDataComponents;
import fenrerel.core.tooltip.LegacyTooltipDescriptions;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

@EventBusSubscriber(modid = "binniecore", value = Dist.CLIENT)
public class LegacyTooltipEvents {
    /**
     * Registry id of the compartment item, compared against the hovered item's key.
     */
    private static final ResourceLocation COMPARTMENT = ResourceLocation.fromNamespaceAndPath("binniecore", "compartment");

    private LegacyTooltipEvents() {
    }

    @SubscribeEvent
    public static void addLegacyDescriptions(ItemTooltipEvent event) {
        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(event.getItemStack().getItem());
        LegacyTooltipDescriptions.alwaysVisibleDescription(itemId).ifPresent(key -> {
            Component text = Component.translatable(key);
            if (itemId.getNamespace().equals("binnietrees")) {
                text = text.copy().withStyle(ChatFormatting.DARK_PURPLE);
            }
            event.getToolTip().add(text);
        });
        // Without Shift the handler stops here; the always-visible line above is added in either
        // case.
        if (!Screen.hasShiftDown()) {
            return;
        }
        if (COMPARTMENT.equals(itemId)) {
            VariantData data = event.getItemStack().get(FenrerelDataComponents.VARIANT);
            // The tier comes from the variant component only when its category is
            // binniecore.compartment; a missing component or another category falls back to
            // "plain".
            String tier = data != null && "binniecore.compartment".equals(data.category()) ? data.value() : "plain";
            event.getToolTip().add(Component.translatable(LegacyTooltipDescriptions.compartmentDescription(tier)).withStyle(ChatFormatting.GRAY));
            // Returns so the compartment shows only its tier description and never a generic shift
            // description as well.
            return;
        }
        LegacyTooltipDescriptions.shiftDescription(itemId)
                .ifPresent(key -> event.getToolTip().add(Component.translatable(key).withStyle(ChatFormatting.GRAY)));
    }
}
