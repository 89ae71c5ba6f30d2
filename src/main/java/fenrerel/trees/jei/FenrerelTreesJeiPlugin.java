/*
 * Builds JEI recipe previews for eight machine names and registers their categories, catalysts,
 * screen click areas and item subtypes. Each name in MACHINES becomes one RecipeType in TYPES, and
 * every recipe path, catalyst lookup and click-area lookup is keyed by that name. The recipe lists
 * come from build(), which reads the machine process tables and drops routes whose optional crop
 * tag has no items. Once the runtime exists, the same tag check hides those beverages' fluids and
 * buckets from the ingredient list. The static runtime field links JEI's lifecycle callbacks to
 * showCraftingRecipe, which other code can call at any time.
 */
package fenrerel.trees.jei;

import fenrerel.core.client.MachineScreen;
import fenrerel.core.data.BeverageData;
import fenrerel.core.data.VariantData;
import fenrerel.core.registry.FenrerelDataComponents;
import fenrerel.core.registry.CoreContent;
import fenrerel.design.client.screen.GlassworkerScreen;
import fenrerel.design.client.screen.PanelworkerScreen;
import fenrerel.design.client.screen.WoodworkerScreen;
import fenrerel.design.data.DesignCatalog;
import fenrerel.design.data.DesignMaterialCatalog;
import fenrerel.design.data.DesignerMaterialTags;
import fenrerel.trees.client.screen.BreweryScreen;
import fenrerel.trees.client.screen.DistilleryScreen;
import fenrerel.trees.client.screen.LumbermillScreen;
import fenrerel.trees.client.screen.PressScreen;
import fenrerel.trees.item.GlasswareItem;
import fenrerel.trees.machine.FenrerelTreesMachineProcesses;
import fenrerel.trees.registry.FenrerelTreesContent;
import fenrerel.trees.registry.FenrerelTreesFluids;
import fenrerel.trees.registry.FenrerelTreesMachines;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.handlers.IGuiClickableArea;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.ingredients.subtypes.ISubtypeInterpreter;
import mezz.jei.api.ingredients.subtypes.UidContext;
import mezz.jei.api.neoforge.NeoForgeTypes;
import mezz.jei.api.recipe.IFocus;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.ISubtypeRegistration;
import mezz.jei.api.runtime.IIngredientManager;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * JEI discovers this class through the annotation, calls the register methods while loading, and
 * calls onRuntimeAvailable once its runtime is ready.
 */
@JeiPlugin
public final class FenrerelTreesJeiPlugin implements IModPlugin {
    /**
     * Set when the runtime becomes available and cleared when it goes away; volatile so a read on
     * another thread sees the latest value, and readers copy it to a local before use.
     */
    private static volatile IJeiRuntime runtime;
    /**
     * Order matters: categories, catalysts and the recipe map in build() are all filled in this
     * order; each name is also the recipe type path and the machine key passed to add.
     */
    public static final List<String> MACHINES = List.of(
            "press", "brewery", "distillery", "lumbermill", "woodworker", "panelworker", "glassworker", "bottler"
    );
    /**
     * The int is the GUI width used to centre the title click area; bottler has no entry, so no
     * click area is offered for it.
     */
    public static final Map<String, ClickArea> CLICK_AREAS = Map.of(
            "press", ClickArea.title(194),
            "brewery", ClickArea.title(228),
            "distillery", ClickArea.title(224),
            "lumbermill", ClickArea.title(220),
            "woodworker", ClickArea.title(320),
            "panelworker", ClickArea.title(320),
            "glassworker", ClickArea.title(320)
    );
    /**
     * An 18x18 area at (92, 50), added only for machines whose name ends in "worker".
     */
    public static final ClickArea WORKER_OPERATION_AREA = ClickArea.fixed(92, 50, 18, 18);

    private static final Map<String, RecipeType<FenrerelTreesJeiRecipe>> TYPES = types();

