/*
 * Makes the block item for stained glass, whose colour is stored as a variant data component in
 * the flower-colour category. createStack tags a new stack with a colour name. colorIndex turns a
 * stack back into that colour's position in the catalogue list. Placement writes that index into
 * the block's COLOR property, and getName builds a translated name from the stored value.
 */
package fenrerel.botany.item;

import fenrerel.botany.block.StainedGlassBlock;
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

public final class StainedGlassItem extends BlockItem {
	private static final String CATEGORY = "binniebotany.flower_color";
	/**
	 * Snapshot taken once when the class loads; a colour's position in this list is the number
	 * written to the placed block.
	 */
	private static final List<String> COLORS = List.copyOf(LegacyCatalogs.values(CATEGORY));

	public StainedGlassItem(StainedGlassBlock block, Item.Properties properties) {
		super(block, properties);
	}

	public ItemStack createStack(String color) {
		int color_index = colorIndex(color);
		// Rejecting unknown names here means every stack this method creates resolves to a real
		// index.
		if (color_index < 0) {
			throw new IllegalArgumentException("Unknown legacy Botany flower colour: " + color);
		}

		ItemStack stack = new ItemStack(this);
		stack.set(FenrerelDataComponents.VARIANT, new VariantData(CATEGORY, color));
		return stack;
	}

	public static int colorIndex(ItemStack stack) {
		VariantData variant = stack.get(FenrerelDataComponents.VARIANT);
		int index = variant != null && CATEGORY.equals(variant.category()) ? colorIndex(variant.value()) : -1;
		// A missing component, a different category or an unlisted value all give -1 from the
		// lookup, which becomes 0. Those stacks place the first catalogue colour.
		return index >= 0 ? index : 0;
	}

	private static int colorIndex(String color) {
		return COLORS.indexOf(color);
	}

	@Override
	protected @Nullable BlockState getPlacementState(BlockPlaceContext context) {
		BlockState state = super.getPlacementState(context);
		// A null state means the block cannot be placed here, so it is passed on as is instead of
		// having COLOR set.
		return state == null
				? null
				: state.setValue(StainedGlassBlock.COLOR, colorIndex(context.getItemInHand()));
	}

	@Override
	public Component getName(ItemStack stack) {
		VariantData variant = stack.get(FenrerelDataComponents.VARIANT);
		// Unlike placement, the name uses the stored value even when it is not in COLORS.
		if (variant != null && CATEGORY.equals(variant.category())) {
			return Component.translatable("block.binniebotany.stained", Component.translatable("item.binniebotany.pigment." + variant.value()));
		}
		return super.getName(stack);
	}
}
