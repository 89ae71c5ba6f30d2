/*
 * Item form of the compartment. It carries its tier in the VARIANT data component under CATEGORY,
 * and createStack and tier convert between a tier and a stack. The displayed name and the capacity
 * tooltip are both derived from that tier, so differently tiered stacks of the one item show
 * separately.
 */
package fenrerel.core.storage;

import fenrerel.core.data.VariantData;
import fenrerel.core.registry.FenrerelDataComponents;
import fenrerel.core.registry.CoreRegistries;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;

public final class CompartmentBlockItem extends BlockItem {
	public static final String CATEGORY = "binniecore.compartment";

	public CompartmentBlockItem(Block block, Properties properties) {
		// Stack size is set to 64 whatever properties are passed in.
		super(block, properties.stacksTo(64));
	}

	public static ItemStack createStack(CompartmentTier tier) {
		ItemStack stack = new ItemStack(CoreRegistries.COMPARTMENT_ITEM.get());
		stack.set(
				FenrerelDataComponents.VARIANT,
				new VariantData(CATEGORY, tier.getSerializedName())
		);
		return stack;
	}

	public static CompartmentTier tier(ItemStack stack) {
		VariantData variant = stack.get(FenrerelDataComponents.VARIANT);
		// A stack with no variant, or with a variant from another category, reads as PLAIN.
		return variant != null && CATEGORY.equals(variant.category()) ?
				CompartmentTier.byName(variant.value()) :
				CompartmentTier.PLAIN;
	}

	@Override
	public Component getName(ItemStack stack) {
		return Component.translatable(
				"block.binniecore.compartment." + tier(stack).getSerializedName()
		);
	}

	@Override
	public void appendHoverText(
			ItemStack stack,
			TooltipContext context,
			List<Component> tooltip,
			TooltipFlag flag
	) {
		CompartmentTier tier = tier(stack);
		// The translation receives tab count, slots per tab and total capacity, in that order.
		tooltip.add(Component.translatable(
						"tooltip.binniecore.compartment.capacity",
						tier.tabs(), tier.slotsPerTab(), tier.capacity()
				).withStyle(ChatFormatting.GRAY));
	}
}
