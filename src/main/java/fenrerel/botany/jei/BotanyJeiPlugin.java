/*
 * Connects Botany to JEI. Chosen items get subtypes keyed on their data components. Two custom
 * categories, tileworker and gardening, are registered, and the crafting category gets an
 * extension for flower pigment recipes. The tileworker block is registered as a catalyst, and the
 * tileworker screen gets click areas. No recipes are read from files: registerRecipes builds one
 * tileworker recipe from sample design outputs, plus a generated gardening guide covering every
 * soil family, moisture and acidity. pigmentPairs is also called by
 * FlowerPigmentCraftingExtension.
 */
package fenrerel.botany.jei;

import fenrerel.botany.api.genetics.FlowerLifeStage;
import fenrerel.botany.api.genetics.IFlower;
import fenrerel.botany.api.genetics.IFlowerSpecies;
import fenrerel.botany.api.genetics.IFlowerSpeciesType;
import fenrerel.botany.genetics.FlowerChromosomes;
import fenrerel.botany.genetics.FlowerSpeciesType;
import fenrerel.botany.genetics.LegacyFlowerCatalog;
import fenrerel.botany.item.BotanyPigments;
import fenrerel.botany.item.SoilBlockItem;
import fenrerel.botany.machine.BotanyMachineProcesses;
import fenrerel.botany.recipe.FlowerPigmentRecipe;
import fenrerel.botany.registry.BotanyContent;
import fenrerel.botany.registry.BotanyMachines;
import fenrerel.botany.registry.BotanyWorldContent;
import fenrerel.core.catalog.LegacyCatalogs;
import fenrerel.design.client.screen.TileworkerScreen;
import fenrerel.design.data.DesignCatalog;
import fenrerel.design.data.DesignerMaterialTags;

import forestry.api.core.genetics.IGenome;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.handlers.IGuiClickableArea;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.ingredients.subtypes.ISubtypeInterpreter;
import mezz.jei.api.ingredients.subtypes.UidContext;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.ISubtypeRegistration;
import mezz.jei.api.registration.IVanillaCategoryExtensionRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

@JeiPlugin
public final class BotanyJeiPlugin implements IModPlugin {

    public static final RecipeType<TileworkerJeiRecipe> TILEWORKER =
            RecipeType.create("binniebotany", "tileworker", TileworkerJeiRecipe.class);

    public static final RecipeType<GardeningJeiRecipe> GARDENING =
            RecipeType.create("binniebotany", "gardening", GardeningJeiRecipe.class);

    /**
     * Fixed hit box in GUI coordinates, 18 by 18 at (92, 50).
     */
    public static final ClickArea CLICK_AREA = ClickArea.fixed(92, 50, 18, 18);

    /**
     * 320 is the GUI width the title is centred in; the real box is only known once the title's
     * rendered width is measured.
     */
    public static final ClickArea TITLE_CLICK_AREA = ClickArea.title(320);

    @Override
    public ResourceLocation getPluginUid() {
        return ResourceLocation.fromNamespaceAndPath("binniebotany", "jei");
    }

    @Override
    public void registerItemSubtypes(ISubtypeRegistration r) {
        // The whole component patch serves as the subtype key, so stacks that differ in any
        // component show as separate JEI entries. Examples are a colour variant or soil moisture,
        // acidity and treatment.
        ISubtypeInterpreter<ItemStack> components = new ISubtypeInterpreter<>() {
            @Override
            public Object getSubtypeData(ItemStack stack, UidContext context) {
                return stack.getComponentsPatch();
            }

            @Override
            public String getLegacyStringSubtypeInfo(ItemStack stack, UidContext context) {
                return stack.getComponentsPatch().toString();
            }
        };
        // The one interpreter instance is shared by all ten items.
        r.registerSubtypeInterpreter(VanillaTypes.ITEM_STACK, BotanyContent.PIGMENT.get(), components);
        r.registerSubtypeInterpreter(VanillaTypes.ITEM_STACK, BotanyContent.CLAY.get(), components);
        r.registerSubtypeInterpreter(VanillaTypes.ITEM_STACK, BotanyContent.INSULATED_TUBE.get(), components);
        r.registerSubtypeInterpreter(VanillaTypes.ITEM_STACK, BotanyWorldContent.CERAMIC_ITEM.get(), components);
        r.registerSubtypeInterpreter(VanillaTypes.ITEM_STACK, BotanyWorldContent.STAINED_GLASS_ITEM.get(), components);
        r.registerSubtypeInterpreter(VanillaTypes.ITEM_STACK, BotanyWorldContent.CERAMIC_BRICK_ITEM.get(), components);
        r.registerSubtypeInterpreter(VanillaTypes.ITEM_STACK, BotanyWorldContent.CERAMIC_TILE_ITEM.get(), components);
        r.registerSubtypeInterpreter(VanillaTypes.ITEM_STACK, BotanyWorldContent.SOIL_ITEM.get(), components);
        r.registerSubtypeInterpreter(VanillaTypes.ITEM_STACK, BotanyWorldContent.LOAM_ITEM.get(), components);
        r.registerSubtypeInterpreter(VanillaTypes.ITEM_STACK, BotanyWorldContent.FLOWERBED_ITEM.get(), components);
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration r) {
        IGuiHelper gui = r.getJeiHelpers().getGuiHelper();
        r.addRecipeCategories(new TileworkerJeiCategory(TILEWORKER, gui));
        r.addRecipeCategories(new GardeningJeiCategory(GARDENING, gui));
    }