    /**
     * Map.copyOf makes the result unmodifiable and does not keep the LinkedHashMap order, but
     * TYPES is only read by name.
     */
    private static Map<String, RecipeType<FenrerelTreesJeiRecipe>> types() {
        Map<String, RecipeType<FenrerelTreesJeiRecipe>> values = new LinkedHashMap<>();
        for (String machine : MACHINES) {
            values.put(machine, RecipeType.create("binnietrees", machine, FenrerelTreesJeiRecipe.class));
        }
        return Map.copyOf(values);
    }
    @Override
    public ResourceLocation getPluginUid() {
        return ResourceLocation.fromNamespaceAndPath("binnietrees", "jei");
    }

    @Override
    public void onRuntimeAvailable(IJeiRuntime jeiRuntime) {
        // Stored before hiding ingredients so showCraftingRecipe can work as soon as JEI is ready.
        runtime = jeiRuntime;
        hideUnavailableOptionalBeverages(jeiRuntime);
    }

    @Override
    public void onRuntimeUnavailable() {
        runtime = null;
    }

    /**
     * For each tagged fruit route whose tag resolves to no items, removes the 1000 mB juice and
     * alcohol fluid stacks and their buckets from JEI's list; a beverage that beverage() returns
     * as null is skipped.
     */
    private static void hideUnavailableOptionalBeverages(IJeiRuntime jeiRuntime) {
        IIngredientManager ingredients = jeiRuntime.getIngredientManager();
        for (FenrerelTreesMachineProcesses.TaggedFruitPressOperation operation : FenrerelTreesMachineProcesses.taggedFruitPressOperations()) {
            // A tag with at least one item means the crop is present, so its beverages stay
            // visible.
            if (Ingredient.of(operation.tag()).getItems().length != 0) {
                continue;
            }
            FenrerelTreesFluids.BeverageFluid juice = FenrerelTreesFluids.beverage("juice", operation.juice());
            // The alcohol beverage is looked up under the same juice name, so one missing crop
            // hides both its juice and its wine.
            FenrerelTreesFluids.BeverageFluid wine = FenrerelTreesFluids.beverage("alcohol", operation.juice());
            // The ingredient list holds each registered fluid as a plain stack, without the
            // beverage component that juice.stack adds, so the plain stack is removed.
            if (juice != null) {
                ingredients.removeIngredientsAtRuntime(NeoForgeTypes.FLUID_STACK, List.of(new FluidStack(juice.fluid(), 1000)));
                ingredients.removeIngredientsAtRuntime(VanillaTypes.ITEM_STACK, List.of(new ItemStack(juice.bucket())));
            }
            if (wine != null) {
                ingredients.removeIngredientsAtRuntime(NeoForgeTypes.FLUID_STACK, List.of(new FluidStack(wine.fluid(), 1000)));
                ingredients.removeIngredientsAtRuntime(VanillaTypes.ITEM_STACK, List.of(new ItemStack(wine.bucket())));
            }
        }
    }

    /**
     * Returns false when JEI is not running or the stack is empty; otherwise it opens the recipe
     * screen focused on the stack as an output and returns true.
     */
    public static boolean showCraftingRecipe(ItemStack output) {
        IJeiRuntime current = runtime;
        if (current == null || output.isEmpty()) {
            return false;
        }
        IFocus<ItemStack> focus = current.getJeiHelpers().getFocusFactory().createFocus(
                RecipeIngredientRole.OUTPUT, VanillaTypes.ITEM_STACK, output.copyWithCount(1));
        current.getRecipesGui().show(focus);
        return true;
    }

