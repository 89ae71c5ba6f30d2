/*
 * Loads a JSON map from flower colour to item id once, when the class initialises. It then splits
 * the flower-colour catalog into colours that map to a registered item and colours that keep their
 * custom pigment. SUBSTITUTIONS is built first because the CUSTOM_COLORS filter reads it. stackFor
 * chooses between the two each time it is called, resolving a substitute id through the item
 * registry.
 */
package fenrerel.botany.item;

import fenrerel.core.catalog.LegacyCatalogs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Flower colours that are replaced by vanilla dyes, and the custom pigments that remain. The
 * substituted set is declared in {@code pigment_substitutions.json}.
 */
public class BotanyPigments {

    private static final String RESOURCE = "data/binniebotany/fenrerel_catalog/pigment_substitutions.json";

    /**
     * This must stay declared above CUSTOM_COLORS. Static fields initialise in textual order, so
     * if it came later the filter below would read null.
     */
    private static final Map<String, ResourceLocation> SUBSTITUTIONS = loadSubstitutions();

    /**
     * The filter only drops entries, so the catalog order is kept.
     */
    private static final List<String> CUSTOM_COLORS = LegacyCatalogs.values(CeramicItem.CATEGORY)
            .stream()
            .filter(color -> !SUBSTITUTIONS.containsKey(color))
            .toList();

    private BotanyPigments() {
    }

    /** The flower colours that have no vanilla dye, in catalog order. */
    public static List<String> customColors() {
        return CUSTOM_COLORS;
    }

    public static Map<String, ResourceLocation> substitutions() {
        return SUBSTITUTIONS;
    }

    public static boolean isSubstituted(String color) {
        return SUBSTITUTIONS.containsKey(color);
    }

    /**
     * The stack for {@code color}: the vanilla dye where one substitutes, the custom pigment otherwise.
     */
    public static ItemStack stackFor(String color, FlowerColorVariantItem customPigments) {
        // The map holds ids only, so the item is resolved from BuiltInRegistries.ITEM on every
        // call and not while the class loads.
        ResourceLocation substitute = SUBSTITUTIONS.get(color);
        if (substitute != null) {
            return new ItemStack(BuiltInRegistries.ITEM.get(substitute));
        }
        return customPigments.createStack(color);
    }

    /**
     * This fails fast with IllegalStateException if the resource is missing or if any key is not
     * in the flower-colour catalog. Such a failure breaks class initialisation, so every later use
     * of BotanyPigments fails too. Each value must be a JSON string that parses as a namespaced
     * id; for example {"red": "minecraft:red_dye"} maps red to minecraft:red_dye.
     */
    private static Map<String, ResourceLocation> loadSubstitutions() {
        InputStream stream = BotanyPigments.class.getClassLoader().getResourceAsStream(RESOURCE);
        if (stream == null) {
            throw new IllegalStateException("Missing Botany pigment substitution catalog: " + RESOURCE);
        }
        JsonObject root = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8))
                .getAsJsonObject();
        LinkedHashMap<String, ResourceLocation> result = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
            if (!LegacyCatalogs.values(CeramicItem.CATEGORY).contains(entry.getKey())) {
                throw new IllegalStateException("Pigment substitution is not a flower color: " + entry.getKey());
            }
            result.put(entry.getKey(), ResourceLocation.parse(entry.getValue().getAsString()));
        }
        // Map.copyOf gives an unmodifiable map, so callers of substitutions() cannot change it.
        // Its iteration order is unspecified, so the order gathered in the LinkedHashMap is not
        // carried over.
        return Map.copyOf(result);
    }
}