    @Override
    public void registerVanillaCategoryExtensions(IVanillaCategoryExtensionRegistration r) {
        r.getCraftingCategory().addExtension(FlowerPigmentRecipe.class, new FlowerPigmentCraftingExtension());
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration r) {
        r.addRecipeCatalyst(BotanyMachines.REGISTRY.block("tileworker").get(), TILEWORKER);
    }

    @Override
    public void registerRecipes(IRecipeRegistration r) {
        // One ceramic stack per flower colour, in catalogue order.
        List<ItemStack> materials = LegacyCatalogs.values("binniebotany.flower_color").stream()
                .map(BotanyWorldContent.CERAMIC_ITEM.get()::createStack)
                .toList();
        List<ItemStack> outputs = new java.util.ArrayList<>(DesignCatalog.SELECTABLE_DESIGNS.size());
        for (int i = 0; i < DesignCatalog.SELECTABLE_DESIGNS.size(); i++) {
            // The first material cycles in order, and the second takes a scattered index so pairs
            // vary. With 16 materials, design 2 would pair material 2 with material (2*37+1) % 16
            // = 11. The list must not be empty, since modulo zero throws.
            ItemStack first = materials.get(i % materials.size());
            ItemStack second = materials.get((i * 37 + 1) % materials.size());
            ItemStack output = BotanyMachineProcesses.tileworkerOutput(
                    first,
                    second,
                    DesignCatalog.SELECTABLE_DESIGNS.get(i));
            // Designs with no output for their pair are skipped, so there can be fewer outputs
            // than designs.
            if (!output.isEmpty()) {
                outputs.add(output);
            }
        }
        // Both input slots take anything in the ceramic tag; the per-colour stacks are passed
        // separately.
        Ingredient material = Ingredient.of(DesignerMaterialTags.CERAMIC);
        // All sampled outputs go into a single recipe.
        r.addRecipes(TILEWORKER, List.of(new TileworkerJeiRecipe(
                ResourceLocation.fromNamespaceAndPath("binniebotany", "jei/tileworker/operation"),
                material,
                material,
                materials,
                new ItemStack(BotanyContent.MORTAR.get()),
                outputs)));
        r.addRecipes(GARDENING, gardeningRecipes());
    }

    record PigmentPair(ItemStack flower, ItemStack pigment) {
        /**
         * The copies give the pair its own stacks, apart from the ones handed in.
         */
        PigmentPair {
            flower = flower.copy();
            pigment = pigment.copy();
        }
    }

    /**
     * Builds one flower per catalogue colour from the default species genome, with the primary
     * colour chromosome replaced. Each flower is paired with the pigment named by the colour id's
     * path.
     */
    static List<PigmentPair> pigmentPairs() {
        IFlowerSpeciesType type = FlowerSpeciesType.get();
        IFlowerSpecies species = type.getDefaultSpecies();
        List<PigmentPair> pairs = new ArrayList<>(LegacyFlowerCatalog.INSTANCE.colors().size());
        for (LegacyFlowerCatalog.ColorDef color : LegacyFlowerCatalog.INSTANCE.colors()) {
            // Both alleles of the pair are the same colour, so the active colour is that colour;
            // dominance comes from the catalogue entry.
            var pair = forestry.api.core.genetics.alleles.AllelePair.<ResourceLocation>both(
                    new forestry.api.core.genetics.alleles.Allele(color.id(), color.dominant()));
            IGenome genome = species.getDefaultGenome().copyWithPairs(
                    Map.of(FlowerChromosomes.PRIMARY_COLOR, pair));
            IFlower flower = species.createIndividual(genome);
            flower.setAge(1);
            String name = color.id().getPath();
            pairs.add(new PigmentPair(
                    flower.createStack(FlowerLifeStage.FLOWER),
                    BotanyPigments.stackFor(
                            name,
                            BotanyContent.PIGMENT.get())));
        }
        // The result is unmodifiable.
        return List.copyOf(pairs);
    }

