/*
 * An item variant whose stacks carry beverage data. Each stack built through createStack gets a
 * BEVERAGE component, looked up from the catalog by this item's beverage category and the variant
 * value, with volume 250. The tooltip adds volume and alcohol lines when that component is
 * present.
 */
package fenrerel.trees.beverage;

import fenrerel.core.data.BeverageData;
import fenrerel.core.item.VariantItem;
import fenrerel.core.registry.FenrerelDataComponents;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public final class BeverageItem extends VariantItem {
    /**
     * Catalog category combined with each variant value to form the category:value lookup key; it
     * is kept separately from the catalogCategory given to the superclass.
     */
    private final String beverageCategory;

    public BeverageItem(Item.Properties properties, String catalogCategory, String beverageCategory, List<String> variants) {
        super(properties, catalogCategory, variants);
        this.beverageCategory = beverageCategory;
    }

    @Override
    public ItemStack createStack(String value) {
        ItemStack stack = super.createStack(value);
        stack.set(
            FenrerelDataComponents.BEVERAGE,
            LegacyBeverageCatalog.get(beverageCategory, value).data(250)
        );
        return stack;
    }

    @Override
    public void appendHoverText(
        ItemStack stack,
        Item.TooltipContext context,
        List<Component> tooltip,
        TooltipFlag flag
    ) {
        super.appendHoverText(stack, context, tooltip, flag);
        BeverageData data = stack.get(FenrerelDataComponents.BEVERAGE);

        // Stacks lacking the component, such as ones not built through createStack, show only the
        // base tooltip.
        if (data != null) {
            tooltip.add(
                Component.translatable("tooltip.binnietrees.beverage.volume", data.volume())
                    .withStyle(ChatFormatting.GRAY)
            );
            tooltip.add(
                Component.translatable("tooltip.binnietrees.beverage.alcohol", data.alcohol())
                    .withStyle(ChatFormatting.DARK_RED)
            );
        }
    }
}