    @Override
    public void registerItemSubtypes(ISubtypeRegistration registration) {
        // A beverage component takes precedence over everything else; glassware combines its
        // variant with the held beverage, or "empty" when no beverage data is found, for example
        // "X|empty".
        ISubtypeInterpreter<ItemStack> variants = new ISubtypeInterpreter<>() {
            @Override
            public Object getSubtypeData(ItemStack stack, UidContext context) {
                BeverageData beverage = stack.get(FenrerelDataComponents.BEVERAGE);
                if (beverage != null) {
                    return beverage.beverage();
                }
                VariantData variant = stack.get(FenrerelDataComponents.VARIANT);
                if (stack.getItem() instanceof GlasswareItem glassware) {
                    FluidStack fluid = glassware.fluid(stack);
                    BeverageData fluidData = FenrerelTreesFluids.data(fluid);
                    return variant + "|" + (fluidData == null ? "empty" : fluidData.beverage());
                }
                // May be null when the stack has neither component; the legacy method turns null
                // into an empty string.
                return variant;
            }

            @Override
            public String getLegacyStringSubtypeInfo(ItemStack stack, UidContext context) {
                Object data = getSubtypeData(stack, context);
                return data == null ? "" : data.toString();
            }
        };
        registration.registerSubtypeInterpreter(FenrerelTreesContent.FOOD.get(), variants);
        registration.registerSubtypeInterpreter(FenrerelTreesContent.GLASSWARE.get(), variants);
        // Glass subtypes depend only on the held fluid's beverage, or "empty", so this interpreter
        // never returns null and toString is safe.
        registration.registerSubtypeInterpreter(CoreContent.GLASS.get(), new ISubtypeInterpreter<>() {
            @Override
            public Object getSubtypeData(ItemStack stack, UidContext context) {
                FluidStack fluid = CoreContent.GLASS.get().fluid(stack);
                BeverageData data = FenrerelTreesFluids.data(fluid);
                return data == null ? "empty" : data.beverage();
            }

            @Override
            public String getLegacyStringSubtypeInfo(ItemStack stack, UidContext context) {
                return getSubtypeData(stack, context).toString();
            }
        });
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        IGuiHelper guiHelper = registration.getJeiHelpers().getGuiHelper();
        for (String machine : MACHINES) {
            registration.addRecipeCategories(new FenrerelTreesJeiCategory(machine, TYPES.get(machine), guiHelper));
        }
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        for (String machine : MACHINES) {
            // The bottler catalyst is the block registered as forestry:bottler; the block registry
            // returns air for unknown ids, so without that block the category gets no catalyst but
            // is still registered.
            if (machine.equals("bottler")) {
                Block block = BuiltInRegistries.BLOCK.get(
                        ResourceLocation.fromNamespaceAndPath("forestry", "bottler"));
                if (block != Blocks.AIR) {
                    registration.addRecipeCatalyst(block, TYPES.get(machine));
                }
                continue;
            }
            // Every other machine must have a block in the machine registry under its name.
            registration.addRecipeCatalyst(FenrerelTreesMachines.REGISTRY.block(machine).get(), TYPES.get(machine));
        }
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // build() runs each time recipes are registered and returns one list per machine, even an
        // empty one.
        build().forEach((machine, recipes) -> registration.addRecipes(TYPES.get(machine), recipes));
    }

    @Override
    public void registerGuiHandlers(IGuiHandlerRegistration registration) {
        // The bottler has no screen here, so it gets no handler.
        registration.addGuiContainerHandler(PressScreen.class, handler());
        registration.addGuiContainerHandler(BreweryScreen.class, handler());
        registration.addGuiContainerHandler(DistilleryScreen.class, handler());
        registration.addGuiContainerHandler(LumbermillScreen.class, handler());
        registration.addGuiContainerHandler(WoodworkerScreen.class, handler());
        registration.addGuiContainerHandler(PanelworkerScreen.class, handler());
        registration.addGuiContainerHandler(GlassworkerScreen.class, handler());
    }

    private static <S extends MachineScreen> IGuiContainerHandler<S> handler() {
        return new IGuiContainerHandler<>() {
            @Override
            public List<Rect2i> getGuiExtraAreas(S screen) {
                // Ledger rectangles are reported as extra areas so JEI keeps its overlays out of
                // them.
                return screen.ledgerAreas();
            }

            @Override
            public Collection<IGuiClickableArea> getGuiClickableAreas(S screen, double mouseX, double mouseY) {
                // This assumes the menu's machine id path matches a MACHINES name.
                String machine = screen.getMenu().machineId().getPath();
                RecipeType<FenrerelTreesJeiRecipe> type = TYPES.get(machine);
                ClickArea descriptor = CLICK_AREAS.get(machine);
                // Machines without a type or click area, such as bottler, get no clickable areas.
                if (type == null || descriptor == null) {
                    return List.of();
                }
                // The font width of the title decides how wide the centred title area is; see
                // ClickArea.resolve.
                ClickArea title = descriptor.resolve(
                        Minecraft.getInstance().font.width(screen.getTitle()));
                IGuiClickableArea titleArea = IGuiClickableArea.createBasic(
                        title.x(), title.y(), title.width(), title.height(), type);
                // The woodworker, panelworker and glassworker names end in "worker" and also get
                // the fixed operation-slot area.
                return machine.endsWith("worker")
                        ? List.of(titleArea,
                                IGuiClickableArea.createBasic(
                                        WORKER_OPERATION_AREA.x(), WORKER_OPERATION_AREA.y(),
                                        WORKER_OPERATION_AREA.width(), WORKER_OPERATION_AREA.height(), type))
                        : List.of(titleArea);
            }
        };
    }

