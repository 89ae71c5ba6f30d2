/*
 * A block item for single-colour ceramic whose stacks carry VariantData tagged with the
 * flower-colour category. COLORS is the list of valid colours. createStack rejects any colour
 * outside it, while color() falls back to white for a stack whose data is missing, in another
 * category or unknown. On placement the colour's index in COLORS is stored in the block's COLOR
 * property.
 */
package fenrerel.botany.item;

import fenrerel.botany.block.CeramicBlock;
import fenrerel.core.catalog.LegacyCatalogs;
import fenrerel.core.data.VariantData;
import fenrerel.core.registry.FenrerelDataComponents;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public final class CeramicItem extends BlockItem {

    public static final String CATEGORY = "binniebotany.flower_color";
    /**
     * Placed blocks store positions in this list, not names. A change in catalog order therefore
     * changes which colour a given COLOR value stands for.
     */
    private static final List<String> COLORS = List.copyOf(LegacyCatalogs.values(CATEGORY));

    public CeramicItem(CeramicBlock block, Item.Properties properties) {
        super(block, properties);
    }

    public ItemStack createStack(String color) {
        int index = COLORS.indexOf(color);
        if (index < 0) {
            throw new IllegalArgumentException("Unknown legacy Botany ceramic colour: " + color);
        }
        ItemStack stack = new ItemStack(this);
        stack.set(FenrerelDataComponents.VARIANT, new VariantData(CATEGORY, color));
        return stack;
    }

    public static String color(ItemStack stack) {
        VariantData data = stack.get(FenrerelDataComponents.VARIANT);
        return data != null && CATEGORY.equals(data.category()) && COLORS.contains(data.value())
                ? data.value()
                : "white";
    }

    /**
     * color() can return white even if white is not in COLORS. indexOf then gives -1, and this
     * method clamps it to 0, the first catalog colour.
     */
    private static int colorIndex(ItemStack stack) {
        int index = COLORS.indexOf(color(stack));
        return index < 0 ? 0 : index;
    }

    @Override
    protected @Nullable BlockState getPlacementState(BlockPlaceContext context) {
        var state = super.getPlacementState(context);
        return state == null
                ? null
                : state.setValue(CeramicBlock.COLOR, colorIndex(context.getItemInHand()));
    }

    @Override
    public Component getName(ItemStack stack) {
        return Component.translatable(
                "block.binniebotany.ceramic", Component.translatable("item.binniebotany.pigment." + color(stack)));
    }
}
