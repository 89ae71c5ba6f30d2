// Stand-in for Minecraft's TagLoader (not the real library): only what this project calls.
package net.minecraft.tags;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

/**
 * Reads tag files lazily from the classpath: data/&lt;ns&gt;/tags/&lt;registry path&gt;/&lt;tag path&gt;.json with
 * {"replace": bool, "values": ["ns:id", "#ns:tag", {"id": "...", "required": false}]}. All copies on the
 * classpath are merged (a "replace": true copy drops earlier ones). Unknown ids are skipped.
 */
public final class TagLoader {
    private TagLoader() {
    }

    private static String tagDirectory(Registry<?> registry) {
        return "tags/" + registry.key().location().getPath();
    }

    public static <T> Optional<List<Holder<T>>> load(Registry<T> registry, TagKey<T> tag) {
        LinkedHashSet<Holder<T>> out = new LinkedHashSet<>();
        boolean found = collect(registry, tag.location(), out, new HashSet<>());
        return found ? Optional.of(new ArrayList<>(out)) : Optional.empty();
    }

    private static <T> boolean collect(Registry<T> registry, ResourceLocation tagId, Set<Holder<T>> out, Set<ResourceLocation> seen) {
        if (!seen.add(tagId)) return true;
        List<JsonObject> files = read("data/" + tagId.getNamespace() + "/" + tagDirectory(registry) + "/" + tagId.getPath() + ".json");
        if (files.isEmpty()) return false;
        List<String> values = new ArrayList<>();
        for (JsonObject file : files) {
            if (file.has("replace") && file.get("replace").getAsBoolean()) values.clear();
            JsonArray array = file.has("values") ? file.getAsJsonArray("values") : new JsonArray();
            for (JsonElement e : array) {
                // The "required" flag is ignored; in Minecraft a missing required entry makes the
                // whole tag fail to load.
                values.add(e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString());
            }
        }
        for (String value : values) {
            if (value.startsWith("#")) {
                ResourceLocation inner = ResourceLocation.tryParse(value.substring(1));
                // A missing nested tag is skipped here, while Minecraft rejects a tag whose
                // referenced tags are missing.
                if (inner != null) collect(registry, inner, out, seen);
            } else {
                ResourceLocation id = ResourceLocation.tryParse(value);
                if (id != null) registry.getHolder(id).ifPresent(out::add);
            }
        }
        return true;
    }

    private static List<JsonObject> read(String path) {
        List<JsonObject> out = new ArrayList<>();
        try {
            Enumeration<URL> urls = classLoader().getResources(path);
            while (urls.hasMoreElements()) {
                try (Reader reader = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    out.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Could not read tag file " + path, e);
        }
        return out;
    }

    private static ClassLoader classLoader() {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        return cl != null ? cl : TagLoader.class.getClassLoader();
    }
}
