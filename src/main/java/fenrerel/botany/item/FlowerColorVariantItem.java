/*
 * A variant item whose display name fills nameKey with the translated pigment name of the stack's
 * variant value. For example, the value red gives item.binniebotany.pigment.red as the argument.
 */
package fenrerel.botany.item;

import fenrerel.core.item.VariantItem;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** A flower colour variant with a translated display name. */
public final class FlowerColorVariantItem extends VariantItem {

    private final String nameKey;

    public FlowerColorVariantItem(Item.Properties properties, String category, List<String> variants, String nameKey) {
        super(properties, category, variants);
        this.nameKey = nameKey;
    }

    @Override
    public Component getName(ItemStack stack) {
        return Component.translatable(nameKey, Component.translatable("item.binniebotany.pigment." + value(stack)));
    }
}
