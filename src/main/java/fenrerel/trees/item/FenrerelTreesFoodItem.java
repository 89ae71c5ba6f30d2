/*
 * Defines a food item whose nutrition, saturation and eating time are taken per variant from a
 * fixed table, instead of one fixed food value for the item. Either constructor checks its
 * variants against the table, so a catalog that does not match fails at construction rather than
 * at eating time. At use, getFoodProperties, nutrition and getName all look up the stack's variant
 * value, and createStack tags each new stack with a model index taken from that variant's position
 * in the list. The private food helper turns a single nutrition number into the full eating
 * profile.
 */
package fenrerel.trees.item;

import fenrerel.core.item.VariantItem;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomModelData;

public final class FenrerelTreesFoodItem extends VariantItem {
	/**
	 * Only the item-level default; stacks override it through getFoodProperties.
	 */
	private static final FoodProperties DEFAULT_FOOD = food(2);
	/**
	 * Keys must be exactly the variant names the item is built with, and values are nutrition
	 * points, where 0 still makes a valid, quick-to-eat food.
	 */
	private static final Map<String, Integer> NUTRITION = Map.ofEntries(
		Map.entry("crabapple", 2), Map.entry("orange", 4), Map.entry("kumquat", 2),
		Map.entry("lime", 2), Map.entry("wild_cherry", 2), Map.entry("sour_cherry", 2),
		Map.entry("black_cherry", 2), Map.entry("blackthorn", 3), Map.entry("cherry_plum", 3),
		Map.entry("almond", 1), Map.entry("apricot", 4), Map.entry("grapefruit", 4),
		Map.entry("peach", 4), Map.entry("satsuma", 3), Map.entry("buddha_hand", 3),
		Map.entry("citron", 3), Map.entry("finger_lime", 3), Map.entry("key_lime", 2),
		Map.entry("manderin", 3), Map.entry("nectarine", 3), Map.entry("pomelo", 3),
		Map.entry("tangerine", 3), Map.entry("pear", 4), Map.entry("sand_pear", 2),
		Map.entry("hazelnut", 2), Map.entry("butternut", 1), Map.entry("beechnut", 0),
		Map.entry("pecan", 0), Map.entry("banana", 4), Map.entry("red_banana", 4),
		Map.entry("plantain", 2), Map.entry("brazil_nut", 0), Map.entry("fig", 2),
		Map.entry("acorn", 0), Map.entry("elderberry", 1), Map.entry("olive", 1),
		Map.entry("gingko_nut", 1), Map.entry("coffee", 0), Map.entry("osange_orange", 1),
		Map.entry("clove", 0), Map.entry("papayimar", 8), Map.entry("blackcurrant", 2),
		Map.entry("redcurrant", 2), Map.entry("blackberry", 2), Map.entry("raspberry", 2),
		Map.entry("blueberry", 2), Map.entry("cranberry", 2), Map.entry("juniper", 0),
		Map.entry("gooseberry", 2), Map.entry("golden_raspberry", 2), Map.entry("coconut", 2),
		Map.entry("cashew", 0), Map.entry("avocado", 2), Map.entry("nutmeg", 0),
		Map.entry("allspice", 0), Map.entry("chilli", 2), Map.entry("star_anise", 0),
		Map.entry("mango", 4), Map.entry("starfruit", 2), Map.entry("candlenut", 0)
	);

	public FenrerelTreesFoodItem(Item.Properties properties, List<String> variants) {
		super(properties.food(DEFAULT_FOOD), "binnietrees.food", variants);
		// Comparing sets ignores order and collapses repeated variants, so the list may be in any
		// order but must name every table key and nothing else.
		if (!NUTRITION.keySet().equals(SetSupport.copyOf(variants))) {
			throw new IllegalStateException("Fenrerel's Trees food catalog and nutrition table differ");
		}
	}

	public FenrerelTreesFoodItem(Item.Properties properties, String variant) {
		// The lookup has to happen before the check because super must come first, so an unknown
		// variant briefly gets nutrition 0 and is then rejected just below.
		super(properties.food(food(NUTRITION.getOrDefault(variant, 0))), "binnietrees.food", List.of(variant));
		if (!NUTRITION.containsKey(variant)) {
			throw new IllegalArgumentException("Unknown Fenrerel's Trees food variant " + variant);
		}
	}

	@Override
	public FoodProperties getFoodProperties(ItemStack stack, @Nullable LivingEntity entity) {
		// Builds the profile from the stack's own variant, so a stack whose value is not in the
		// table eats as nutrition 0.
		return food(NUTRITION.getOrDefault(value(stack), 0));
	}

	@Override
	public Component getName(ItemStack stack) {
		return Component.translatable("item.binnietrees.food." + value(stack));
	}

	public int nutrition(ItemStack stack) {
		return NUTRITION.getOrDefault(value(stack), 0);
	}

	@Override
	public ItemStack createStack(String value) {
		ItemStack stack = super.createStack(value);
		// The index is 1-based, so the first variant gets 1, and a value missing from the list
		// gets indexOf -1 + 1 = 0.
		stack.set(DataComponents.CUSTOM_MODEL_DATA, new CustomModelData(variants().indexOf(value) + 1));
		return stack;
	}

	private static FoodProperties food(int nutrition) {
		// Eating time grows by 0.1 seconds per nutrition point: nutrition 4 gives (8 + 8) / 20 =
		// 0.8 seconds, and 0 gives 0.4.
		float seconds = (8 + nutrition * 2) / 20F;
		// Saturation is nutrition squared over five, so 4 gives 3.2 and 8 gives 12.8, and these
		// foods cannot be eaten when the player is not hungry.
		return new FoodProperties(nutrition, nutrition * nutrition / 5F, false, seconds, Optional.empty(), List.of());
	}

	private static class SetSupport {
		static Set<String> copyOf(List<String> values) {
			return Set.copyOf(values);
		}
	}
}