    /**
     * Collects preview recipes for every machine in sections: lumbermill, press, tagged press,
     * brewery, distillery, designers, then bottler. A list is made for each machine first, because
     * add and the direct inserts call all.get(machine) with no null check.
     */
    private static Map<String, List<FenrerelTreesJeiRecipe>> build() {
        Map<String, List<FenrerelTreesJeiRecipe>> recipes = new LinkedHashMap<>();
        for (String machine : MACHINES) {
            recipes.put(machine, new ArrayList<>());
        }

        // Scans every registered item, keeps those in the logs tag, and sorts them by registry id
        // so the recipe order does not depend on registry order.
        BuiltInRegistries.ITEM.stream()
                .map(ItemStack::new)
                .filter(stack -> stack.is(ItemTags.LOGS))
                .sorted(Comparator.comparing(stack -> BuiltInRegistries.ITEM
                        .getKey(stack.getItem()).toString()))
                .forEach(log -> {
                    // Logs with no lumbermill output produce no recipe.
                    ItemStack planks = FenrerelTreesMachineProcesses.lumbermillOutput(log);
                    if (!planks.isEmpty()) {
                        // Resource paths cannot contain ':', so minecraft:oak_log gives the id
                        // binnietrees:jei/lumbermill/minecraft/oak_log.
                        add(recipes, "lumbermill",
                                BuiltInRegistries.ITEM.getKey(log.getItem()).toString().replace(':', '/'),
                                List.of(log), List.of(), List.of(),
                                List.of(planks,
                                        new ItemStack(FenrerelTreesContent.BARK.get(), 2),
                                        new ItemStack(FenrerelTreesContent.SAWDUST.get(), 2)),
                                List.of(new FluidStack(Fluids.WATER, 300)), List.of(), 30, 30,
                                "5 mB minimum to progress; drains up to 10 mB "
                                        + "per tick (300 mB nominal total)");
                    }
                });

        FenrerelTreesMachineProcesses.fruitPressOperations().forEach(operation -> {
            // Press routes whose input variant is not a registered fruit food are skipped.
            if (!FenrerelTreesContent.FRUIT_FOODS.containsKey(operation.inputVariant())) {
                return;
            }
            add(recipes, "press", operation.inputVariant(),
                    List.of(FenrerelTreesContent.fruitStack(operation.inputVariant())),
                    List.of(), List.of(), List.of(), List.of(),
                    List.of(FenrerelTreesMachineProcesses.beverageStack("juice", operation.juice(),
                            operation.outputAmount())),
                    50, 20, "Forestry squeezer provenance: "
                            + operation.sourceSqueezerTime() + " ticks, mulch "
                            + operation.sourceMulchChance() + "%"
                            + (operation.sourceWasSeedOil()
                            ? "; source seed oil amount doubled for Fruit Press" : ""));
        });
        // Tag-based press routes are built directly because add always passes empty ingredient
        // lists; here the tag ingredient goes into the first trailing list and the item input list
        // is empty.
        FenrerelTreesMachineProcesses.taggedFruitPressOperations().forEach(operation -> {
            Ingredient input = Ingredient.of(operation.tag());
            // An empty tag means the optional crop is absent, matching what
            // hideUnavailableOptionalBeverages removes.
            if (input.getItems().length == 0) {
                return;
            }
            recipes.get("press").add(new FenrerelTreesJeiRecipe(
                    ResourceLocation.fromNamespaceAndPath("binnietrees",
                            "jei/press/tag/" + operation.juice()),
                    "press", List.of(), List.of(), List.of(), List.of(),
                    List.of(), List.of(FenrerelTreesMachineProcesses.beverageStack(
                    "juice", operation.juice(), operation.outputAmount())),
                    50, 20, -1, "1.12 ore-dictionary fruit route modernized as #"
                    + operation.inputTag(), List.of(input), List.of(), List.of()));
        });

        FenrerelTreesMachineProcesses.breweryFermentations().forEach(operation -> {
            // Keeps the text after the last '/': "a/b" gives "b", and a value with no '/' is kept
            // whole because lastIndexOf returns -1.
            String input = operation.inputBeverage().substring(operation.inputBeverage().lastIndexOf('/') + 1);
            if (!optionalCropAvailable(input)) {
                return;
            }
            add(recipes, "brewery", "fermentation_" + input,
                    List.of(), List.of(), List.of(new ItemStack(FenrerelTreesContent.YEAST.get())), List.of(),
                    List.of(FenrerelTreesMachineProcesses.beverageStack("juice", input, 1000)),
                    List.of(FenrerelTreesMachineProcesses.beverageStack("alcohol", operation.outputAlcohol(), 1000)),
                    800, 20, "Source BreweryRecipe: one bucket, standard yeast, no grains or ingredient");
        });
        FenrerelTreesMachineProcesses.breweryGrainOperations().forEach(operation -> {
            ItemStack grain = breweryGrain(operation.grain());
            ItemStack yeast = new ItemStack("lager_yeast".equals(operation.yeast())
                    ? FenrerelTreesContent.LAGER_YEAST.get() : FenrerelTreesContent.YEAST.get());
            // Grain is always shown as two items; hops are added only when the operation names an
            // ingredient.
            List<ItemStack> inputs = operation.ingredient().isEmpty()
                    ? List.of(grain.copyWithCount(2))
                    : List.of(grain.copyWithCount(2), new ItemStack(FenrerelTreesContent.HOPS.get()));
            add(recipes, "brewery", "grain_" + operation.outputAlcohol(), inputs, List.of(), List.of(yeast), List.of(),
                    List.of(new FluidStack(Fluids.WATER, 1000)),
                    List.of(FenrerelTreesMachineProcesses.beverageStack("alcohol", operation.outputAlcohol(), 1000)),
                    800, 20, "Source BrewedGrainRecipe: at least two matching grains; all occupied source crafting slots are consumed");
        });

        List<FenrerelTreesMachineProcesses.DistillationRoute> distillation = FenrerelTreesMachineProcesses
                .distillationRoutes();
        // The loop index is part of the id so routes with the same input and mode still get
        // distinct ids.
        for (int index = 0; index < distillation.size(); index++) {
            FenrerelTreesMachineProcesses.DistillationRoute route = distillation.get(index);
            FenrerelTreesMachineProcesses.BeverageIdentity identity =
                    FenrerelTreesMachineProcesses.beverageIdentity(route.inputBeverage());
            String category = identity.category();
            String value = identity.value();
            // Non-alcohol inputs are always listed; alcohol inputs are dropped when their optional
            // crop tag is empty.
            if (!category.equals("alcohol") || optionalCropAvailable(value)) {
                add(recipes, "distillery",
                        String.format(Locale.ROOT, "%03d_%s_%d",
                                index, value, route.mode()),
                        List.of(), List.of(), List.of(), List.of(),
                        List.of(FenrerelTreesMachineProcesses.beverageStack(category, value, 1000)),
                        List.of(FenrerelTreesMachineProcesses.beverageStack("spirit",
                                route.outputSpirit(), route.outputAmount())),
                        2000 + 800 * route.mode(), 2, route.mode(), "distillery level " + (route.mode() + 1));
            }
        }

        // Woodworker and panelworker share the wood tag, wood materials and wood wax adhesive;
        // glassworker uses glass materials and glass fittings.
        addDesignerRecipe(recipes, "woodworker", DesignerMaterialTags.WOOD,
                DesignMaterialCatalog.woodMaterialStacks(), new ItemStack(FenrerelTreesContent.WOOD_WAX.get()));
        addDesignerRecipe(recipes, "panelworker", DesignerMaterialTags.WOOD,
                DesignMaterialCatalog.woodMaterialStacks(), new ItemStack(FenrerelTreesContent.WOOD_WAX.get()));
        addDesignerRecipe(recipes, "glassworker", DesignerMaterialTags.GLASS,
                DesignMaterialCatalog.glassMaterialStacks(), new ItemStack(FenrerelTreesContent.GLASS_FITTING.get()));

        addBottlerRecipes(recipes);

        // Each list is made unmodifiable before the map itself is copied, so the returned
        // structure cannot be changed.
        recipes.replaceAll((machine, list) -> List.copyOf(list));
        return Map.copyOf(recipes);
    }

