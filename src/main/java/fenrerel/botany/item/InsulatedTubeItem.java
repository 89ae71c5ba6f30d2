/*
 * A variant item whose tooltip lists the farm circuits tied to the stack's variant value. With no
 * circuits it shows one no-effect line. Without shift held it shows one hint line. With shift held
 * it shows two headed sections, managed then manual, each listing the circuits of that kind
 * through BotanyGardenCircuit.statsTooltip.
 */
package fenrerel.botany.item;

import fenrerel.botany.farming.BotanyFarmVariants;
import fenrerel.botany.farming.BotanyGardenCircuit;
import fenrerel.botany.farming.BotanyTubeVariants;
import fenrerel.core.item.VariantItem;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/** The tooltip lists the farm circuits a tube variant stands for, expanded while shift is held. */
public final class InsulatedTubeItem extends VariantItem {

    public InsulatedTubeItem(Item.Properties properties, String category, List<String> variants) {
        super(properties, category, variants);
    }

    @Override
    public void appendHoverText(
            ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // circuitsFor is given the raw variant value, and an empty list means the no-effect case
        // below.
        List<BotanyFarmVariants.Variant> circuits = BotanyTubeVariants.circuitsFor(value(stack));
        if (circuits.isEmpty()) {
            tooltip.add(Component.literal("<")
                            .append(Component.translatable("for.gui.noeffect"))
                            .append(Component.literal(">"))
                            .withStyle(ChatFormatting.ITALIC));
            return;
        }
        if (!Screen.hasShiftDown()) {
            tooltip.add(Component.literal("<")
                            .append(Component.translatable("for.gui.tooltip.tmi"))
                            .append(Component.literal(">"))
                            .withStyle(ChatFormatting.ITALIC));
            return;
        }
        // The fixed order false then true puts the managed heading first. Both headings are always
        // added, even when no circuit of that kind exists; a variant with only managed circuits
        // shows an empty manual section.
        for (boolean manual : new boolean[] {false, true}) {
            String layout = manual ? "forestry.farms.manual" : "forestry.farms.managed";
            tooltip.add(Component.translatable("circuit.layout." + layout + ".usage")
                    .withStyle(ChatFormatting.WHITE, ChatFormatting.UNDERLINE));
            for (BotanyFarmVariants.Variant circuit : circuits) {
                if (circuit.manual() == manual) {
                    tooltip.add(BotanyGardenCircuit.statsTooltip(circuit));
                }
            }
        }
    }
}
