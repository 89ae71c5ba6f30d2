/*
 * A block item that stores its plant variant in the block-state component, under the TYPE property
 * name, which BlockItem applies to the placed state. type() reads the variant back for the display
 * name.
 */
package fenrerel.botany.item;

import fenrerel.botany.block.GardenPlantBlock;
import fenrerel.botany.block.GardenPlantType;

import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.BlockItemStateProperties;
import net.minecraft.world.level.block.Block;

public final class GardenPlantItem extends BlockItem {

    public GardenPlantItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    /**
     * Only TYPE is written, so every other property of the placed block keeps its default.
     */
    public ItemStack createStack(GardenPlantType variant) {
        ItemStack stack = new ItemStack(this);
        stack.set(
                DataComponents.BLOCK_STATE,
                new BlockItemStateProperties(Map.of(GardenPlantBlock.TYPE.getName(), variant.getSerializedName())));
        return stack;
    }

    /**
     * A missing component, a missing key and an unrecognised value all resolve to WEEDS, so a bare
     * stack still has a name.
     */
    public GardenPlantType type(ItemStack stack) {
        BlockItemStateProperties state =
                stack.getOrDefault(DataComponents.BLOCK_STATE, BlockItemStateProperties.EMPTY);
        String value = state.properties().get(GardenPlantBlock.TYPE.getName());
        if (value == null) {
            return GardenPlantType.WEEDS;
        }
        for (GardenPlantType variant : GardenPlantType.values()) {
            if (variant.getSerializedName().equals(value)) {
                return variant;
            }
        }
        return GardenPlantType.WEEDS;
    }

    @Override
    public Component getName(ItemStack stack) {
        return Component.translatable(
                "item.binniebotany.garden_plant." + type(stack).getSerializedName());
    }
}
