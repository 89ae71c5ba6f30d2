// Stand-in for JEI's plugin host (not the real library): finds @JeiPlugin classes, runs their registration, keeps the results.
package mezz.jei.api;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IIngredientAcceptor;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.builder.ITooltipBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableAnimated;
import mezz.jei.api.gui.drawable.IDrawableStatic;
import mezz.jei.api.gui.handlers.IGuiClickableArea;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.gui.ingredient.ICraftingGridHelper;
import mezz.jei.api.gui.ingredient.IRecipeSlotDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotRichTooltipCallback;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.ingredients.subtypes.ISubtypeInterpreter;
import mezz.jei.api.ingredients.subtypes.UidContext;
import mezz.jei.api.neoforge.NeoForgeTypes;
import mezz.jei.api.recipe.IFocus;
import mezz.jei.api.recipe.IFocusFactory;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.category.extensions.vanilla.crafting.ICraftingCategoryExtension;
import mezz.jei.api.recipe.category.extensions.vanilla.crafting.IExtendableCraftingRecipeCategory;
import mezz.jei.api.registration.IExtraIngredientRegistration;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.ISubtypeRegistration;
import mezz.jei.api.registration.IVanillaCategoryExtensionRegistration;
import mezz.jei.api.runtime.IIngredientManager;
import mezz.jei.api.runtime.IJeiRuntime;
import mezz.jei.api.runtime.IRecipesGui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * Plain host. {@link #run()} scans the classpath for classes annotated {@link JeiPlugin} under {@code fenrerel},
 * instantiates them and calls, phase by phase for every plugin: registerItemSubtypes, registerExtraIngredients,
 * registerCategories, registerVanillaCategoryExtensions, registerRecipes, registerRecipeCatalysts,
 * registerGuiHandlers; then builds the ingredient list and calls onRuntimeAvailable. A plugin throwing in a phase is
 * recorded in {@link #failures()} and the run goes on. Everything registered is readable through the getters.
 */
public final class JeiHost {
    public static final IFocusGroup NO_FOCUSES = List::of;
    private static State state = new State();

    private JeiHost() {
    }

    public record Failure(ResourceLocation plugin, String phase, Throwable error) {
    }

    public record CategoryEntry(IRecipeCategory<?> category, List<Object> recipes, List<ItemStack> catalysts) {
    }

    /** A fluid placed in a recipe slot. */
    public record FluidIngredient(Fluid fluid, long amount, DataComponentPatch components) {
    }

    /** A drawable made by the gui helper: what it shows and its size (drawing is a no-op). */
    public record Drawable(String kind, Object source, int width, int height) implements IDrawableStatic, IDrawableAnimated {
        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public void draw(GuiGraphics graphics, int x, int y) {
        }
    }

    private static final class State {
        final List<IModPlugin> plugins = new ArrayList<>();
        final List<Failure> failures = new ArrayList<>();
        final Map<Item, ISubtypeInterpreter<ItemStack>> subtypes = new LinkedHashMap<>();
        final List<ItemStack> extraStacks = new ArrayList<>();
        final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
        final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
        final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();
        final Map<Class<?>, List<IGuiContainerHandler<?>>> guiHandlers = new LinkedHashMap<>();
        final Map<Class<?>, ICraftingCategoryExtension<?>> craftingExtensions = new LinkedHashMap<>();
        final Map<IIngredientType<?>, List<Object>> ingredients = new LinkedHashMap<>();
        final Map<IIngredientType<?>, List<Object>> removed = new LinkedHashMap<>();
        final List<IFocus<?>> shownFocuses = new ArrayList<>();
        Runtime runtime;
    }

    // ---- entry points ----

    public static synchronized void run() {
        runClasses(findAnnotatedClasses(JeiPlugin.class, "fenrerel"));
    }

    public static synchronized void run(List<String> classNames) {
        ClassLoader loader = loader();
        List<Class<?>> classes = new ArrayList<>();
        for (String name : classNames) {
            try {
                classes.add(Class.forName(name, true, loader));
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException("No JEI plugin class " + name, e);
            }
        }
        runClasses(classes);
    }

    /** A class that cannot be instantiated is skipped and recorded as a failure of phase "create " + class name. */
    private static void runClasses(List<Class<?>> classes) {
        List<IModPlugin> plugins = new ArrayList<>();
        List<Failure> failed = new ArrayList<>();
        for (Class<?> cls : classes) {
            try {
                plugins.add((IModPlugin) cls.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
                failed.add(new Failure(null, "create " + cls.getName(), e));
            }
        }
        runPlugins(plugins);
        state.failures.addAll(0, failed);
    }

    public static synchronized void runPlugins(List<? extends IModPlugin> plugins) {
        State s = new State();
        state = s;
        s.plugins.addAll(plugins);
        Helpers helpers = new Helpers(s);
        phase(s, "registerItemSubtypes", p -> p.registerItemSubtypes((type, item, interpreter) -> s.subtypes.put(item, interpreter)));
        phase(s, "registerExtraIngredients", p -> p.registerExtraIngredients(stacks -> stacks.forEach(st -> s.extraStacks.add(st.copy()))));
        phase(s, "registerCategories", p -> p.registerCategories(new IRecipeCategoryRegistration() {
            @Override
            public void addRecipeCategories(IRecipeCategory<?>... categories) {
                for (IRecipeCategory<?> category : categories) {
                    RecipeType<?> type = category.getRecipeType();
                    if (s.categories.containsKey(type)) {
                        throw new IllegalStateException("Duplicate recipe category " + type.getUid());
                    }
                    s.categories.put(type, category);
                }
            }

            @Override
            public IJeiHelpers getJeiHelpers() {
                return helpers;
            }
        }));
        IExtendableCraftingRecipeCategory crafting = new IExtendableCraftingRecipeCategory() {
            @Override
            public <R extends net.minecraft.world.item.crafting.CraftingRecipe> void addExtension(Class<? extends R> recipeClass, ICraftingCategoryExtension<R> extension) {
                s.craftingExtensions.put(recipeClass, extension);
            }
        };
        phase(s, "registerVanillaCategoryExtensions", p -> p.registerVanillaCategoryExtensions(() -> crafting));
        phase(s, "registerRecipes", p -> p.registerRecipes(new IRecipeRegistration() {
            @Override
            public <T> void addRecipes(RecipeType<T> recipeType, List<T> recipes) {
                if (recipeType == null) {
                    throw new IllegalArgumentException("Recipes added with a null recipe type");
                }
                s.recipes.computeIfAbsent(recipeType, k -> new ArrayList<>()).addAll(recipes);
            }

            @Override
            public IJeiHelpers getJeiHelpers() {
                return helpers;
            }
        }));
        phase(s, "registerRecipeCatalysts", p -> p.registerRecipeCatalysts((IRecipeCatalystRegistration) (catalyst, types) -> {
            for (RecipeType<?> type : types) {
                s.catalysts.computeIfAbsent(type, k -> new ArrayList<>()).add(catalyst.copy());
            }
        }));
        phase(s, "registerGuiHandlers", p -> p.registerGuiHandlers(new IGuiHandlerRegistration() {
            @Override
            public <T extends AbstractContainerScreen<?>> void addGuiContainerHandler(Class<? extends T> guiClass, IGuiContainerHandler<T> handler) {
                s.guiHandlers.computeIfAbsent(guiClass, k -> new ArrayList<>()).add(handler);
            }
        }));
        buildIngredients(s);
        s.runtime = new Runtime(s, helpers);
        phase(s, "onRuntimeAvailable", p -> p.onRuntimeAvailable(s.runtime));
    }

    /** Calls onRuntimeUnavailable on every plugin of the last run. */
    public static synchronized void stop() {
        phase(state, "onRuntimeUnavailable", IModPlugin::onRuntimeUnavailable);
        state.runtime = null;
    }

    private static void phase(State s, String name, Consumer<IModPlugin> call) {
        for (IModPlugin plugin : s.plugins) {
            try {
                call.accept(plugin);
            } catch (RuntimeException | LinkageError e) {
                ResourceLocation uid = null;
                try {
                    uid = plugin.getPluginUid();
                } catch (RuntimeException ignored) {
                    // keep null
                }
                s.failures.add(new Failure(uid, name, e));
            }
        }
    }

    private static void buildIngredients(State s) {
        List<Object> items = new ArrayList<>();
        List<Object> fluids = new ArrayList<>();
        try {
            BuiltInRegistries.ITEM.stream().map(ItemStack::new).filter(st -> !st.isEmpty()).forEach(items::add);
            BuiltInRegistries.FLUID.stream().map(f -> new FluidStack(f, 1000)).filter(f -> !f.isEmpty()).forEach(fluids::add);
        } catch (RuntimeException e) {
            s.failures.add(new Failure(null, "ingredientList", e));
        }
        items.addAll(s.extraStacks);
        s.ingredients.put(VanillaTypes.ITEM_STACK, items);
        s.ingredients.put(NeoForgeTypes.FLUID_STACK, fluids);
    }

    private static boolean sameIngredient(Object a, Object b) {
        if (a instanceof ItemStack x && b instanceof ItemStack y) {
            return ItemStack.isSameItemSameComponents(x, y);
        }
        if (a instanceof FluidStack x && b instanceof FluidStack y) {
            return FluidStack.isSameFluidSameComponents(x, y);
        }
        return a.equals(b);
    }

    // ---- readable results ----

    public static synchronized List<IModPlugin> plugins() {
        return List.copyOf(state.plugins);
    }

    public static synchronized List<Failure> failures() {
        return List.copyOf(state.failures);
    }

    public static synchronized Map<Item, ISubtypeInterpreter<ItemStack>> subtypeInterpreters() {
        return Collections.unmodifiableMap(state.subtypes);
    }

    /** Item id, plus ":" and the interpreter's subtype data when the item has an interpreter and data is non-null. */
    public static synchronized String subtypeUid(ItemStack stack, UidContext context) {
        String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        ISubtypeInterpreter<ItemStack> interpreter = state.subtypes.get(stack.getItem());
        Object data = interpreter == null ? null : interpreter.getSubtypeData(stack, context);
        return data == null ? id : id + ":" + data;
    }

    public static synchronized List<ItemStack> extraItemStacks() {
        return List.copyOf(state.extraStacks);
    }

    /** Every category in registration order, with its recipes and catalysts. */
    public static synchronized List<CategoryEntry> categories() {
        return state.categories.entrySet().stream().map(e -> new CategoryEntry(e.getValue(),
                List.copyOf(state.recipes.getOrDefault(e.getKey(), List.of())),
                List.copyOf(state.catalysts.getOrDefault(e.getKey(), List.of())))).toList();
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> IRecipeCategory<T> category(RecipeType<T> type) {
        return (IRecipeCategory<T>) state.categories.get(type);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> List<T> recipes(RecipeType<T> type) {
        return (List<T>) List.copyOf(state.recipes.getOrDefault(type, List.of()));
    }

    /** All recipe types that received recipes, including ones without a category. */
    public static synchronized List<RecipeType<?>> recipeTypes() {
        return List.copyOf(state.recipes.keySet());
    }

    public static synchronized List<ItemStack> catalysts(RecipeType<?> type) {
        return List.copyOf(state.catalysts.getOrDefault(type, List.of()));
    }

    public static synchronized Map<Class<?>, List<IGuiContainerHandler<?>>> guiHandlers() {
        return Collections.unmodifiableMap(state.guiHandlers);
    }

    public static synchronized Map<Class<?>, ICraftingCategoryExtension<?>> craftingExtensions() {
        return Collections.unmodifiableMap(state.craftingExtensions);
    }

    /** Click areas the handlers registered for exactly this screen's class report. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static synchronized List<IGuiClickableArea> clickableAreas(AbstractContainerScreen<?> screen, double mouseX, double mouseY) {
        List<IGuiClickableArea> out = new ArrayList<>();
        for (IGuiContainerHandler handler : state.guiHandlers.getOrDefault(screen.getClass(), List.of())) {
            out.addAll(handler.getGuiClickableAreas(screen, mouseX, mouseY));
        }
        return out;
    }

    /** Extra (exclusion) areas the handlers registered for exactly this screen's class report. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static synchronized List<Rect2i> extraAreas(AbstractContainerScreen<?> screen) {
        List<Rect2i> out = new ArrayList<>();
        for (IGuiContainerHandler handler : state.guiHandlers.getOrDefault(screen.getClass(), List.of())) {
            out.addAll(handler.getGuiExtraAreas(screen));
        }
        return out;
    }

    /** The ingredient list after runtime removals. */
    @SuppressWarnings("unchecked")
    public static synchronized <V> List<V> ingredients(IIngredientType<V> type) {
        return (List<V>) List.copyOf(state.ingredients.getOrDefault(type, List.of()));
    }

    @SuppressWarnings("unchecked")
    public static synchronized <V> List<V> removedIngredients(IIngredientType<V> type) {
        return (List<V>) List.copyOf(state.removed.getOrDefault(type, List.of()));
    }

    /** Focuses passed to the recipes gui's show(..), in order. */
    public static synchronized List<IFocus<?>> shownFocuses() {
        return List.copyOf(state.shownFocuses);
    }

    public static synchronized IJeiRuntime runtime() {
        return state.runtime;
    }

    /** Runs the category's setRecipe for one recipe and returns the slots it made. */
    public static <T> List<Slot> layout(RecipeType<T> type, T recipe) {
        IRecipeCategory<T> category = category(type);
        if (category == null) {
            throw new IllegalArgumentException("No category for " + type.getUid());
        }
        LayoutBuilder builder = new LayoutBuilder();
        category.setRecipe(builder, recipe, NO_FOCUSES);
        return List.copyOf(builder.slots);
    }

    /** The category's tooltip lines for a recipe at a mouse position (slots laid out first). */
    public static <T> List<Component> tooltip(RecipeType<T> type, T recipe, double mouseX, double mouseY) {
        List<IRecipeSlotView> views = List.copyOf(layout(type, recipe));
        Lines lines = new Lines();
        category(type).getTooltip(lines, recipe, () -> views, mouseX, mouseY);
        return lines.lines;
    }

    /** Lays out a crafting recipe through the extension registered for its class, then runs the display update. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static List<Slot> layoutCraftingExtension(RecipeHolder<?> holder) {
        ICraftingCategoryExtension extension;
        synchronized (JeiHost.class) {
            extension = state.craftingExtensions.get(holder.value().getClass());
        }
        if (extension == null) {
            throw new IllegalArgumentException("No crafting extension for " + holder.value().getClass().getName());
        }
        LayoutBuilder builder = new LayoutBuilder();
        extension.setRecipe(holder, builder, new GridHelper(), NO_FOCUSES);
        List<IRecipeSlotDrawable> drawables = List.copyOf(builder.slots);
        extension.onDisplayedIngredientsUpdate(holder, drawables, NO_FOCUSES);
        return List.copyOf(builder.slots);
    }

    // ---- classpath scan ----

    /** Classes under the package whose class file names the annotation and that carry it at run time, sorted by name. */
    public static List<Class<?>> findAnnotatedClasses(Class<? extends Annotation> annotation, String packagePrefix) {
        byte[] descriptor = ("L" + annotation.getName().replace('.', '/') + ";").getBytes(StandardCharsets.ISO_8859_1);
        String dir = packagePrefix.replace('.', '/');
        TreeSet<String> names = new TreeSet<>();
        ClassLoader loader = loader();
        List<URL> roots = new ArrayList<>();
        try {
            for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
                if (!entry.isEmpty()) {
                    roots.add(Path.of(entry).toUri().toURL());
                }
            }
            for (Enumeration<URL> e = loader.getResources(dir); e.hasMoreElements(); ) {
                roots.add(e.nextElement());
            }
            for (URL root : roots) {
                scan(root, dir, descriptor, names);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Classpath scan failed", e);
        }
        List<Class<?>> out = new ArrayList<>();
        for (String name : names) {
            try {
                Class<?> cls = Class.forName(name, false, loader);
                if (cls.isAnnotationPresent(annotation)) {
                    out.add(cls);
                }
            } catch (ClassNotFoundException | LinkageError ignored) {
                // not loadable here: skip
            }
        }
        return out;
    }

    private static void scan(URL root, String dir, byte[] descriptor, TreeSet<String> names) throws IOException {
        if (root.getProtocol().equals("jar")) {
            try (JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile()) {
                scanJar(jar, dir, descriptor, names);
            } catch (IOException ignored) {
                // unreadable jar: skip
            }
            return;
        }
        if (!root.getProtocol().equals("file")) {
            return;
        }
        Path path;
        try {
            path = Path.of(root.toURI());
        } catch (Exception e) {
            return;
        }
        if (Files.isRegularFile(path) && path.toString().endsWith(".jar")) {
            try (JarFile jar = new JarFile(path.toFile())) {
                scanJar(jar, dir, descriptor, names);
            }
            return;
        }
        Path base = path.endsWith(dir) ? path : path.resolve(dir);
        if (!Files.isDirectory(base)) {
            return;
        }
        Path classRoot = base;
        for (int i = 0; i < dir.split("/").length; i++) {
            classRoot = classRoot.getParent();
        }
        Path top = classRoot;
        try (Stream<Path> files = Files.walk(base)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                if (file.toString().endsWith(".class") && contains(Files.readAllBytes(file), descriptor)) {
                    names.add(className(top.relativize(file).toString().replace(File.separatorChar, '/')));
                }
            }
        }
    }

    private static void scanJar(JarFile jar, String dir, byte[] descriptor, TreeSet<String> names) throws IOException {
        for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
            JarEntry entry = e.nextElement();
            if (entry.getName().startsWith(dir + "/") && entry.getName().endsWith(".class")) {
                try (InputStream in = jar.getInputStream(entry)) {
                    if (contains(in.readAllBytes(), descriptor)) {
                        names.add(className(entry.getName()));
                    }
                }
            }
        }
    }

    private static String className(String path) {
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }

    private static boolean contains(byte[] data, byte[] part) {
        outer:
        for (int i = 0; i + part.length <= data.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }

    private static ClassLoader loader() {
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        return context != null ? context : JeiHost.class.getClassLoader();
    }

    // ---- helper implementations ----

    private record Helpers(State state) implements IJeiHelpers, IGuiHelper, IFocusFactory {
        @Override
        public IGuiHelper getGuiHelper() {
            return this;
        }

        @Override
        public IFocusFactory getFocusFactory() {
            return this;
        }

        @Override
        public IDrawable createDrawableItemLike(ItemLike item) {
            return new Drawable("item", item, 16, 16);
        }

        @Override
        public IDrawableStatic createDrawable(ResourceLocation texture, int u, int v, int width, int height) {
            return new Drawable("texture " + texture + " @" + u + "," + v, texture, width, height);
        }

        @Override
        public IDrawableAnimated createAnimatedDrawable(IDrawableStatic drawable, int ticksPerCycle,
                                                        IDrawableAnimated.StartDirection startDirection, boolean inverted) {
            return new Drawable("animated " + ticksPerCycle + " " + startDirection + (inverted ? " inverted" : ""),
                    drawable, drawable.getWidth(), drawable.getHeight());
        }

        @Override
        public <V> IFocus<V> createFocus(RecipeIngredientRole role, IIngredientType<V> type, V value) {
            return new Focus<>(role, type, value);
        }
    }

    public static final class Focus<V> implements IFocus<V> {
        private final RecipeIngredientRole role;
        private final IIngredientType<V> type;
        private final V value;

        Focus(RecipeIngredientRole role, IIngredientType<V> type, V value) {
            this.role = role;
            this.type = type;
            this.value = value;
        }

        @Override
        public RecipeIngredientRole getRole() {
            return role;
        }

        @Override
        public IIngredientType<V> getType() {
            return type;
        }

        @Override
        public V getValue() {
            return value;
        }

        @Override
        public String toString() {
            return role + " " + value;
        }
    }

    private static final class Runtime implements IJeiRuntime, IIngredientManager, IRecipesGui {
        private final State s;
        private final Helpers helpers;

        Runtime(State s, Helpers helpers) {
            this.s = s;
            this.helpers = helpers;
        }

        @Override
        public IIngredientManager getIngredientManager() {
            return this;
        }

        @Override
        public IJeiHelpers getJeiHelpers() {
            return helpers;
        }

        @Override
        public IRecipesGui getRecipesGui() {
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <V> Collection<V> getAllIngredients(IIngredientType<V> type) {
            synchronized (JeiHost.class) {
                return (Collection<V>) List.copyOf(s.ingredients.getOrDefault(type, List.of()));
            }
        }

        @Override
        public <V> void removeIngredientsAtRuntime(IIngredientType<V> type, Collection<V> remove) {
            synchronized (JeiHost.class) {
                List<Object> list = s.ingredients.computeIfAbsent(type, k -> new ArrayList<>());
                for (V value : remove) {
                    if (list.removeIf(existing -> sameIngredient(existing, value))) {
                        s.removed.computeIfAbsent(type, k -> new ArrayList<>()).add(value);
                    }
                }
            }
        }

        @Override
        public <V> void show(IFocus<V> focus) {
            synchronized (JeiHost.class) {
                s.shownFocuses.add(focus);
            }
        }
    }

    private static final class Lines implements ITooltipBuilder {
        final List<Component> lines = new ArrayList<>();

        @Override
        public void add(Component line) {
            lines.add(line);
        }
    }

    private static final class LayoutBuilder implements IRecipeLayoutBuilder {
        final List<Slot> slots = new ArrayList<>();

        @Override
        public IRecipeSlotBuilder addInputSlot(int x, int y) {
            return add(RecipeIngredientRole.INPUT, x, y);
        }

        @Override
        public IRecipeSlotBuilder addOutputSlot(int x, int y) {
            return add(RecipeIngredientRole.OUTPUT, x, y);
        }

        Slot add(RecipeIngredientRole role, int x, int y) {
            Slot slot = new Slot(role, x, y);
            slots.add(slot);
            return slot;
        }
    }

    private static final class GridHelper implements ICraftingGridHelper {
        @Override
        public List<IRecipeSlotBuilder> createAndSetInputs(IRecipeLayoutBuilder builder, List<List<ItemStack>> inputs, int width, int height) {
            List<IRecipeSlotBuilder> slots = new ArrayList<>();
            for (int i = 0; i < 9; i++) {
                slots.add(builder.addInputSlot(i % 3 * 18, i / 3 * 18));
            }
            boolean shapeless = width <= 0 || height <= 0;
            for (int i = 0; i < inputs.size() && i < 9; i++) {
                int index = shapeless ? (inputs.size() == 1 ? 4 : i) : (i / width) * 3 + i % width;
                slots.get(index).addItemStacks(inputs.get(i));
            }
            return slots;
        }

        @Override
        public IRecipeSlotBuilder createAndSetOutputs(IRecipeLayoutBuilder builder, List<ItemStack> outputs) {
            return builder.addOutputSlot(94, 18).addItemStacks(outputs);
        }
    }

    /** Collects ingredients (ItemStack copies and {@link FluidIngredient}s) in order. */
    public abstract static class Acceptor<T extends IIngredientAcceptor<T>> implements IIngredientAcceptor<T> {
        final List<Object> values = new ArrayList<>();

        abstract T self();

        public List<Object> values() {
            return Collections.unmodifiableList(values);
        }

        @Override
        public T addItemStack(ItemStack stack) {
            values.add(stack.copy());
            return self();
        }

        @Override
        public T addItemStacks(List<ItemStack> stacks) {
            stacks.forEach(this::addItemStack);
            return self();
        }

        @Override
        public T addIngredients(Ingredient ingredient) {
            for (ItemStack stack : ingredient.getItems()) {
                addItemStack(stack);
            }
            return self();
        }

        @Override
        public T addFluidStack(Fluid fluid, long amount, DataComponentPatch components) {
            values.add(new FluidIngredient(fluid, amount, components));
            return self();
        }
    }

    public static final class Overrides extends Acceptor<Overrides> {
        @Override
        Overrides self() {
            return this;
        }
    }

    /** One laid-out slot: role, position, ingredients, name, settings, and display overrides. */
    public static final class Slot extends Acceptor<IRecipeSlotBuilder> implements IRecipeSlotBuilder, IRecipeSlotDrawable {
        private final RecipeIngredientRole role;
        private final int x;
        private final int y;
        private final List<IRecipeSlotRichTooltipCallback> tooltipCallbacks = new ArrayList<>();
        private String name;
        private String background;
        private IDrawable overlay;
        private long fluidCapacity;
        private Overrides overrides;
        private int displayIndex;

        Slot(RecipeIngredientRole role, int x, int y) {
            this.role = role;
            this.x = x;
            this.y = y;
        }

        @Override
        IRecipeSlotBuilder self() {
            return this;
        }

        public RecipeIngredientRole role() {
            return role;
        }

        public int x() {
            return x;
        }

        public int y() {
            return y;
        }

        public String background() {
            return background;
        }

        public IDrawable overlay() {
            return overlay;
        }

        public long fluidCapacity() {
            return fluidCapacity;
        }

        public List<Object> displayOverrides() {
            return overrides == null ? List.of() : overrides.values();
        }

        /** Picks which ingredient is displayed (as JEI's cycling would). */
        public void setDisplayIndex(int index) {
            this.displayIndex = index;
        }

        /** Lines the rich tooltip callbacks add. */
        public List<Component> tooltip() {
            Lines lines = new Lines();
            tooltipCallbacks.forEach(callback -> callback.onRichTooltip(this, lines));
            return lines.lines;
        }

        @Override
        public IRecipeSlotBuilder setStandardSlotBackground() {
            background = "standard";
            return this;
        }

        @Override
        public IRecipeSlotBuilder setOutputSlotBackground() {
            background = "output";
            return this;
        }

        @Override
        public IRecipeSlotBuilder setBackground(IDrawable drawable, int xOffset, int yOffset) {
            background = String.valueOf(drawable);
            return this;
        }

        @Override
        public IRecipeSlotBuilder setOverlay(IDrawable drawable, int xOffset, int yOffset) {
            overlay = drawable;
            return this;
        }

        @Override
        public IRecipeSlotBuilder setFluidRenderer(long capacity, boolean showCapacity, int width, int height) {
            fluidCapacity = capacity;
            return this;
        }

        @Override
        public IRecipeSlotBuilder setSlotName(String slotName) {
            name = slotName;
            return this;
        }

        @Override
        public IRecipeSlotBuilder addRichTooltipCallback(IRecipeSlotRichTooltipCallback callback) {
            tooltipCallbacks.add(callback);
            return this;
        }

        @Override
        public Optional<ItemStack> getDisplayedItemStack() {
            List<ItemStack> stacks = (overrides != null && !overrides.values.isEmpty() ? overrides.values : values).stream()
                    .filter(ItemStack.class::isInstance).map(ItemStack.class::cast).toList();
            return stacks.isEmpty() ? Optional.empty() : Optional.of(stacks.get(Math.floorMod(displayIndex, stacks.size())));
        }

        @Override
        public Optional<String> getSlotName() {
            return Optional.ofNullable(name);
        }

        @Override
        public IIngredientAcceptor<?> createDisplayOverrides() {
            overrides = new Overrides();
            return overrides;
        }

        @Override
        public String toString() {
            return role + "@" + x + "," + y + (name == null ? "" : " " + name) + " " + values;
        }
    }
}
