/*
 * Loads bundled bee species definitions from classpath JSON and registers them with Forestry
 * apiculture. An index lists the species ids, and register reads each species file, skips those
 * whose required_mod is not loaded, and hands the rest to registerSpecies. registerSpecies sets
 * colours, climate, products, specialties and a genome callback. Each product becomes an
 * ItemStack, then a Forestry Product, and is checked by rebuilding it so its components,
 * especially the honey-comb variant, are kept. A missing or unreadable resource or an invalid comb
 * variant throws IllegalStateException and aborts registration.
 */
package fenrerel.bees.forestry;

import fenrerel.bees.FenrerelBees;
import fenrerel.bees.registry.FenrerelBeesContent;
import fenrerel.core.data.VariantData;
import fenrerel.core.item.VariantItem;
import fenrerel.core.registry.FenrerelDataComponents;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import forestry.api.core.HumidityType;
import forestry.api.core.Product;
import forestry.api.core.TemperatureType;
import forestry.api.core.ToleranceType;
import forestry.api.core.genetics.alleles.Allele;
import forestry.api.core.genetics.alleles.BeeChromosomes;
import forestry.api.plugin.IApicultureRegistration;
import forestry.api.plugin.IBeeSpeciesBuilder;
import forestry.api.plugin.IGenomeBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.ModList;

public class LegacyBeeSpeciesCatalog {
	/**
	 * The leading slash makes getResourceAsStream resolve from the classpath root, and the file's
	 * "values" array names each species file under bee_species.
	 */
	private static final String INDEX =
			"/data/binniebees/fenrerel_catalog/bee_species.json";

	private LegacyBeeSpeciesCatalog() {
	}

	/**
	 * Counts only species actually registered: an index of 5 ids with one unmet required_mod
	 * returns 4.
	 */
	public static int register(IApicultureRegistration apiculture) {
		List<String> ids = loadSpeciesIds();
		int registered = 0;
		for (String id : ids) {
			JsonObject json = readJson(
					"/data/binniebees/bee_species/" + id + ".json");
			// A species file without required_mod is always registered.
			if (json.has("required_mod")
					&& !ModList.get().isLoaded(
							json.get("required_mod").getAsString())) {
				FenrerelBees.LOGGER.info(
						"Skipped Fenrerel's Bees species {}: required mod {} is unavailable",
						id,
						json.get("required_mod").getAsString());
				continue;
			}
			registerSpecies(apiculture, id, json);
			registered++;
		}
		return registered;
	}

	private static void registerSpecies(
			IApicultureRegistration apiculture,
			String path,
			JsonObject json) {
		// The file name becomes the species path, so "marble" gives binniebees:marble.
		ResourceLocation id = ResourceLocation.fromNamespaceAndPath(
				"binniebees",
				path);
		// genus, species, dominant, outline, body, stripes and authority are required. Gson's get
		// returns null for a missing member, so the chained call fails with a
		// NullPointerException. Colours are integer RGB values.
		IBeeSpeciesBuilder builder = apiculture.registerSpecies(
				id,
				json.get("genus").getAsString(),
				json.get("species").getAsString(),
				json.get("dominant").getAsBoolean(),
				TextColor.fromRgb(json.get("outline").getAsInt()));
		builder.setBody(TextColor.fromRgb(json.get("body").getAsInt()))
				.setStripes(TextColor.fromRgb(json.get("stripes").getAsInt()))
				.setAuthority(json.get("authority").getAsString());
		// Upper-casing with Locale.ROOT lets lower-case JSON such as "warm" match an enum name
		// regardless of the default locale. A name that matches no constant makes valueOf throw
		// IllegalArgumentException.
		if (json.has("temperature")) {
			builder.setTemperature(TemperatureType.valueOf(
					json.get("temperature").getAsString().toUpperCase(Locale.ROOT)));
		}
		if (json.has("humidity")) {
			builder.setHumidity(HumidityType.valueOf(
					json.get("humidity").getAsString().toUpperCase(Locale.ROOT)));
		}
		if (json.has("products")) {
			addProducts(builder, json.getAsJsonArray("products"), false);
		}
		if (json.has("specialties")) {
			addProducts(builder, json.getAsJsonArray("specialties"), true);
		}
		if (json.has("genome")) {
			JsonObject genome = json.getAsJsonObject("genome");
			// The genome object is captured, and the chromosomes are applied only when the builder
			// calls this callback with a genome builder.
			builder.setGenome(target -> applyGenome(target, genome));
		}
	}