    /**
     * For each beverage, adds one recipe filling a glass with 1000 mB and one per glassware shape,
     * each filled to that shape's capacity.
     */
    private static void addBottlerRecipes(Map<String, List<FenrerelTreesJeiRecipe>> all) {
        for (FenrerelTreesFluids.BeverageFluid beverage : FenrerelTreesFluids.beverages()) {
            addBottlerRecipe(all, "bottle", new ItemStack(CoreContent.GLASS.get()),
                    CoreContent.GLASS.get().filled(beverage.stack(1000)),
                    beverage.stack(1000));
            for (String shape : FenrerelTreesContent.GLASSWARE.get().variants()) {
                ItemStack empty = FenrerelTreesContent.GLASSWARE.get()
                        .createStack(shape);
                // The capacity of the empty stack for this shape sets the fluid amount shown and
                // filled.
                int amount = FenrerelTreesContent.GLASSWARE.get().capacity(empty);
                addBottlerRecipe(all, shape, empty,
                        FenrerelTreesContent.GLASSWARE.get()
                                .filled(shape, beverage.stack(amount)),
                        beverage.stack(amount));
            }
        }
    }

    /**
     * Adds one bottler recipe with the fluid and empty vessel as inputs and the filled vessel as
     * output; a vessel that returns an empty stack from filled gives no recipe.
     */
    private static void addBottlerRecipe(Map<String, List<FenrerelTreesJeiRecipe>> all, String vessel,
                                         ItemStack empty, ItemStack filled, FluidStack fluid) {
        if (filled.isEmpty()) {
            return;
        }
        BeverageData data = FenrerelTreesFluids.data(fluid);
        // The id uses the beverage name with ':' replaced by '/'; a fluid without beverage data
        // falls back to its registry path.
        String beverage = data == null ? BuiltInRegistries.FLUID.getKey(fluid.getFluid()).getPath()
                : data.beverage().replace(':', '/');
        add(all, "bottler", vessel + "/" + beverage, List.of(empty), List.of(), List.of(),
                List.of(filled), List.of(fluid), List.of(), 20, 20,
                "Forestry Bottler fluid-container filling contract");
    }

