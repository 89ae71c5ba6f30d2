/*
 * A block item whose stacks store a brick type and two pigment names in a DesignData component.
 * The static readers first, second and type all go through data(), which supplies a white tile
 * when the component is absent. Placement and the display name are both built from those readers.
 * createStack writes the type name into both design slots and CERAMIC into both location slots,
 * with 0 and false in the remaining fields.
 */
package fenrerel.botany.item;

import fenrerel.botany.block.CeramicBrickBlock;
import fenrerel.botany.block.CeramicBrickType;
import fenrerel.core.data.DesignData;
import fenrerel.core.registry.FenrerelDataComponents;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/** A stack's two pigments and block type are the tile itself; only an untagged stack is the white placeholder. */
public final class CeramicBrickItem extends BlockItem {

    private static final ResourceLocation CERAMIC = ResourceLocation.fromNamespaceAndPath("binniebotany", "ceramic");

    public CeramicBrickItem(CeramicBrickBlock block, Item.Properties properties) {
        super(block, properties);
    }

    /**
     * The pigments are stored without any check, and each one later becomes part of a translation
     * key in getName.
     */
    public ItemStack createStack(CeramicBrickType type, String first, String second) {
        ItemStack stack = new ItemStack(this);
        stack.set(FenrerelDataComponents.DESIGN, new DesignData(
                type.getSerializedName(),
                type.getSerializedName(),
                CERAMIC,
                CERAMIC,
                0,
                false,
                first,
                second));
        return stack;
    }

    /**
     * This fallback is a tile with both pigments white, used for stacks with no component, so no
     * reader ever handles a null.
     */
    private static DesignData data(ItemStack stack) {
        return stack.getOrDefault(
                FenrerelDataComponents.DESIGN,
                new DesignData("tile", "tile", CERAMIC, CERAMIC, 0, false, "white", "white"));
    }

    public static String first(ItemStack stack) {
        return data(stack).primaryVariant();
    }

    public static String second(ItemStack stack) {
        return data(stack).secondaryVariant();
    }

    /**
     * This is a linear match on the serialized name; a design string that no CeramicBrickType uses
     * falls back to TILE.
     */
    public static CeramicBrickType type(ItemStack stack) {
        String id = data(stack).design();
        for (CeramicBrickType type : CeramicBrickType.values()) {
            if (type.getSerializedName().equals(id)) {
                return type;
            }
        }
        return CeramicBrickType.TILE;
    }

    @Override
    protected @Nullable BlockState getPlacementState(BlockPlaceContext context) {
        var state = super.getPlacementState(context);
        // This copies the stack's brick type into the TYPE property so the placed block matches
        // the item. A null state from the parent means placement was refused, and it is passed
        // through unchanged.
        return state == null ? null : state.setValue(CeramicBrickBlock.TYPE, type(context.getItemInHand()));
    }

    @Override
    public Component getName(ItemStack stack) {
        // The ceramic_brick translation gets three arguments in this order: first pigment, second
        // pigment, brick type. Each argument is itself a translatable component.
        return Component.translatable(
                "block.binniebotany.ceramic_brick",
                Component.translatable("item.binniebotany.pigment." + first(stack)),
                Component.translatable("item.binniebotany.pigment." + second(stack)),
                Component.translatable(
                        "block.binniebotany.ceramic_brick.type." + type(stack).getSerializedName()));
    }
}
