// Stand-in for JEI's plugin host (not the real library): finds @JeiPlugin classes, runs their registration, keeps the results.
package mezz.jei.api;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Stream;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IIngredientAcceptor;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableAnimated;
import mezz.jei.api.gui.drawable.IDrawableStatic;
import mezz.jei.api.gui.handlers.IGuiClickableArea;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.gui.ingredient.ICraftingGridHelper;
import mezz.jei.api.gui.ingredient.IRecipeSlotDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotRichTooltipCallback;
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
import mezz.jei.api.runtime.IIngredientManager;
import mezz.jei.api.runtime.IJeiRuntime;
import mezz.jei.api.runtime.IRecipesGui;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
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
 * recorded in {@link #failures()} and the run goes on. What was registered is readable through the getters.
 */
public final class JeiHost {
    private static final IFocusGroup NO_FOCUSES = new IFocusGroup() {
    };
    private static final Helpers HELPERS = new Helpers();
    private static State state = new State();

    private JeiHost() {
    }

    public record Failure(ResourceLocation plugin, String phase, Throwable error) {
    }

    public record CategoryEntry(IRecipeCategory<?> category) {
    }

    /** A fluid placed in a recipe slot. */
    public record FluidIngredient(Fluid fluid, long amount, DataComponentPatch components) {
    }

    /** What one run registered; it is also every registration, the crafting category and the runtime handed to plugins. */
    private static final class State implements ISubtypeRegistration, IExtraIngredientRegistration, IRecipeCategoryRegistration,
            IExtendableCraftingRecipeCategory, IRecipeRegistration, IRecipeCatalystRegistration, IGuiHandlerRegistration,
            IJeiRuntime, IIngredientManager, IRecipesGui {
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

        @Override
        public void registerSubtypeInterpreter(IIngredientType<ItemStack> type, Item item, ISubtypeInterpreter<ItemStack> interpreter) {
            subtypes.put(item, interpreter);
        }

        @Override
        public void addExtraItemStacks(Collection<ItemStack> stacks) {
            stacks.forEach(stack -> extraStacks.add(stack.copy()));
        }

        @Override
        public void addRecipeCategories(IRecipeCategory<?>... added) {
            for (IRecipeCategory<?> category : added) {
                if (categories.putIfAbsent(category.getRecipeType(), category) != null) {
                    throw new IllegalStateException("Duplicate recipe category " + category.getRecipeType().getUid());
                }
            }
        }

        @Override
        public <R extends CraftingRecipe> void addExtension(Class<? extends R> recipeClass, ICraftingCategoryExtension<R> extension) {
            craftingExtensions.put(recipeClass, extension);
        }

        @Override
        public <T> void addRecipes(RecipeType<T> recipeType, List<T> added) {
            if (recipeType == null) {
                throw new IllegalArgumentException("Recipes added with a null recipe type");
            }
            recipes.computeIfAbsent(recipeType, k -> new ArrayList<>()).addAll(added);
        }

        @Override
        public void addRecipeCatalyst(ItemStack catalyst, RecipeType<?>... types) {
            for (RecipeType<?> type : types) {
                catalysts.computeIfAbsent(type, k -> new ArrayList<>()).add(catalyst.copy());
            }
        }

        @Override
        public <T extends AbstractContainerScreen<?>> void addGuiContainerHandler(Class<? extends T> guiClass, IGuiContainerHandler<T> handler) {
            guiHandlers.computeIfAbsent(guiClass, k -> new ArrayList<>()).add(handler);
        }

        @Override
        public IJeiHelpers getJeiHelpers() {
            return HELPERS;
        }

        @Override
        public IIngredientManager getIngredientManager() {
            return this;
        }

        @Override
        public IRecipesGui getRecipesGui() {
            return this;
        }

        /** Removes matching ingredients from the list; those that were in it are kept as removed. */
        @Override
        public <V> void removeIngredientsAtRuntime(IIngredientType<V> type, Collection<V> remove) {
            List<Object> list = ingredients.computeIfAbsent(type, k -> new ArrayList<>());
            for (V value : remove) {
                if (list.removeIf(existing -> sameIngredient(existing, value))) {
                    removed.computeIfAbsent(type, k -> new ArrayList<>()).add(value);
                }
            }
        }

        /** Opening the recipes screen: nothing to show here. */
        @Override
        public <V> void show(IFocus<V> focus) {
        }
    }

    // ---- entry point ----

    /** A class that cannot be instantiated is skipped and recorded as a failure of phase "create " + class name. */
    public static synchronized void run() {
        State s = new State();
        state = s;
        for (Class<?> cls : findAnnotatedClasses(JeiPlugin.class, "fenrerel")) {
            try {
                s.plugins.add((IModPlugin) cls.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
                s.failures.add(new Failure(null, "create " + cls.getName(), e));
            }
        }
        phase(s, "registerItemSubtypes", p -> p.registerItemSubtypes(s));
        phase(s, "registerExtraIngredients", p -> p.registerExtraIngredients(s));
        phase(s, "registerCategories", p -> p.registerCategories(s));
        phase(s, "registerVanillaCategoryExtensions", p -> p.registerVanillaCategoryExtensions(() -> s));
        phase(s, "registerRecipes", p -> p.registerRecipes(s));
        phase(s, "registerRecipeCatalysts", p -> p.registerRecipeCatalysts(s));
        phase(s, "registerGuiHandlers", p -> p.registerGuiHandlers(s));
        List<Object> items = new ArrayList<>(BuiltInRegistries.ITEM.stream().map(ItemStack::new).filter(st -> !st.isEmpty()).toList());
        items.addAll(s.extraStacks);
        s.ingredients.put(VanillaTypes.ITEM_STACK, items);
        s.ingredients.put(NeoForgeTypes.FLUID_STACK, new ArrayList<>(BuiltInRegistries.FLUID.stream().map(f -> new FluidStack(f, 1000)).filter(f -> !f.isEmpty()).toList()));
        phase(s, "onRuntimeAvailable", p -> p.onRuntimeAvailable(s));
    }

    private static void phase(State s, String name, Consumer<IModPlugin> call) {
        for (IModPlugin plugin : s.plugins) {
            try {
                call.accept(plugin);
            } catch (RuntimeException | LinkageError e) {
                s.failures.add(new Failure(plugin.getPluginUid(), name, e));
            }
        }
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

    /** Every category in registration order. */
    public static synchronized List<CategoryEntry> categories() {
        return state.categories.values().stream().map(CategoryEntry::new).toList();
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

    /** Click areas the handlers registered for exactly this screen's class report. */
    @SuppressWarnings("unchecked")
    public static synchronized List<IGuiClickableArea> clickableAreas(AbstractContainerScreen<?> screen, double mouseX, double mouseY) {
        return fromHandlers(screen, handler -> handler.getGuiClickableAreas(screen, mouseX, mouseY));
    }

    /** Extra (exclusion) areas the handlers registered for exactly this screen's class report. */
    @SuppressWarnings("unchecked")
    public static synchronized List<Rect2i> extraAreas(AbstractContainerScreen<?> screen) {
        return fromHandlers(screen, handler -> handler.getGuiExtraAreas(screen));
    }

    @SuppressWarnings("rawtypes")
    private static <R> List<R> fromHandlers(AbstractContainerScreen<?> screen, Function<IGuiContainerHandler, Collection<R>> get) {
        return state.guiHandlers.getOrDefault(screen.getClass(), List.of()).stream().flatMap(h -> get.apply(h).stream()).toList();
    }

    @SuppressWarnings("unchecked")
    public static synchronized <V> List<V> removedIngredients(IIngredientType<V> type) {
        return (List<V>) List.copyOf(state.removed.getOrDefault(type, List.of()));
    }

    /** Runs the category's setRecipe for one recipe and returns the slots it made. */
    public static <T> List<Slot> layout(RecipeType<T> type, T recipe) {
        IRecipeCategory<T> category = category(type);
        if (category == null) {
            throw new IllegalArgumentException("No category for " + type.getUid());
        }
        Layout builder = new Layout();
        category.setRecipe(builder, recipe, NO_FOCUSES);
        return List.copyOf(builder.slots);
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
        Layout builder = new Layout();
        extension.setRecipe(holder, builder, new GridHelper(), NO_FOCUSES);
        // JEI calls this again whenever the shown ingredients cycle; here it runs once, right
        // after setRecipe, with the slots that setRecipe made.
        extension.onDisplayedIngredientsUpdate(holder, List.<IRecipeSlotDrawable>copyOf(builder.slots), NO_FOCUSES);
        return List.copyOf(builder.slots);
    }

    // ---- classpath scan ----

    /** Classes in the package's class folders that name the annotation and carry it at run time, sorted by name. */
    public static List<Class<?>> findAnnotatedClasses(Class<? extends Annotation> annotation, String packagePrefix) {
        String descriptor = "L" + annotation.getName().replace('.', '/') + ";";
        ClassLoader loader = JeiHost.class.getClassLoader();
        TreeSet<String> names = new TreeSet<>();
        try {
            for (URL root : Collections.list(loader.getResources(packagePrefix.replace('.', '/')))) {
                if (!root.getProtocol().equals("file")) {
                    continue;
                }
                Path base = Path.of(root.toURI());
                try (Stream<Path> files = Files.walk(base)) {
                    for (Path file : (Iterable<Path>) files::iterator) {
                        String path = base.relativize(file).toString();
                        if (path.endsWith(".class") && new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains(descriptor)) {
                            names.add(packagePrefix + "." + path.substring(0, path.length() - ".class".length()).replace(File.separatorChar, '.'));
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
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

    // ---- helper implementations ----

    /** Drawables draw nothing here. */
    private static final class Helpers implements IJeiHelpers, IGuiHelper, IFocusFactory {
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
            return (graphics, x, y) -> {
            };
        }

        @Override
        public IDrawableStatic createDrawable(ResourceLocation texture, int u, int v, int width, int height) {
            return (graphics, x, y) -> {
            };
        }

        @Override
        public IDrawableAnimated createAnimatedDrawable(IDrawableStatic drawable, int ticksPerCycle,
                                                        IDrawableAnimated.StartDirection startDirection, boolean inverted) {
            return (graphics, x, y) -> {
            };
        }

        @Override
        public <V> IFocus<V> createFocus(RecipeIngredientRole role, IIngredientType<V> type, V value) {
            return new Focus<>(role, type, value);
        }
    }

    private record Focus<V>(RecipeIngredientRole role, IIngredientType<V> type, V value) implements IFocus<V> {
    }

    private static final class Layout implements IRecipeLayoutBuilder {
        final List<Slot> slots = new ArrayList<>();

        /**
         * Slot positions are dropped here and slots are only listed in the order they were added,
         * whereas JEI places each slot at the given x and y.
         */
        @Override
        public IRecipeSlotBuilder addInputSlot(int x, int y) {
            return add();
        }

        @Override
        public IRecipeSlotBuilder addOutputSlot(int x, int y) {
            return add();
        }

        private Slot add() {
            Slot slot = new Slot();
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
                // JEI's own crafting grid helper centers narrow recipes, but here shaped inputs
                // fill from the top-left, row by row, at the recipe width. A 1-wide, 3-tall recipe
                // lands in slots 0, 3 and 6, where JEI uses 1, 4 and 7, and a one-row recipe stays
                // in the top row. Shapeless inputs of two to four take slots 0 to 3 instead of
                // JEI's 0, 1, 3 and 4. A single shapeless input goes to the center slot 4 in both.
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

    /** One laid-out slot: its ingredients in order (ItemStack copies and {@link FluidIngredient}s), name, tooltip and display overrides. */
    public static final class Slot implements IRecipeSlotBuilder, IRecipeSlotDrawable {
        private final List<Object> values = new ArrayList<>();
        private final List<IRecipeSlotRichTooltipCallback> tooltipCallbacks = new ArrayList<>();
        private String name;
        private Slot overrides;

        public List<Object> values() {
            return Collections.unmodifiableList(values);
        }

        public List<Object> displayOverrides() {
            return overrides == null ? List.of() : overrides.values();
        }

        /** Lines the rich tooltip callbacks add. */
        public List<Component> tooltip() {
            List<Component> lines = new ArrayList<>();
            tooltipCallbacks.forEach(callback -> callback.onRichTooltip(this, lines::add));
            return lines;
        }

        @Override
        public IRecipeSlotBuilder addItemStack(ItemStack stack) {
            values.add(stack.copy());
            return this;
        }

        @Override
        public IRecipeSlotBuilder addItemStacks(List<ItemStack> stacks) {
            stacks.forEach(this::addItemStack);
            return this;
        }

        @Override
        public IRecipeSlotBuilder addIngredients(Ingredient ingredient) {
            return addItemStacks(List.of(ingredient.getItems()));
        }

        @Override
        public IRecipeSlotBuilder addFluidStack(Fluid fluid, long amount, DataComponentPatch components) {
            values.add(new FluidIngredient(fluid, amount, components));
            return this;
        }

        /**
         * These display setters return the slot without storing anything, so backgrounds, overlays
         * and fluid renderer sizes have no effect here; JEI draws them and scales fluid amounts
         * against the capacity.
         */
        @Override
        public IRecipeSlotBuilder setStandardSlotBackground() {
            return this;
        }

        @Override
        public IRecipeSlotBuilder setOutputSlotBackground() {
            return this;
        }

        @Override
        public IRecipeSlotBuilder setBackground(IDrawable drawable, int xOffset, int yOffset) {
            return this;
        }

        @Override
        public IRecipeSlotBuilder setOverlay(IDrawable drawable, int xOffset, int yOffset) {
            return this;
        }

        @Override
        public IRecipeSlotBuilder setFluidRenderer(long capacity, boolean showCapacity, int width, int height) {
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

        /** The first item stack shown: from the display overrides when set, else from the ingredients. */
        @Override
        public Optional<ItemStack> getDisplayedItemStack() {
            // JEI returns the stack currently shown, which cycles through the slot's ingredients
            // over time; this always picks the first item stack in list order.
            return (overrides != null && !overrides.values.isEmpty() ? overrides.values : values).stream()
                    .filter(ItemStack.class::isInstance).map(ItemStack.class::cast).findFirst();
        }

        @Override
        public Optional<String> getSlotName() {
            return Optional.ofNullable(name);
        }

        @Override
        public IIngredientAcceptor<?> createDisplayOverrides() {
            overrides = new Slot();
            return overrides;
        }
    }
}