    /**
     * The first tagged route whose juice name matches decides, by whether its tag has items; names
     * with no tagged route count as available.
     */
    private static boolean optionalCropAvailable(String beverage) {
        for (FenrerelTreesMachineProcesses.TaggedFruitPressOperation operation :
                FenrerelTreesMachineProcesses.taggedFruitPressOperations()) {
            if (operation.juice().equals(beverage)) {
                return Ingredient.of(operation.tag()).getItems().length != 0;
            }
        }
        return true;
    }

    /**
     * Adds one recipe per designer machine that shows every selectable design as a single list of
     * outputs; with no materials no recipe is added, which also avoids the modulo by zero below.
     */
    private static void addDesignerRecipe(Map<String, List<FenrerelTreesJeiRecipe>> all, String machine,
                                          TagKey<Item> materialTag,
                                          List<ItemStack> materials, ItemStack adhesive) {
        if (materials.isEmpty()) {
            return;
        }
        ArrayList<ItemStack> outputs = new ArrayList<>(DesignCatalog.SELECTABLE_DESIGNS.size());
        for (int index = 0; index < DesignCatalog.SELECTABLE_DESIGNS.size(); index++) {
            // Secondary material is picked with a different stride so previews mix material pairs
            ItemStack first = materials.get(index % materials.size());
            // With 10 materials: index 0 pairs 0 with 1, index 1 pairs 1 with 8 (38 % 10), and
            // index 2 pairs 2 with 5 (75 % 10).
            ItemStack second = materials.get((index * 37 + 1) % materials.size());
            ItemStack output = FenrerelTreesMachineProcesses.designerOutput(machine, first, second,
                    DesignCatalog.SELECTABLE_DESIGNS.get(index));
            // Designs that designerOutput cannot make from a pair are left out of the list.
            if (!output.isEmpty()) {
                outputs.add(output);
            }
        }
        // Uses the three trailing lists: two tag ingredients for the material slots, the same
        // material list shown in both, and one list of all outputs; adhesive is the reagent, and
        // duration, energy and mode are 0, 0 and -1.
        all.get(machine).add(new FenrerelTreesJeiRecipe(
                ResourceLocation.fromNamespaceAndPath("binnietrees", "jei/" + machine + "/operation"),
                machine, List.of(), List.of(), List.of(adhesive), List.of(), List.of(), List.of(),
                0, 0, -1,
                "Manual designer: the two tag-backed material slots accept every source material; consumes one primary, one adhesive, and secondary except for Blank",
                List.of(Ingredient.of(materialTag), Ingredient.of(materialTag)),
                List.of(materials, materials), List.of(List.copyOf(outputs))));
    }