	private static void addProducts(
			IBeeSpeciesBuilder builder,
			JsonArray products,
			boolean specialty) {
		for (JsonElement element : products) {
			JsonObject product = element.getAsJsonObject();
			// Products whose required_mod is absent are skipped without a log line, unlike whole
			// species.
			if (product.has("required_mod")
					&& !ModList.get().isLoaded(
							product.get("required_mod").getAsString())) {
				continue;
			}
			ResourceLocation itemId = ResourceLocation.parse(
					product.get("item").getAsString());
			Item item = BuiltInRegistries.ITEM.get(itemId);
			// An unknown id can come back as air instead of null, so both cases are treated as a
			// missing item and skipped with a warning.
			if (item == null || item == Items.AIR) {
				FenrerelBees.LOGGER.warn(
						"Skipping missing Fenrerel's Bees product item {}",
						itemId);
				continue;
			}
			// count defaults to 1, while chance below is required.
			int count = product.has("count")
					? product.get("count").getAsInt()
					: 1;
			ItemStack stack;
			// Honey combs must be built by the comb item's createStack from a validated variant,
			// while other items only copy an optional variant component.
			if (itemId.equals(ResourceLocation.fromNamespaceAndPath(
					"binniebees",
					"honey_comb"))) {
				VariantData variant = requireCombVariant(product);
				stack = FenrerelBeesContent.HONEY_COMB.get().createStack(
						variant.value());
				stack.setCount(count);
			} else {
				stack = new ItemStack(item, count);
				applyComponents(stack, product);
			}
			float chance = product.get("chance").getAsFloat();
			// Built from the stack's item, count and component patch, so whatever createStack or
			// applyComponents set is carried into the drop.
			Product registered = new Product(
					stack.getItem(),
					stack.getCount(),
					stack.getComponentsPatch(),
					chance);
			// Checked before adding, so a drop that would lose data fails at registration.
			assertRoundTrip(itemId, stack, registered);
			if (specialty) {
				builder.addSpecialty(registered);
			} else {
				builder.addProduct(registered);
			}
		}
	}

	/**
	 * Requires tag["binniecore:variant"] with a category of exactly binniebees.honey_comb and a
	 * value that is one of the comb item's known variants. It throws IllegalStateException
	 * otherwise.
	 */
	private static VariantData requireCombVariant(JsonObject product) {
		if (!product.has("tag")) {
			throw new IllegalStateException(
					"Fenrerel's Bees honey-comb product has no binniecore:variant tag: "
							+ product);
		}
		// Gson's getAsJsonObject returns null for an absent member, which is what the null check
		// below catches.
		JsonObject variant = product.getAsJsonObject("tag")
				.getAsJsonObject("binniecore:variant");
		if (variant == null) {
			throw new IllegalStateException(
					"Fenrerel's Bees honey-comb product has no binniecore:variant component: "
							+ product);
		}
		VariantData data = new VariantData(
				variant.get("category").getAsString(),
				variant.get("value").getAsString());
		if (!data.category().equals("binniebees.honey_comb")) {
			throw new IllegalStateException(
					"Wrong Fenrerel's Bees comb variant category "
							+ data.category()
							+ " for "
							+ data.value());
		}
		if (!FenrerelBeesContent.HONEY_COMB.get().variants()
				.contains(data.value())) {
			throw new IllegalStateException(
					"Unknown Fenrerel's Bees comb variant "
							+ data.value());
		}
		return data;
	}

	/**
	 * Only the binniecore:variant entry of tag is applied, and other entries are ignored. Unlike
	 * comb products, no category or value check is made.
	 */
	private static void applyComponents(ItemStack stack, JsonObject product) {
		if (!product.has("tag")) {
			return;
		}
		JsonObject variant = product.getAsJsonObject("tag")
				.getAsJsonObject("binniecore:variant");
		if (variant != null) {
			stack.set(
					FenrerelDataComponents.VARIANT,
					new VariantData(
							variant.get("category").getAsString(),
							variant.get("value").getAsString()));
		}
	}

	private static void assertRoundTrip(
			ResourceLocation itemId,
			ItemStack expected,
			Product product) {
		// Rebuilds the stack from the Product and compares item, components and count. Combs also
		// get an explicit variant comparison.
		ItemStack recreated = product.createStack();
		if (!ItemStack.isSameItemSameComponents(expected, recreated)
				|| expected.getCount() != recreated.getCount()) {
			throw new IllegalStateException(
					"Forestry product round-trip changed "
							+ itemId
							+ ": "
							+ expected.getComponentsPatch()
							+ " -> "
							+ recreated.getComponentsPatch());
		}
		if (itemId.equals(ResourceLocation.fromNamespaceAndPath(
				"binniebees",
				"honey_comb"))) {
			VariantData wanted = expected.get(FenrerelDataComponents.VARIANT);
			VariantData actual = recreated.get(FenrerelDataComponents.VARIANT);
			if (!Objects.equals(wanted, actual)) {
				throw new IllegalStateException(
						"Forestry product lost Fenrerel's Bees comb variant "
								+ wanted
								+ " -> "
								+ actual);
			}
		}
	}

