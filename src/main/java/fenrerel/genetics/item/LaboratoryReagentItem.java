/*
 * Shows a reagent's remaining charge as a yellow tooltip line, read from the stack's laboratory
 * charge data component and counted in whole hundreds of milli-charge.
 */
package fenrerel.genetics.item;

import fenrerel.core.registry.FenrerelDataComponents;
import fenrerel.genetics.data.LaboratoryChargeData;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public final class LaboratoryReagentItem extends Item {
    public LaboratoryReagentItem(Properties properties) {
        super(properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        LaboratoryChargeData charge = stack.get(FenrerelDataComponents.LABORATORY_CHARGE);
        // A stack without the component counts as FULL. Integer division drops the remainder, so a
        // milliCharge of 250 shows as 2 and anything under 100 shows as 0.
        int charges = (charge == null ? LaboratoryChargeData.FULL : charge.milliCharge()) / 100;
        tooltip.add(Component.translatable("tooltip.binniegenetics.reagent_charge", charges)
                .withStyle(ChatFormatting.YELLOW));
    }
}
