/*
 * Maps material items to RGB colours: wood planks and vanilla stained glass through fixed id
 * tables filled at class load, botany stained glass and ceramics through LegacyFlowerCatalog's
 * colour list keyed by a variant string. For botany glass the variant lives in the VARIANT data
 * component, which variant() reads and glassMaterialStacks writes with the same category. Callers
 * test stacks with isWood or isGlass, list candidate material stacks, and look colours up, with
 * default colours for when a lookup is empty.
 */
package fenrerel.design.data;

import fenrerel.botany.genetics.LegacyFlowerCatalog;
import fenrerel.core.data.VariantData;
import fenrerel.core.registry.FenrerelDataComponents;
import fenrerel.trees.wood.FenrerelTreeWoodType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.OptionalInt;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class DesignMaterialCatalog {

	/**
	 * Insertion-ordered, so the material stack lists follow the order of the registrations below.
	 */
	private static final Map<ResourceLocation, Integer> WOOD_COLORS = new LinkedHashMap<>();
	private static final Map<ResourceLocation, Integer> GLASS_COLORS = new LinkedHashMap<>();

	static {
		wood("minecraft", "oak_planks", 0xB4905A);
		wood("minecraft", "spruce_planks", 0x805E36);
		wood("minecraft", "birch_planks", 0xD7C185);
		wood("minecraft", "jungle_planks", 0xB1805C);
		wood("minecraft", "acacia_planks", 0xBA6337);
		wood("minecraft", "dark_oak_planks", 0x462D15);
		// Fireproof planks reuse the colour of their plain counterpart.
		wood("forestry", "oak_fireproof_planks", 0xB4905A);
		wood("forestry", "spruce_fireproof_planks", 0x805E36);
		wood("forestry", "birch_fireproof_planks", 0xD7C185);
		wood("forestry", "jungle_fireproof_planks", 0xB1805C);
		wood("forestry", "acacia_fireproof_planks", 0xBA6337);
		wood("forestry", "dark_oak_fireproof_planks", 0x462D15);
		// Each tree wood type contributes a plain and a fireproof plank id, both with the type's
		// legacy colour.
		for (final FenrerelTreeWoodType type : FenrerelTreeWoodType.values()) {
			wood("binnietrees", type.getSerializedName() + "_planks", type.legacyColor());
			wood("binnietrees", type.getSerializedName() + "_fireproof_planks", type.legacyColor());
		}
		// Each call adds forestry <id>_planks and <id>_fireproof_planks sharing one colour.
		forestryWood("larch", 0xD79F8D);
		forestryWood("teak", 0x7D7963);
		forestryWood("camelthorn", 0x94B387);
		forestryWood("lime", 0xCEAA70);
		forestryWood("chestnut", 0xBBAA5D);
		forestryWood("wenge", 0x5E564A);
		forestryWood("baobab", 0x929C62);
		forestryWood("sequoia", 0x995A57);
		forestryWood("kapok", 0x7C7434);
		forestryWood("ebony", 0x3C3730);
		forestryWood("mahogany", 0x763F38);
		forestryWood("balsa", 0xA9A299);
		forestryWood("willow", 0xB2B162);
		forestryWood("walnut", 0x685242);
		forestryWood("greenheart", 0x4E7E5C);
		forestryWood("sour_cherry", 0xB58234);
		forestryWood("mahoe", 0x7F98AA);
		forestryWood("poplar", 0xCFCF82);
		forestryWood("palm", 0xCA804B);
		forestryWood("papaya", 0xDCCB75);
		forestryWood("pine", 0xC49E51);
		forestryWood("plum", 0xAD687F);
		forestryWood("maple", 0xAE6D2B);
		forestryWood("lemon", 0x9CA81D);
		forestryWood("giant_sequoia", 0x4F241E);
		forestryWood("ipe", 0x4D2D1E);
		forestryWood("padauk", 0xB36335);
		forestryWood("cocobolo", 0x731302);
		forestryWood("zebrano", 0xA6824E);

		// Glass ids take the minecraft namespace via withDefaultNamespace.
		glass("white_stained_glass", 0xFFFFFF);
		glass("orange_stained_glass", 0xD87F33);
		glass("magenta_stained_glass", 0xB24CD8);
		glass("light_blue_stained_glass", 0x6699D8);
		glass("yellow_stained_glass", 0xE5E533);
		glass("lime_stained_glass", 0x7FCC19);
		glass("pink_stained_glass", 0xF27FA5);
		glass("gray_stained_glass", 0x4C4C4C);
		glass("light_gray_stained_glass", 0x999999);
		glass("cyan_stained_glass", 0x4C7F99);
		glass("purple_stained_glass", 0x7F3FB2);
		glass("blue_stained_glass", 0x334CB2);
		glass("brown_stained_glass", 0x664C33);
		glass("green_stained_glass", 0x667F33);
		glass("red_stained_glass", 0x993333);
		glass("black_stained_glass", 0x191919);
	}

	private DesignMaterialCatalog () {
	}

	public static boolean isWood (final ItemStack stack) {
		// Only the item id counts; any variant component on the stack is ignored.
		return WOOD_COLORS.containsKey(BuiltInRegistries.ITEM.getKey(stack.getItem()));
	}

	public static boolean isGlass (final ItemStack stack) {
		final ResourceLocation item = BuiltInRegistries.ITEM.getKey(stack.getItem());
		// Botany stained glass qualifies only with a flower-colour variant matching a known
		// colour; without one, variant is empty and the lookup fails.
		return GLASS_COLORS.containsKey(item) || glassColor(item, variant(stack)).isPresent();
	}

	public static List<ItemStack> woodMaterialStacks () {
		final ArrayList<ItemStack> result = new ArrayList<>(WOOD_COLORS.size());
		for (final ResourceLocation id : WOOD_COLORS.keySet()) {
			final Item item = BuiltInRegistries.ITEM.get(id);
			// The defaulted item registry yields air for ids that are not registered, so those
			// entries are skipped.
			if (item != Items.AIR) {
				result.add(new ItemStack(item));
			}
		}
		// Immutable result; new stacks are created on each call.
		return List.copyOf(result);
	}

	public static List<ItemStack> glassMaterialStacks () {
		// Capacity covers every table glass plus one stack per flower colour.
		final ArrayList<ItemStack> result = new ArrayList<>(GLASS_COLORS.size() + LegacyFlowerCatalog.INSTANCE.colors().size());
		for (final ResourceLocation id : GLASS_COLORS.keySet()) {
			final Item item = BuiltInRegistries.ITEM.get(id);
			if (item != Items.AIR) {
				result.add(new ItemStack(item));
			}
		}
		final Item botanyGlass = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("binniebotany", "stained"));
		// Botany glass is listed only if its item is registered, then once per flower colour.
		if (botanyGlass != Items.AIR) {
			for (final LegacyFlowerCatalog.ColorDef color : LegacyFlowerCatalog.INSTANCE.colors()) {
				final ItemStack stack = new ItemStack(botanyGlass);
				// Tags the stack with the category and colour path that variant() reads back, so
				// each listed stack passes isGlass.
				stack.set(FenrerelDataComponents.VARIANT, new VariantData("binniebotany.flower_color", color.id().getPath()));
				result.add(stack);
			}
		}
		return List.copyOf(result);
	}

	public static OptionalInt woodColor (final ResourceLocation item) {
		return color(WOOD_COLORS, item);
	}

	public static OptionalInt glassColor (final ResourceLocation item) {
		// Passes an empty variant, so botany glass never matches here; only table ids yield a
		// colour.
		return glassColor(item, "");
	}

	public static OptionalInt ceramicColor (final String variant) {
		// Null or blank gives empty; otherwise the first flower colour whose id path equals the
		// variant.
		return variant == null || variant.isBlank()
			? OptionalInt.empty()
			: LegacyFlowerCatalog.INSTANCE.colors().stream()
			.filter(color -> color.id().getPath().equals(variant))
			.mapToInt(LegacyFlowerCatalog.ColorDef::rgb)
			.findFirst();
	}

	public static OptionalInt glassColor (final ResourceLocation item, final String variant) {
		// Table glass wins regardless of variant; botany stained glass then needs a non-null,
		// non-blank variant that matches a flower colour path.
		final OptionalInt standard = color(GLASS_COLORS, item);
		if (standard.isPresent()) {
			return standard;
		}
		if (item.equals(ResourceLocation.fromNamespaceAndPath("binniebotany", "stained")) && !variant.isBlank()) {
			return LegacyFlowerCatalog.INSTANCE.colors().stream()
				.filter(color -> color.id().getPath().equals(variant))
				.mapToInt(LegacyFlowerCatalog.ColorDef::rgb)
				.findFirst();
		}
		return OptionalInt.empty();
	}

	public static String variant (final ItemStack stack) {
		final VariantData data = stack.get(FenrerelDataComponents.VARIANT);
		// Yields the value only for the flower-colour category, otherwise an empty string, never
		// null.
		return data != null && "binniebotany.flower_color".equals(data.category()) ? data.value() : "";
	}

	public static int defaultWoodColor () {
		// Fallback for an empty woodColor: the fir wood type's legacy colour.
		return FenrerelTreeWoodType.FIR.legacyColor();
	}

	public static int defaultGlassColor () {
		// Fallback glass colour, white.
		return 0xFFFFFF;
	}

	private static OptionalInt color (final Map<ResourceLocation, Integer> colors, final ResourceLocation item) {
		// Turns a map hit into OptionalInt; a missing id gives empty.
		final Integer color = colors.get(item);
		return color == null ? OptionalInt.empty() : OptionalInt.of(color);
	}

	private static void forestryWood (final String id, final int color) {
		wood("forestry", id + "_planks", color);
		wood("forestry", id + "_fireproof_planks", color);
	}

	private static void wood (final String namespace, final String path, final int color) {
		// put replaces an existing id, so a later registration of the same id wins.
		WOOD_COLORS.put(ResourceLocation.fromNamespaceAndPath(namespace, path), color);
	}

	private static void glass (final String path, final int color) {
		GLASS_COLORS.put(ResourceLocation.withDefaultNamespace(path), color);
	}
}
