// Stand-in for Minecraft's RecipeManager (not the real library): only what this project calls.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds recipes by id. {@link #loadFromClasspath} reads every {@code data/<ns>/recipe/**.json} resource, looks up the
 * serializer named by its "type" in BuiltInRegistries.RECIPE_SERIALIZER and decodes the file through that serializer's
 * codec. Recipes are kept sorted by id, so every query answers in a stable order.
 */
public class RecipeManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(RecipeManager.class);
    private final Map<ResourceLocation, RecipeHolder<?>> byId = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
    private final List<String> errors = new ArrayList<>();

    public RecipeManager() {}

    public static RecipeManager fromClasspath() {
        RecipeManager manager = new RecipeManager();
        manager.loadFromClasspath(Thread.currentThread().getContextClassLoader() != null
                ? Thread.currentThread().getContextClassLoader() : RecipeManager.class.getClassLoader());
        return manager;
    }

    /** Reads all recipe JSON files visible to the loader (directories and jars). Returns the number loaded. */
    public int loadFromClasspath(ClassLoader loader) {
        Map<ResourceLocation, JsonElement> files = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
        try {
            Enumeration<URL> roots = loader.getResources("data");
            while (roots.hasMoreElements()) scanRoot(roots.nextElement(), files);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        int loaded = 0;
        for (Map.Entry<ResourceLocation, JsonElement> e : files.entrySet()) if (load(e.getKey(), e.getValue())) loaded++;
        return loaded;
    }

    private static void scanRoot(URL root, Map<ResourceLocation, JsonElement> out) throws IOException {
        if ("file".equals(root.getProtocol())) {
            Path data;
            try { data = Path.of(root.toURI()); } catch (URISyntaxException e) { throw new IOException(e); }
            if (!Files.isDirectory(data)) return;
            try (Stream<Path> namespaces = Files.list(data)) {
                for (Path ns : namespaces.toList()) {
                    Path recipes = ns.resolve("recipe");
                    if (!Files.isDirectory(recipes)) continue;
                    try (Stream<Path> walk = Files.walk(recipes)) {
                        for (Path file : walk.filter(p -> p.toString().endsWith(".json")).sorted().toList()) {
                            String path = recipes.relativize(file).toString().replace('\\', '/');
                            try (InputStream in = Files.newInputStream(file)) {
                                put(out, ns.getFileName().toString(), path, in);
                            }
                        }
                    }
                }
            }
        } else if ("jar".equals(root.getProtocol())) {
            JarURLConnection connection = (JarURLConnection) root.openConnection();
            connection.setUseCaches(false);
            try (JarFile jar = connection.getJarFile()) {
                for (JarEntry entry : java.util.Collections.list(jar.entries())) {
                    String name = entry.getName();
                    String[] parts = name.split("/", 4);
                    if (parts.length == 4 && parts[0].equals("data") && parts[2].equals("recipe") && name.endsWith(".json")) {
                        try (InputStream in = jar.getInputStream(entry)) { put(out, parts[1], parts[3], in); }
                    }
                }
            }
        }
    }

    private static void put(Map<ResourceLocation, JsonElement> out, String namespace, String path, InputStream in) throws IOException {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace, path.substring(0, path.length() - ".json".length()));
        // The first root that supplies an id keeps it and later copies are ignored, whereas in the
        // game a higher-priority data pack replaces a lower one's file.
        out.putIfAbsent(id, JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
    }

    /** Decodes one recipe JSON through the serializer named by its "type"; failures are logged and kept in {@link #errors()}. */
    public boolean load(ResourceLocation id, JsonElement json) {
        // Any "neoforge:conditions" entry in the file is never evaluated here, so such recipes
        // load regardless, unlike NeoForge, which skips a recipe whose conditions fail.
        if (!(json instanceof JsonObject object) || !object.has("type")) return fail(id, "missing \"type\"");
        ResourceLocation type = ResourceLocation.parse(object.get("type").getAsString());
        RecipeSerializer<?> serializer = RecipeSerializer.SHAPED_RECIPE; // makes sure the built-in serializers are registered
        serializer = BuiltInRegistries.RECIPE_SERIALIZER.containsKey(type) ? BuiltInRegistries.RECIPE_SERIALIZER.get(type) : null;
        if (serializer == null) return fail(id, "unknown recipe serializer " + type);
        DataResult<? extends Recipe<?>> result;
        try {
            result = serializer.codec().codec().parse(JsonOps.INSTANCE, json);
        } catch (IllegalArgumentException e) { // a recipe constructor refusing its values, as the game logs and skips
            return fail(id, e.getMessage());
        }
        if (result.isError()) return fail(id, result.error().map(e -> e.message()).orElse("decode error"));
        addRecipe(new RecipeHolder<>(id, result.getOrThrow()));
        return true;
    }

    private boolean fail(ResourceLocation id, String message) {
        errors.add(id + ": " + message);
        LOGGER.error("Parsing error loading recipe {}: {}", id, message);
        return false;
    }

    public void addRecipe(RecipeHolder<?> holder) { byId.put(holder.id(), holder); }
    public List<String> errors() { return List.copyOf(errors); }

    public Optional<RecipeHolder<?>> byKey(ResourceLocation id) { return Optional.ofNullable(byId.get(id)); }
    public Collection<ResourceLocation> getRecipeIds() { return List.copyOf(byId.keySet()); }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> List<RecipeHolder<T>> getAllRecipesFor(RecipeType<T> type) {
        List<RecipeHolder<T>> out = new ArrayList<>();
        for (RecipeHolder<?> h : byId.values()) if (h.value().getType() == type) out.add((RecipeHolder<T>) h);
        return out;
    }

    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        if (input.isEmpty()) return Optional.empty();
        for (RecipeHolder<T> h : getAllRecipesFor(type)) if (h.value().matches(input, level)) return Optional.of(h);
        return Optional.empty();
    }
}
