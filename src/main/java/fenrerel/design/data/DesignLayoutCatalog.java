/*
 * Loads at class initialization a JSON resource mapping each design id to one layout per block
 * face, a pattern name plus an inverted flag, and gathers every pattern name a renderer may need.
 * layout then resolves one face of a DesignData, consulting that table only when
 * DesignCatalog.usesLegacyLayout says the data uses the legacy layout.
 */
package fenrerel.design.data;

import fenrerel.core.data.DesignData;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Direction;

public class DesignLayoutCatalog {

	/**
	 * Design id to an unmodifiable face-to-layout map, kept in the file's key order.
	 */
	private static final Map<String, Map<Direction, Layout>> DESIGNS;
	/**
	 * All catalog patterns first, then any new pattern names met in the layout file, in first-seen
	 * order.
	 */
	private static final Set<String> RENDER_PATTERNS;

	static {
		final Map<String, Map<Direction, Layout>> designs = new LinkedHashMap<>();
		final Set<String> patterns = new LinkedHashSet<>(DesignCatalog.PATTERNS);
		try (InputStream stream = DesignLayoutCatalog.class.getResourceAsStream("/data/binniedesign/design_layouts.json")) {
			// A missing resource is raised as an error rather than leaving the catalog empty.
			if (stream == null) {
				throw new IllegalStateException("Missing design_layouts.json");
			}
			final JsonObject root = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
			for (final Map.Entry<String, JsonElement> designEntry : root.getAsJsonObject("designs").entrySet()) {
				final EnumMap<Direction, Layout> faces = new EnumMap<>(Direction.class);
				final JsonObject faceData = designEntry.getValue().getAsJsonObject();
				// Every Direction needs an object named by Direction.getName (down, up, north,
				// ...); a missing one makes getAsJsonObject return null and the following get
				// throw.
				for (final Direction direction : Direction.values()) {
					final JsonObject layout = faceData.getAsJsonObject(direction.getName());
					final Layout value = new Layout(layout.get("pattern").getAsString(), layout.get("inverted").getAsBoolean());
					faces.put(direction, value);
					// Face patterns join the render set even when absent from
					// DesignCatalog.PATTERNS.
					patterns.add(value.pattern());
				}
				designs.put(designEntry.getKey(), Collections.unmodifiableMap(faces));
			}
		} catch (final Exception exception) {
			// Any read or parse failure aborts class initialization, so the catalog is never used
			// half-loaded.
			throw new ExceptionInInitializerError(exception);
		}
		DESIGNS = Collections.unmodifiableMap(designs);
		RENDER_PATTERNS = Collections.unmodifiableSet(patterns);
	}

	private DesignLayoutCatalog () {
	}

	public static Layout layout (final DesignData data, final Direction face) {
		if (!DesignCatalog.usesLegacyLayout(data)) {
			// Non-legacy data draws its own pattern uninverted on every face, whatever face is
			// asked for.
			return new Layout(data.pattern(), false);
		}
		final Map<Direction, Layout> faces = DESIGNS.get(data.design());
		// A known design with no entry in the file renders as blank.
		if (faces == null) {
			return new Layout("blank", false);
		}
		// The default only guards the lookup; the loader stores all six faces for each design it
		// reads.
		return faces.getOrDefault(face, new Layout("blank", false));
	}

	/**
	 * Returns the shared unmodifiable set built at load, so callers cannot change it.
	 */
	public static Set<String> renderPatterns () {
		return RENDER_PATTERNS;
	}

	/**
	 * pattern is the pattern id to draw; inverted comes from the file for legacy layouts and is
	 * false otherwise.
	 */
	public record Layout(String pattern, boolean inverted) {
	}
}