    /**
     * Order of output: one acquire recipe, then, for each family, moisture and acidity, a
     * weedkiller recipe and then amendments for the untreated and treated forms.
     */
    static List<GardeningJeiRecipe> gardeningRecipes() {
        List<GardeningJeiRecipe> recipes = new ArrayList<>();
        List<ItemStack> trowels = List.of(BotanyContent.TROWEL_WOOD, BotanyContent.TROWEL_STONE,
                        BotanyContent.TROWEL_IRON, BotanyContent.TROWEL_GOLD, BotanyContent.TROWEL_DIAMOND)
                .stream().map(item -> new ItemStack(item.get())).toList();
        List<ItemStack> dirt = List.of(
                new ItemStack(net.minecraft.world.item.Items.DIRT),
                new ItemStack(net.minecraft.world.item.Items.GRASS_BLOCK),
                new ItemStack(net.minecraft.world.item.Items.DIRT_PATH),
                new ItemStack(net.minecraft.world.item.Items.COARSE_DIRT),
                new ItemStack(net.minecraft.world.item.Items.ROOTED_DIRT));
        // Untreated plain soil for every moisture and acidity pair, the possible results of
        // digging.
        List<ItemStack> acquiredSoils = new ArrayList<>();
        for (fenrerel.botany.api.genetics.SoilMoisture moisture : fenrerel.botany.api.genetics.SoilMoisture.values()) {
            for (fenrerel.botany.api.genetics.SoilAcidity acidity : fenrerel.botany.api.genetics.SoilAcidity.values()) {
                acquiredSoils.add(soil("soil", moisture, acidity, false));
            }
        }
        // Two input slots: any of the five trowels, and any of the five dirt-like blocks.
        recipes.add(guide("acquire", List.of(trowels, dirt), acquiredSoils, "jei.binniebotany.gardening.acquire"));

        for (String family : List.of("soil", "loam", "flowerbed")) {
            for (var moisture : fenrerel.botany.api.genetics.SoilMoisture.values()) {
                for (var acidity : fenrerel.botany.api.genetics.SoilAcidity.values()) {
                    ItemStack untreated = soil(family, moisture, acidity, false);
                    ItemStack treated = soil(family, moisture, acidity, true);
                    // Putting family, acidity and moisture in the id keeps each generated recipe
                    // id unique.
                    recipes.add(guide("weedkiller/" + family + "/" + acidity.getSerializedName() + "/" + moisture.getSerializedName(), List.of(
                                    List.of(withCount(untreated, 4)),
                                    List.of(new ItemStack(BotanyContent.WEEDKILLER.get()))),
                            List.of(withCount(treated, 4)),
                            "jei.binniebotany.gardening.weedkiller"));
                    // Called for both states, so each amendment keeps the soil's weedkiller state.
                    addAmendments(recipes, family, moisture, acidity, false);
                    addAmendments(recipes, family, moisture, acidity, true);
                }
            }
        }
        return List.copyOf(recipes);
    }

    private static void addAmendments(List<GardeningJeiRecipe> recipes,
                                      String family,
                                      fenrerel.botany.api.genetics.SoilMoisture moisture,
                                      fenrerel.botany.api.genetics.SoilAcidity acidity,
                                      boolean treated) {
        ItemStack input = soil(family, moisture, acidity, treated);
        // The treated flag in the key stops the two calls for the same soil from producing the
        // same ids.
        String key = family + "/" + acidity.getSerializedName() + "/" + moisture.getSerializedName() + "/" + treated;
        // Acidity moves one constant at a time by ordinal. This relies on ACID being the first
        // constant and ALKALINE the last; otherwise the index would leave the array. Mulch moves
        // one step toward ACID.
        if (acidity != fenrerel.botany.api.genetics.SoilAcidity.ACID) {
            var less = fenrerel.botany.api.genetics.SoilAcidity.values()[acidity.ordinal() - 1];
            addAmendment(recipes, "mulch/" + key, input, item("forestry:mulch"),
                    soil(family, moisture, less, treated), "acid");
        }
        if (acidity != fenrerel.botany.api.genetics.SoilAcidity.ALKALINE) {
            // Ash and wood pulp both move one step toward ALKALINE, giving two recipes for each
            // non-alkaline state.
            var more = fenrerel.botany.api.genetics.SoilAcidity.values()[acidity.ordinal() + 1];
            addAmendment(recipes, "ash/" + key, input, item("forestry:ash"),
                    soil(family, moisture, more, treated), "alkaline");
            addAmendment(recipes, "wood_pulp/" + key, input, item("forestry:wood_pulp"),
                    soil(family, moisture, more, treated), "alkaline");
        }
        // Fertilizer raises soil to loam and loam to flowerbed, keeping moisture, acidity and
        // treatment; flowerbed has no richer form.
        if (!family.equals("flowerbed")) {
            String richer = family.equals("soil") ? "loam" : "flowerbed";
            addAmendment(recipes, "fertilizer/" + key, input, item("forestry:fertilizer"),
                    soil(richer, moisture, acidity, treated), "nutrient");
        }
    }

