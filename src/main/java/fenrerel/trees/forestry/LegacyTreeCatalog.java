/*
 * Reads a bundled JSON catalog of tree species and fruit bindings into plain records using Gson.
 * load opens a class-path resource as UTF-8 and maps it onto this record and its nested records by
 * component name, with @SerializedName covering the snake_case keys. A missing resource, an I/O
 * failure or absent top-level lists all surface as IllegalStateException. isForestryOwned checks
 * an id against a fixed set of six ids.
 */
package fenrerel.trees.forestry;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Generated metadata for legacy tree registrations, loaded from a bundled JSON resource. */
public record LegacyTreeCatalog(List<TreeBinding> species, List<FruitBinding> fruits) {

    /**
     * The path is resolved from the class-path root by the class loader, so it carries no leading
     * slash.
     */
    private static final String RESOURCE = "binnietrees/legacy_tree_bindings.json";
    private static final Set<String> FORESTRY_OWNED = Set.of(
            "beech", "orange", "olive", "pear", "sour_cherry", "coconut"
    );

    public static LegacyTreeCatalog load() {
        InputStream stream = LegacyTreeCatalog.class.getClassLoader().getResourceAsStream(RESOURCE);
        if (stream == null) throw new IllegalStateException("Missing generated tree catalog: " + RESOURCE);
        // Rebinding the stream as a resource variable closes it together with the reader, on every
        // exit path.
        try (InputStream resource = stream; InputStreamReader reader = new InputStreamReader(resource, StandardCharsets.UTF_8)) {
            // Gson returns null here when the resource is empty, which the next check catches.
            LegacyTreeCatalog catalog = new Gson().fromJson(reader, LegacyTreeCatalog.class);
            // Only the two top-level lists are checked; null entries inside them or null string
            // components pass through.
            if (catalog == null || catalog.species == null || catalog.fruits == null) {
                throw new IllegalStateException("Invalid generated tree catalog: " + RESOURCE);
            }
            return catalog;
        } catch (IOException exception) {
            throw new IllegalStateException("Failed to read generated tree catalog: " + RESOURCE, exception);
        }
    }

    /**
     * The match is exact and case-sensitive, for example "beech" but not "Beech".
     */
    public static boolean isForestryOwned(String id) {
        return FORESTRY_OWNED.contains(id);
    }

    public record TreeBinding(
            String id,
            String genus,
            String species,
            boolean dominant,
            String authority,
            String temperature,
            String humidity,
            @SerializedName("leaf_color") int leafColor,
            @SerializedName("pollinated_color") int pollinatedColor,
            @SerializedName("wood_color") int woodColor,
            @SerializedName("leaf_type") String leafType,
            @SerializedName("sapling_type") String saplingType,
            String wood,
            String generator,
            Map<String, AlleleBinding> genome,
            float rarity
    ) {
        public TreeBinding {
            // A genome absent from the JSON becomes an empty map; Map.copyOf makes the result
            // unmodifiable and throws on null keys or values.
            genome = genome == null ? Map.of() : Map.copyOf(genome);
        }
    }

    /**
     * dominant is boxed so that a missing JSON key stays null; dominantOr(true) then returns true.
     */
    public record AlleleBinding(JsonElement value, Boolean dominant) {
        public boolean dominantOr(boolean fallback) {
            return dominant == null ? fallback : dominant;
        }
    }

    public record FruitBinding(
            String id,
            int period,
            @SerializedName("callow_color") int callowColor,
            @SerializedName("ripe_color") int ripeColor,
            String sprite,
            boolean pod,
            @SerializedName("pod_type") String podType,
            @SerializedName("product_variant") String productVariant,
            @SerializedName("product_count") int productCount,
            boolean dominant
    ) {}
}
