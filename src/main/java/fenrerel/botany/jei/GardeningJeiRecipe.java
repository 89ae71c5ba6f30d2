/*
 * Holds the data for one gardening entry in the recipe viewer: the slot alternatives for each
 * input, the possible outputs and a description.
 */
package fenrerel.botany.jei;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public record GardeningJeiRecipe(
    ResourceLocation id,
    List<List<ItemStack>> inputs,
    List<ItemStack> outputs,
    Component description) {

    /**
     * Copies every stack into unmodifiable lists, so later changes to the caller's stacks or lists
     * leave the displayed recipe unchanged.
     */
    public GardeningJeiRecipe {
        inputs = inputs.stream().map(input -> input.stream().map(ItemStack::copy).toList()).toList();
        outputs = outputs.stream().map(ItemStack::copy).toList();
    }
}