    private static void addAmendment(List<GardeningJeiRecipe> recipes, String id, ItemStack soil, ItemStack reagent,
                                     ItemStack output, String kind) {
        // Each amendment is shown as four soil plus one reagent giving four changed soil.
        recipes.add(guide(id, List.of(List.of(withCount(soil, 4)), List.of(reagent)),
                List.of(withCount(output, 4)), "jei.binniebotany.gardening." + kind));
    }

    private static GardeningJeiRecipe guide(String id, List<List<ItemStack>> inputs, List<ItemStack> outputs,
                                            String translation) {
        return new GardeningJeiRecipe(ResourceLocation.fromNamespaceAndPath("binniebotany", "jei/gardening/" + id),
                inputs, outputs, Component.translatable(translation));
    }

    private static ItemStack soil(String family, fenrerel.botany.api.genetics.SoilMoisture moisture,
                                  fenrerel.botany.api.genetics.SoilAcidity acidity, boolean treated) {
        // Any family name other than loam or flowerbed falls back to the plain soil item.
        SoilBlockItem item = switch (family) {
            case "loam" -> BotanyWorldContent.LOAM_ITEM.get();
            case "flowerbed" -> BotanyWorldContent.FLOWERBED_ITEM.get();
            default -> BotanyWorldContent.SOIL_ITEM.get();
        };
        // The nutrient level follows the family: soil 1, loam 2, anything else 3.
        int nutrients = family.equals("soil") ? 1 : family.equals("loam") ? 2 : 3;
        return BotanyWorldContent.soilStack(item, moisture, acidity, nutrients, treated);
    }

    private static ItemStack item(String id) {
        // ResourceLocation.parse throws on an id that is not valid namespace:path syntax.
        return new ItemStack(net.minecraft.core.registries.BuiltInRegistries.ITEM
                .get(ResourceLocation.parse(id)));
    }

    private static ItemStack withCount(ItemStack stack, int count) {
        // Works on a copy so the stack passed in keeps its count.
        ItemStack result = stack.copy();
        result.setCount(count);
        return result;
    }

    @Override
    public void registerGuiHandlers(IGuiHandlerRegistration r) {
        r.addGuiContainerHandler(TileworkerScreen.class, new IGuiContainerHandler<>() {
            @Override
            public List<Rect2i> getGuiExtraAreas(TileworkerScreen s) {
                // Ledger areas are reported as extra areas so JEI's overlay keeps clear of them.
                return s.ledgerAreas();
            }

            @Override
            public Collection<IGuiClickableArea> getGuiClickableAreas(TileworkerScreen s, double mouseX, double mouseY) {
                // The same screen class serves other machines; only the tileworker's menu gets
                // click areas.
                if (!s.getMenu().machineId().equals(ResourceLocation.fromNamespaceAndPath(
                        "binniebotany", "tileworker"))) {
                    return List.of();
                }
                // The title box is worked out on every call from the title's current width in the
                // game font.
                ClickArea title = TITLE_CLICK_AREA.resolve(Minecraft.getInstance().font.width(s.getTitle()));
                return List.of(
                        IGuiClickableArea.createBasic(
                                CLICK_AREA.x(),
                                CLICK_AREA.y(),
                                CLICK_AREA.width(),
                                CLICK_AREA.height(),
                                TILEWORKER),
                        IGuiClickableArea.createBasic(
                                title.x(),
                                title.y(),
                                title.width(),
                                title.height(),
                                TILEWORKER));
            }
        });
    }

    /**
     * A positive titleGuiWidth marks an area to be centred on the title; fixed areas carry 0.
     */
    public record ClickArea(int x, int y, int width, int height, int titleGuiWidth) {
        public static ClickArea fixed(int x, int y, int width, int height) {
            return new ClickArea(x, y, width, height, 0);
        }

        public static ClickArea title(int guiWidth) {
            // Only the vertical band (y 8, height 12) is known up front; x and width come from
            // resolve.
            return new ClickArea(0, 8, 0, 12, guiWidth);
        }

        public boolean isTitle() {
            return titleGuiWidth > 0;
        }

        public ClickArea resolve(int titleWidth) {
            if (!isTitle()) {
                return this;
            }
            // Centres the box: a title 80 wide in a 320-wide GUI gives x = 120 and width 80. An
            // empty title gives x = 160 and width 1, so the box never has zero width.
            return fixed((titleGuiWidth - titleWidth) / 2, y, Math.max(1, titleWidth), height);
        }
    }

}