	/**
	 * Each key names a chromosome, and dominance defaults to true when "dominant" is absent.
	 * Activity, flower type and effect take a resource id and ignore dominance, while unknown keys
	 * are logged and skipped.
	 */
	private static void applyGenome(
			IGenomeBuilder target,
			JsonObject genome) {
		for (Map.Entry<String, JsonElement> entry : genome.entrySet()) {
			JsonObject allele = entry.getValue().getAsJsonObject();
			boolean dominant = !allele.has("dominant")
					|| allele.get("dominant").getAsBoolean();
			JsonElement value = allele.get("value");
			switch (entry.getKey()) {
				case "forestry:speed" -> target.set(
						BeeChromosomes.SPEED,
						new Allele(value.getAsFloat(), dominant));
				case "forestry:lifespan" -> target.set(
						BeeChromosomes.LIFESPAN,
						new Allele(value.getAsInt(), dominant));
				case "forestry:fertility" -> target.set(
						BeeChromosomes.FERTILITY,
						new Allele(value.getAsInt(), dominant));
				// Tolerance names go to valueOf without upper-casing, unlike temperature and
				// humidity, so the JSON must match the constant name exactly.
				case "forestry:temperature_tolerance" -> target.set(
						BeeChromosomes.TEMPERATURE_TOLERANCE,
						new Allele(ToleranceType.valueOf(value.getAsString()), dominant));
				case "forestry:humidity_tolerance" -> target.set(
						BeeChromosomes.HUMIDITY_TOLERANCE,
						new Allele(ToleranceType.valueOf(value.getAsString()), dominant));
				case "forestry:activity" -> target.set(
						BeeChromosomes.ACTIVITY,
						ResourceLocation.parse(value.getAsString()));
				case "forestry:cave_dwelling" -> target.set(
						BeeChromosomes.CAVE_DWELLING,
						new Allele(value.getAsBoolean(), dominant));
				case "forestry:tolerates_rain" -> target.set(
						BeeChromosomes.TOLERATES_RAIN,
						new Allele(value.getAsBoolean(), dominant));
				case "forestry:flower_type" -> target.set(
						BeeChromosomes.FLOWER_TYPE,
						ResourceLocation.parse(value.getAsString()));
				case "forestry:bee_effect" -> target.set(
						BeeChromosomes.EFFECT,
						ResourceLocation.parse(value.getAsString()));
				case "forestry:pollination" -> target.set(
						BeeChromosomes.POLLINATION,
						new Allele(value.getAsInt(), dominant));
				// Territory is a three-element [x, y, z] array: [9, 6, 9] gives Vec3i(9, 6, 9). A
				// shorter array throws IndexOutOfBoundsException.
				case "forestry:territory" -> {
					JsonArray array = value.getAsJsonArray();
					target.set(
							BeeChromosomes.TERRITORY,
							new Allele(
									new Vec3i(
											array.get(0).getAsInt(),
											array.get(1).getAsInt(),
											array.get(2).getAsInt()),
									dominant));
				}
				default -> FenrerelBees.LOGGER.warn(
						"Ignoring unknown Fenrerel's Bees chromosome {}",
						entry.getKey());
			}
		}
	}

	/**
	 * Returns an unmodifiable list in index order, which sets the registration order.
	 */
	private static List<String> loadSpeciesIds() {
		JsonArray values = readJson(INDEX).getAsJsonArray("values");
		List<String> ids = new ArrayList<>(values.size());
		values.forEach(value -> ids.add(value.getAsString()));
		return List.copyOf(ids);
	}

	/**
	 * The stream is closed by try-with-resources. A missing resource and a wrapped IOException
	 * both surface as IllegalStateException.
	 */
	private static JsonObject readJson(String path) {
		try (InputStream stream =
				LegacyBeeSpeciesCatalog.class.getResourceAsStream(path)) {
			if (stream == null) {
				throw new IllegalStateException(
						"Missing bundled Fenrerel's Bees definition " + path);
			}
			return JsonParser.parseReader(
					new InputStreamReader(stream, StandardCharsets.UTF_8))
					.getAsJsonObject();
		} catch (IOException exception) {
			throw new IllegalStateException(
					"Failed to read bundled Fenrerel's Bees definition " + path,
					exception);
		}
	}
}
