/*
 * Item whose stacks carry one of a fixed list of variant values in the VARIANT data component.
 * createStack makes stacks with that component, value reads it back, and the display name uses a
 * translation key ending in that value.
 */
package fenrerel.core.item;

import fenrerel.core.data.VariantData;
import fenrerel.core.registry.FenrerelDataComponents;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class VariantItem extends Item {
	private final String category;
	private final List<String> variants;

	public VariantItem(Properties properties, String category, List<String> variants) {
		super(properties);
		this.category = category;
		// The list is copied before the empty check; List.copyOf also throws on null elements.
		this.variants = List.copyOf(variants);
		if (variants.isEmpty()) {
			throw new IllegalArgumentException("Variant item requires at least one variant");
		}
	}

	public List<String> variants() {
		return variants;
	}

	public ItemStack createStack(String value) {
		// Refuses values outside the list, so stacks made here always hold a known variant.
		if (!variants.contains(value)) {
			throw new IllegalArgumentException("Unknown " + category + " variant: " + value);
		}
		ItemStack stack = new ItemStack(this);
		stack.set(FenrerelDataComponents.VARIANT, new VariantData(category, value));
		return stack;
	}

	public String value(ItemStack stack) {
		VariantData data = stack.get(FenrerelDataComponents.VARIANT);
		// A stack without the component, such as one made as new ItemStack(item), reads as the
		// first variant; the constructor guarantees the list is never empty.
		return data == null ? variants.getFirst() : data.value();
	}

	@Override
	public Component getName(ItemStack stack) {
		// A value of "oak", for example, gives the key getDescriptionId() + ".oak", so each
		// variant needs its own translation entry.
		return Component.translatable(getDescriptionId() + "." + value(stack));
	}
}