    /**
     * Maps a grain name to its item; an unknown name throws, which stops the whole recipe build.
     */
    private static ItemStack breweryGrain(String grain) {
        return new ItemStack(switch (grain) {
            case "barley" -> FenrerelTreesContent.GRAIN_BARLEY.get();
            case "roasted" -> FenrerelTreesContent.GRAIN_ROASTED.get();
            case "wheat" -> FenrerelTreesContent.GRAIN_WHEAT.get();
            case "rye" -> FenrerelTreesContent.GRAIN_RYE.get();
            case "corn" -> FenrerelTreesContent.GRAIN_CORN.get();
            default -> throw new IllegalArgumentException("Unknown source grain " + grain);
        });
    }

    /**
     * Shortcut for recipes without a distillery mode, passing -1.
     */
    private static void add(Map<String, List<FenrerelTreesJeiRecipe>> all, String machine, String id,
                            List<ItemStack> in, List<ItemStack> cat, List<ItemStack> reagent,
                            List<ItemStack> out, List<FluidStack> fin, List<FluidStack> fout,
                            int duration, int energy, String detail) {
        add(all, machine, id, in, cat, reagent, out, fin, fout, duration, energy, -1, detail);
    }

    /**
     * Builds the id binnietrees:jei/<machine>/<id> and leaves the three tag-ingredient lists
     * empty; machine must be a key that build() created.
     */
    private static void add(Map<String, List<FenrerelTreesJeiRecipe>> all, String machine, String id,
                            List<ItemStack> in, List<ItemStack> cat, List<ItemStack> reagent,
                            List<ItemStack> out, List<FluidStack> fin, List<FluidStack> fout,
                            int duration, int energy, int mode, String detail) {
        all.get(machine).add(new FenrerelTreesJeiRecipe(
                ResourceLocation.fromNamespaceAndPath("binnietrees", "jei/" + machine + "/" + id),
                machine, in, cat, reagent, out, fin, fout, duration, energy, mode, detail,
                List.of(), List.of(), List.of()));
    }

    /**
     * Two kinds of area: title areas, where titleGuiWidth is above zero and x and width are set
     * later by resolve, and fixed areas, where titleGuiWidth is 0.
     */
    public record ClickArea(int x, int y, int width, int height, int titleGuiWidth) {
        public static ClickArea title(int guiWidth) {
            // Title areas start with x and width 0 at y 8 and height 12; only resolve supplies
            // their real position.
            return new ClickArea(0, 8, 0, 12, guiWidth);
        }

        public static ClickArea fixed(int x, int y, int width, int height) {
            return new ClickArea(x, y, width, height, 0);
        }

        /**
         * Fixed areas store titleGuiWidth 0, so any positive width marks a title area.
         */
        public boolean isTitle() {
            return titleGuiWidth > 0;
        }

        /**
         * Centres the title area in the GUI, with width at least 1 so an empty title still has an
         * area. Press at 194 with a title 50 wide gives x 72; brewery at 228 with 51 gives x 88,
         * because integer division rounds down.
         */
        public ClickArea resolve(int titleWidth) {
            if (!isTitle()) {
                return this;
            }
            int width = Math.max(1, titleWidth);
            return fixed((titleGuiWidth - width) / 2, y, width, height);
        }
    }
}
