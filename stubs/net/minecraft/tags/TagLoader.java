// Stand-in for Minecraft's TagLoader (not the real library): only what this project calls.
package net.minecraft.tags;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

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

    public static String tagDirectory(Registry<?> registry) {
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
                values.add(e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString());
            }
        }
        for (String value : values) {
            if (value.startsWith("#")) {
                ResourceLocation inner = ResourceLocation.tryParse(value.substring(1));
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

    /** Every tag file of the registry found on the classpath (directories and jars). */
    public static <T> List<TagKey<T>> listTags(Registry<T> registry) {
        Set<ResourceLocation> ids = new TreeSet<>();
        String dir = tagDirectory(registry) + "/";
        try {
            for (URL root : Collections.list(classLoader().getResources("data/"))) {
                if (root.getProtocol().equals("file")) {
                    Path data = Path.of(root.toURI());
                    try (Stream<Path> namespaces = Files.list(data)) {
                        for (Path ns : namespaces.toList()) {
                            Path tags = ns.resolve(dir);
                            if (!Files.isDirectory(tags)) continue;
                            try (Stream<Path> files = Files.walk(tags)) {
                                files.filter(p -> p.toString().endsWith(".json")).forEach(p -> {
                                    String rel = tags.relativize(p).toString().replace('\\', '/');
                                    ids.add(ResourceLocation.fromNamespaceAndPath(ns.getFileName().toString(), rel.substring(0, rel.length() - 5)));
                                });
                            }
                        }
                    }
                } else if (root.getProtocol().equals("jar")) {
                    ((JarURLConnection) root.openConnection()).getJarFile().stream().forEach(entry -> {
                        String name = entry.getName();
                        int slash = name.indexOf('/', 5);
                        if (name.startsWith("data/") && slash > 0 && name.startsWith(dir, slash + 1) && name.endsWith(".json")) {
                            ResourceLocation id = ResourceLocation.tryParse(name.substring(5, slash) + ":"
                                    + name.substring(slash + 1 + dir.length(), name.length() - 5));
                            if (id != null) ids.add(id);
                        }
                    });
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Could not list tags of " + registry.key().location(), e);
        }
        List<TagKey<T>> out = new ArrayList<>();
        for (ResourceLocation id : ids) out.add(TagKey.create(registry.key(), id));
        return out;
    }
}
